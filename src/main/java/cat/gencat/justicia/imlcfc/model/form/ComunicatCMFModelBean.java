package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.imlcfc.model.domain.ComunicatCMFResultDTO;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

// Fitxa d'un comunicat: les dades de la fila de cerca, el tipus de procediment i el text
@Getter
@Setter
@AllArgsConstructor
public class ComunicatCMFModelBean implements Serializable {

	private ComunicatCMFResultDTO comunicat;

	private String descTipusProcediment;

	private String text;
}
