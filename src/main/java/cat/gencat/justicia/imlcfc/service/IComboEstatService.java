/*
 * Returns four ComboDTO lists of estats, for peticio, estat civil, actuacio and cita, each taking
 * only a codiIdioma.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;

import java.util.List;

/**
 * Serveis de ComboEstat.
 */
public interface IComboEstatService {

	List<ComboDTO> obtenirEstatPeticio(String codiIdioma);

	List<ComboDTO> obtenirEstatCivilList(String codiIdioma);

	List<ComboDTO> obtenirEstatActuacio(String codiIdioma);

	List<ComboDTO> obtenirEstatCitaList(String codiIdioma);
}
