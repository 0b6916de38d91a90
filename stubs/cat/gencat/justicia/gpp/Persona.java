// Substitut del registre de persones de la Generalitat (GPP): la persona tal com la retorna el registre
package cat.gencat.justicia.gpp;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Persona {

	private String id;

	private String document;

	private String nom;

	private String cognom1;

	private String cognom2;

	private Date dataNaixement;

	private String sexe;
}
