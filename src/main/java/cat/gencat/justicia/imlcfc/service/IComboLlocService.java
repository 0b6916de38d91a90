/*
 * Returns ComboDTO lists of places; obtenirPoblacio and obtenirMunicipi each have an overload
 * narrowed by codiProvincia, and every method takes a codiIdioma.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;

import java.util.List;

/**
 * Serveis de ComboLloc.
 */
public interface IComboLlocService {

	List<ComboDTO> obtenirPoblacio(String codiIdioma);

	List<ComboDTO> obtenirPoblacio(String codiProvincia, String codiIdioma);

	List<ComboDTO> obtenirNacionalitat(String codiIdioma);

	List<ComboDTO> obtenirPais(String codiIdioma);

	List<ComboDTO> obtenirProvincia(String codiIdioma);

	List<ComboDTO> obtenirMunicipi(String codiIdioma);

	List<ComboDTO> obtenirMunicipi(String codiProvincia, String codiIdioma);

	/**
	 * Has no codiProvincia overload, unlike obtenirMunicipi.
	 */
	List<ComboDTO> obtenirMunicipiCatalunya(String codiIdioma);
}
