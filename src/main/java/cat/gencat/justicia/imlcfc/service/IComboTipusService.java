/*
 * Returns ComboDTO lists of tipus codes, each taking a codiIdioma; the two PerServei variants also
 * take idServeiLogat.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;

import java.util.List;

/**
 * Serveis de ComboTipus.
 */
public interface IComboTipusService {

	List<ComboDTO> obtenirTipusIdentificacio(String codiIdioma);

	List<ComboDTO> obtenirTipusActuacio(String codiIdioma);

	List<ComboDTO> obtenirTipusVial(String codiIdioma);

	List<ComboDTO> obtenirTipusDocumentacio(String codiIdioma);

	List<ComboDTO> obtenirTipusSubjecte(String codiIdioma);

	List<ComboDTO> obtenirTipusTema(String codiIdioma);

	List<ComboDTO> obtenirTipusAutoMan(String codiIdioma);

	/**
	 * obtenirTipusCita and obtenirTipusCitaAltaCitaList are separate lists with the same single
	 * parameter.
	 */
	List<ComboDTO> obtenirTipusCita(String codiIdioma);

	/**
	 * PrimeraActuacio lists come in plain and Guardia forms, and each has a PerServei variant that
	 * takes idServeiLogat.
	 */
	List<ComboDTO> obtenirTipusActuacionsPrimerNivellGuardia(String codiIdioma);

	List<ComboDTO> obtenirTipusPrimeraActuacio(String codiIdioma);

	List<ComboDTO> obtenirTipusPrimeraActuacioGuardia(String codiIdioma);

	List<ComboDTO> obtenirTipusCitaAltaCitaList(String codiIdioma);

	List<ComboDTO> obtenirTipusActiusList(String codiIdioma);

	List<ComboDTO> obtenirTipusPrimeraActuacioGuardiaPerServeiList(Long idServeiLogat, String codiIdioma);

	/**
	 * The only method here that also narrows by codiDivisio and a String codiOrgan.
	 */
	List<ComboDTO> obtenirTipusPrimeraActuacioPerServeiList(Long idServeiLogat, String codiIdioma, Long codiDivisio, String codiOrgan);

	List<ComboDTO> obtenirTipusInformeList(String codiIdioma);

	List<ComboDTO> obtenirTipusAreaList(String codiIdioma);

	List<ComboDTO> obtenirTipusIdentificacioIdentificatList(String codiIdioma);

	List<ComboDTO> obtenirTipusBlocAgendaList(String codiIdioma);
}
