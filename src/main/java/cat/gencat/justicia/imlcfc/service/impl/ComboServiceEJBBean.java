/*
 * Exposes the drop-down option lists as a local, stateless EJB whose methods each forward their
 * arguments unchanged to the matching ComboBC method and return its List<ComboDTO> as is. No
 * filtering, sorting, caching or null checking happens here, so every rule about which rows
 * appear, and in which language, lives in ComboBC or below. The class-level SUPPORTS attribute
 * means each call joins the caller's container transaction when one exists and otherwise runs with
 * none. The only state is the injected ComboBC reference, which all methods share.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.ComboBC;
import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;
import cat.gencat.justicia.imlcfc.service.ComboServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IComboService;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implementació d'un servei per obtenir les dades per a Combos.
 * 
 */
@Stateless(name = "ComboServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(ComboServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ComboServiceEJBBean implements IComboService {

	@Autowired
	private ComboBC comboBC;

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirSexe(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirSexe(String codiIdioma) {
		// The language code reaches ComboBC untouched; a null or unknown code is not rejected
		// here, so its effect depends entirely on ComboBC.
		return comboBC.obtenirSexe(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirProfessio(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirProfessio(String codiIdioma) {
		// Same pass-through pattern as obtenirSexe: only the language code is forwarded.
		return comboBC.obtenirProfessio(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirNivellActuacions(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirNivellActuacions(String codiIdioma) {

		// The blank lines around this return carry no logic; the call is a plain forward of the
		// language code.
		return comboBC.obtenirNivellActuacions(codiIdioma);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirMetge()
	 */
	@Override
	public List<ComboDTO> obtenirMetge() {
		// This no-argument overload takes no language code and no service filter; callers that
		// need doctors of one service use the Long overload below.
		return comboBC.obtenirMetge();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirMetge(java.lang.Long)
	 */
	@Override
	public List<ComboDTO> obtenirMetge(Long codiServei) {
		// Overload chosen by argument type: a Long service code selects this variant, and a null
		// Long is still forwarded to ComboBC rather than falling back to the unfiltered overload.
		return comboBC.obtenirMetge(codiServei);
	}

	/**
	 * Implements the interface method without the non-Javadoc link the neighbouring methods carry;
	 * it forwards the language code to ComboBC.obtenirResponsableActuacio.
	 */
	@Override
	public List<ComboDTO> obtenirResponsableActuacio(String codiIdioma) {
		return comboBC.obtenirResponsableActuacio(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirActuacionsPrimerNivellPeticioList(java.lang.Long, java.lang.Long, java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirActuacionsPrimerNivellPeticioList(Long idPeticio, Long idServeiLogat, String codiIdioma) {
		// The three arguments are forwarded in the same order they arrive, so the request id, the
		// logged-in service id and the language code must be passed in that order by the caller.
		return comboBC.obtenirActuacionsPrimerNivellPeticioList(idPeticio, idServeiLogat, codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirActuacionsServeiGuardiaList(java.lang.String, java.lang.Boolean, java.lang.Long, java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirActuacionsServeiGuardiaList(String codiTipusActuacio, Boolean modeGuardia, Long idServeiLogat, String codiIdioma) {
		// modeGuardia is a boxed Boolean, so a null value reaches ComboBC as null rather than
		// being defaulted to false here.
		return comboBC.obtenirActuacionsServeiGuardiaList(codiTipusActuacio, modeGuardia, idServeiLogat, codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirAreaList(java.util.List, java.lang.String, boolean)
	 */
	@Override
	public List<ComboDTO> obtenirAreaList(List<Long> codiDivisioList, String codiIdioma, boolean forenses) {
		// forenses is a primitive boolean and cannot be null; the division list is handed over as
		// the same reference, with no copy or emptiness check.
		return comboBC.obtenirAreaList(codiDivisioList, codiIdioma, forenses);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirAreesList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirAreesList(String codiIdioma) {
		// Forwards only the language code; unlike obtenirAreaList, no division list or forenses
		// flag narrows the result at this level.
		return comboBC.obtenirAreesList(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirUsuariAreaList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirUsuariAreaList(String codiArea) {
		// Takes an area code rather than a language code, so the returned entries are not
		// localised by this method.
		return comboBC.obtenirUsuariAreaList(codiArea);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirCitaTipActList(java.lang.Long, java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirCitaTipActList(Long idActuacio, String codiIdioma) {
		// Forwards the actuation id and language code in that order.
		return comboBC.obtenirCitaTipActList(idActuacio, codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirActuacionsObertesMetgeList(java.lang.Long, java.lang.Long, java.lang.Long, java.lang.String, java.lang.Long, java.lang.Boolean)
	 */
	@Override
	public List<ComboDTO> obtenirActuacionsObertesMetgeList(Long idMetge, Long codiDivisio, Long codiServei, String codiIdioma, Long idActuacio, Boolean isCitaJudici) {
		// All six arguments, including the boxed Boolean isCitaJudici, are forwarded in
		// declaration order with no defaulting of nulls.
		return comboBC.obtenirActuacionsObertesMetgeList(idMetge, codiDivisio, codiServei, codiIdioma, idActuacio, isCitaJudici);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirEspecialitatList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirEspecialitatList(String codiIdioma) {
		// Plain forward of the language code.
		return comboBC.obtenirEspecialitatList(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirClassificacioInformeList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirClassificacioInformeList(String codiIdioma) {
		// Plain forward of the language code.
		return comboBC.obtenirClassificacioInformeList(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirAreaForenseList(java.util.List, java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirAreaForenseList(List<Long> divisions, String codiIdioma) {
		// The divisions list is passed by reference; an empty or null list is handled, or not, by
		// ComboBC.
		return comboBC.obtenirAreaForenseList(divisions, codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirAreaGuardiaList(java.util.List, java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirAreaGuardiaList(List<Long> divisions, String codiIdioma) {
		// Same shape as obtenirAreaForenseList but delegates to the guard-area query in ComboBC.
		return comboBC.obtenirAreaGuardiaList(divisions, codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirDiesSetmanaList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirDiesSetmanaList(String codiIdioma) {
		// Plain forward of the language code.
		return comboBC.obtenirDiesSetmanaList(codiIdioma);
	}

	/**
	 * Forwards division and service codes only; no language code is involved in this list.
	 */
	@Override
	public List<ComboDTO> obtenirMetgesFacultatiusPerfilList(Long codiDivisio, Long codiServei) {

		return comboBC.obtenirMetgesFacultatiusPerfilList(codiDivisio, codiServei);
	}

	/**
	 * The free-text search term cerca is passed through unchanged, so trimming, case handling and
	 * empty-term behaviour are decided in ComboBC.
	 */
	@Override
	public List<ComboDTO> obtenirDiagnosticList(String cerca, String codiIdioma) {
		return comboBC.obtenirDiagnosticList(cerca, codiIdioma);
	}

	/**
	 * Takes no arguments and forwards directly to ComboBC.
	 */
	@Override
	public List<ComboDTO> obtenirPerfilProfessionalList() {
		return comboBC.obtenirPerfilProfessionalList();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboService#obtenirTipusGuardiaList(boolean, java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirTipusGuardiaList(boolean indVigencia, String codiIdioma) {
		// indVigencia is a primitive boolean, so the caller must always choose a value; it is
		// forwarded with the language code.
		return comboBC.obtenirTipusGuardiaList(indVigencia, codiIdioma);
	}

}
