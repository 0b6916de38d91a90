package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.imlcfc.model.domain.PericialCMFResultDTO;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

// Fitxa d'una pericial: les dades de la fila de cerca, el tipus de procediment i les conclusions
@Getter
@Setter
@AllArgsConstructor
public class PericialCMFModelBean implements Serializable {

	private PericialCMFResultDTO pericial;

	private String descTipusProcediment;

	private String conclusions;
}
