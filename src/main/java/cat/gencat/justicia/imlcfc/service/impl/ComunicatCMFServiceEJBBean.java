/*
 * Serves CMF communiqués to both a paginated data table and a single-record view, as a local,
 * stateless EJB running under SUPPORTS transactions. The two data-provider methods rebuild the
 * table's generic DataCriteria as a typed criteria around ConsultaCMFComunicatModelBean and take
 * the language code from those same conditions before calling ComunicatCMFBC. The row fetch and
 * the row count build their criteria identically, so a table asking first for the count and then
 * for a page sees the same filter and ordering. The single-record lookup forwards its four
 * identifying strings directly.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.imlcfc.bc.ComunicatCMFBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IComunicatCMFDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.form.ComunicatCMFModelBean;
import cat.gencat.justicia.imlcfc.model.form.ConsultaCMFComunicatModelBean;
import cat.gencat.justicia.imlcfc.service.ComunicatCMFServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IComunicatCMFService;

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
 * Implementació d'un servei per gestionar CMF.
 * 
 * 
 */
@Stateless(name = "ComunicatCMFServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(ComunicatCMFServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ComunicatCMFServiceEJBBean implements IComunicatCMFService, IComunicatCMFDataProvider {

	/** Default logger. **/
	private static final Logger LOG = LogManager.getLogger(ComunicatCMFServiceEJBBean.class.getName());

	/**
	 * Injected by Spring through the autowiring interceptor on the class; both the table methods
	 * and getComunicatCMF share it.
	 */
	@Autowired
	private ComunicatCMFBC comunicatCMFBC;

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.component.datatable.provider.IComunicatCMFDataProvider#obtenirFilesAmbFiltre(int, int, cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria)
	 */
	@Override
	public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows, DataCriteria<BaseSearchModelBean> filter) {

		// The cast below requires the table's conditions to be a ConsultaCMFComunicatModelBean;
		// any other search bean type fails with ClassCastException before the BC is reached.
		DataCriteria<ConsultaCMFComunicatModelBean> especificFilter = new DataCriteria<ConsultaCMFComunicatModelBean>();
		especificFilter.setConditions((ConsultaCMFComunicatModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());

		// The language code is read from the conditions bean, so a null conditions object fails
		// here with NullPointerException; first and rows are passed through unchanged as the page
		// offset and size.
		List<BaseSearchResultDTO> result = comunicatCMFBC.comunicatCMFObtenirFilesAmbFiltreTr(first, rows, especificFilter, especificFilter
				.getConditions().getCodiIdioma());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.component.datatable.provider.IComunicatCMFDataProvider#obtenirNumFilesAmbFiltre(cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria)
	 */
	@Override
	public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {
		// Builds the typed criteria exactly as obtenirFilesAmbFiltre does, so the count matches
		// the pages it returns.
		DataCriteria<ConsultaCMFComunicatModelBean> especificFilter = new DataCriteria<ConsultaCMFComunicatModelBean>();
		especificFilter.setConditions((ConsultaCMFComunicatModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		// The orderings are copied even though only a count is requested, keeping the criteria
		// identical to the paged call.
		return comunicatCMFBC.comunicatCMFObtenirNumFilesAmbFiltreTr(especificFilter, especificFilter.getConditions().getCodiIdioma());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IComunicatCMFService#getComunicatCMF(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public ComunicatCMFModelBean getComunicatCMF(String codtipoparte, String codigo, String numero, String codiIdioma) {

		// The four strings are forwarded in declaration order, with the language code last; none
		// is checked for null here.
		return comunicatCMFBC.getComunicatCMFTr(codtipoparte, codigo, numero, codiIdioma);
	}

}
