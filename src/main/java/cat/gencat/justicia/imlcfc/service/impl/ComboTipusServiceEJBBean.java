/*
 * Serves the type catalogues used in drop-down lists through a local, stateless EJB, with each
 * method passing its arguments straight to ComboTipusBC and returning the resulting List<ComboDTO>
 * untouched. Nothing is validated, filtered or cached here, so the content and language of each
 * list are decided by ComboTipusBC. Calls run under SUPPORTS, joining a caller's container
 * transaction if present and otherwise running without one. The single shared state is the
 * ComboTipusBC reference.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.ComboTipusBC;
import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;
import cat.gencat.justicia.imlcfc.service.ComboTipusServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IComboTipusService;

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
@Stateless(name = "ComboTipusServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(ComboTipusServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ComboTipusServiceEJBBean implements IComboTipusService {

	/**
	 * Filled by Spring through the autowiring interceptor on the class rather than by the EJB
	 * container; all methods use it without a null check.
	 */
	@Autowired
	private ComboTipusBC comboTipusBC;

	@Override
	public List<ComboDTO> obtenirTipusIdentificacio(String codiIdioma) {
		// Each single-argument method in this class forwards only the language code to the BC
		// method of the same name.
		return comboTipusBC.obtenirTipusIdentificacio(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirTipusActuacio(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusActuacio(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirTipusVial(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusVial(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirTipusDocumentacio(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusDocumentacio(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirTipusSubjecte(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusSubjecte(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirTipusTema(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusTema(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirTipusAutoMan(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusAutoMan(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirTipusCita(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusCita(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirTipusActuacionsPrimerNivellGuardia(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusActuacionsPrimerNivellGuardia(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirTipusPrimeraActuacio(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusPrimeraActuacio(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirTipusPrimeraActuacioGuardia(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusPrimeraActuacioGuardia(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboTipusService#obtenirTipusCitaAltaCitaList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirTipusCitaAltaCitaList(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusCitaAltaCitaList(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboTipusService#obtenirTipusActiusList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirTipusActiusList(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusActiusList(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboTipusService#obtenirTipusPrimeraActuacioGuardiaPerServeiList(java.lang.Long, java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirTipusPrimeraActuacioGuardiaPerServeiList(Long idServeiLogat, String codiIdioma) {
		// The service id comes first and the language code second, in the same order ComboTipusBC
		// expects them.
		return comboTipusBC.obtenirTipusPrimeraActuacioGuardiaPerServeiList(idServeiLogat, codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboTipusService#obtenirTipusPrimeraActuacioPerServeiList(java.lang.Long, java.lang.String, java.lang.Long, java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirTipusPrimeraActuacioPerServeiList(Long idServeiLogat, String codiIdioma, Long codiDivisio, String codiOrgan) {
		// Four arguments are forwarded in declaration order; note that the language code sits
		// second, between the two Long values, so callers must not swap it with codiOrgan.
		return comboTipusBC.obtenirTipusPrimeraActuacioPerServeiList(idServeiLogat, codiIdioma, codiDivisio, codiOrgan);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboTipusService#obtenirTipusInformeList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirTipusInformeList(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusInformeList(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboTipusService#obtenirTipusAreaList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirTipusAreaList(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusAreaList(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboTipusService#obtenirTipusIdentificacioIdentificatList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirTipusIdentificacioIdentificatList(String codiIdioma) {
		// Plain forward of the language code.
		return comboTipusBC.obtenirTipusIdentificacioIdentificatList(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComboTipusService#obtenirTipusBlocAgendaList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirTipusBlocAgendaList(String codiIdioma) {
		// The only method here whose BC counterpart has a different name: the interface's
		// ...BlocAgendaList maps to ComboTipusBC.obtenirTipusBlocAgenda, without the List suffix.
		return comboTipusBC.obtenirTipusBlocAgenda(codiIdioma);
	}

}
