/*
 * Returns ComboDTO lists for forms, many narrowed by a service, division, actuacio, metge or
 * search text, and most localised by codiIdioma.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;

import java.util.List;

/**
 * Serveis de Combo.
 */
public interface IComboService {

	List<ComboDTO> obtenirSexe(String codiIdioma);

	List<ComboDTO> obtenirProfessio(String codiIdioma);

	List<ComboDTO> obtenirNivellActuacions(String codiIdioma);

	/**
	 * Overloaded without and with a Long codiServei; neither takes a codiIdioma.
	 */
	List<ComboDTO> obtenirMetge();

	List<ComboDTO> obtenirMetge(Long codiServei);

	List<ComboDTO> obtenirResponsableActuacio(String codiIdioma);

	List<ComboDTO> obtenirActuacionsPrimerNivellPeticioList(Long idPeticio, Long idServeiLogat, String codiIdioma);

	/**
	 * modeGuardia is a boxed Boolean, while forenses on obtenirAreaList and indVigencia on
	 * obtenirTipusGuardiaList are primitive.
	 */
	List<ComboDTO> obtenirActuacionsServeiGuardiaList(String codiTipusActuacio, Boolean modeGuardia, Long idServeiLogat, String codiIdioma);

	List<ComboDTO> obtenirAreaList(List<Long> codiDivisioList, String codiIdioma, boolean forenses);

	List<ComboDTO> obtenirAreesList(String codiIdioma);

	List<ComboDTO> obtenirUsuariAreaList(String codiArea);

	List<ComboDTO> obtenirCitaTipActList(Long idActuacio, String codiIdioma);

	/**
	 * Combines idMetge, division, service, an idActuacio and a boxed isCitaJudici; the task lists
	 * in IActuacioService use the same flag name as a primitive.
	 */
	List<ComboDTO> obtenirActuacionsObertesMetgeList(Long idMetge, Long codiDivisio, Long codiServei, String codiIdioma, Long idActuacio, Boolean isCitaJudici);

	List<ComboDTO> obtenirEspecialitatList(String codiIdioma);

	List<ComboDTO> obtenirClassificacioInformeList(String codiIdioma);

	List<ComboDTO> obtenirAreaForenseList(List<Long> divisions, String codiIdioma);

	List<ComboDTO> obtenirAreaGuardiaList(List<Long> divisions, String codiIdioma);

	List<ComboDTO> obtenirDiesSetmanaList(String codiIdioma);

	List<ComboDTO> obtenirMetgesFacultatiusPerfilList(Long codiDivisio, Long codiServei);

	/**
	 * Takes a free-text cerca alongside the language.
	 */
	List<ComboDTO> obtenirDiagnosticList(String cerca, String codiIdioma);

	List<ComboDTO> obtenirPerfilProfessionalList();

	List<ComboDTO> obtenirTipusGuardiaList(boolean indVigencia, String codiIdioma);
}
