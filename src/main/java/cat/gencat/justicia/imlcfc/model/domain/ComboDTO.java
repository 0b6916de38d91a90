package cat.gencat.justicia.imlcfc.model.domain;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

// Opcio d'una llista desplegable: codi i descripcio en l'idioma demanat
@Getter
@Setter
@AllArgsConstructor
public class ComboDTO implements Serializable {

	private String codi;

	private String descripcio;
}
