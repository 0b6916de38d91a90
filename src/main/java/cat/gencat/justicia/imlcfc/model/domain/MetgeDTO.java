package cat.gencat.justicia.imlcfc.model.domain;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Dades d'un metge: les personals (del registre de persones, idGPP) i les de l'institut.
 */
@Getter
@Setter
public class MetgeDTO implements Serializable {

	private Long id;

	private String idGPP;

	private String identificacio;

	private String nom;

	private String cognom1;

	private String cognom2;

	private boolean colegiat;

	private boolean vigent = true;

	private Long idServei;
}
