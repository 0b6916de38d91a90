/*
 * Declares template operations: a string-in, string-out remote call, fetching a Plantilla by code
 * and language, and updating from form data.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.entity.Plantilla;
import cat.gencat.justicia.imlcfc.model.form.PlantillaModelBean;

/**
 * Serveis de Plantilla.
 */
public interface IPlantillaService {

	String plantillaRemoteCall(String param);

	Plantilla getPlantilla(Long codiPlantilla, String codiIdioma);

	void updatePlantilla(PlantillaModelBean formData);
}
