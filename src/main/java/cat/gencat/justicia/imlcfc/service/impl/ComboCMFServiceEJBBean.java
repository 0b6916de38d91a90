/*
 * Serves combo lists of courts, procedure types and communication types, each for a language code,
 * by passing every call straight to the injected ComboCMFBC and returning its list unchanged. The
 * class keeps no state beyond that collaborator.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.ComboCMFBC;
import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;
import cat.gencat.justicia.imlcfc.service.ComboCMFServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IComboCMFService;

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
 * With SUPPORTS, each call joins the caller's transaction when there is one and otherwise runs
 * without a transaction; the container, not the bean, manages it.
 */
@Stateless(name = "ComboCMFServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(ComboCMFServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ComboCMFServiceEJBBean implements IComboCMFService {

	/**
	 * Only field, marked for Spring injection and shared by all three methods.
	 */
	@Autowired
	private ComboCMFBC comboCMFBC;

	/*
	 * (non-Javadoc)
	 * @see cat.gencat.justicia.imlcfc.service.IComboCMFService#obtenirJutjatCMFList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirJutjatCMFList(String codiIdioma) {

		// The language code is forwarded as given, with no default or check applied here.
		return comboCMFBC.obtenirJutjatCMFList(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * @see cat.gencat.justicia.imlcfc.service.IComboCMFService#obtenirTipusProcedimentCMFList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirTipusProcedimentCMFList(String codiIdioma) {

		return comboCMFBC.obtenirTipusProcedimentCMFList(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * @see cat.gencat.justicia.imlcfc.service.IComboCMFService#obtenirTipusComunicatCMFList(java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirTipusComunicatCMFList(String codiIdioma) {
		return comboCMFBC.obtenirTipusComunicatCMFList(codiIdioma);
	}
}
