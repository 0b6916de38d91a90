/*
 * Parameters handed to the report editor: mostly strings, plus numeric ids and two flags.
 */
package cat.gencat.justicia.imlcfc.model.form;

import java.io.Serializable;

import lombok.*;

// Parametres de l'editor d'informes (EDI)
@Getter
@Setter
public class AppletEDIModelBean implements Serializable {

	private String pathComponents, consultaEdicio, usuari, docBase, nomFitxer, idDocument, idPlantilla, idiomaPlantDoc,
			esNou, pathServidor, dadesPropietari, codiEstatInforme, codisParam, valorsParam;

	/**
	 * Numeric ids stay null until they are set.
	 */
	private Long idUnitat, codiPlantilla, idInforme;

	private Boolean infSignatura, metgeAssignat;
}
