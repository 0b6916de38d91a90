package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.imlcfc.bc.PericialCMFBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IPericialCMFDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.form.ConsultaCMFPericialModelBean;
import cat.gencat.justicia.imlcfc.model.form.PericialCMFModelBean;
import cat.gencat.justicia.imlcfc.service.IPericialCMFService;
import cat.gencat.justicia.imlcfc.service.PericialCMFServiceEJBLocal;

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
 * Classe que implementa els serveis del business component de pericials CMF.
 */
@Stateless(name = "PericialCMFServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(PericialCMFServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PericialCMFServiceEJBBean implements IPericialCMFService, IPericialCMFDataProvider {
	
	/** LOG. */
	private static final Logger LOG = LogManager.getLogger(PericialCMFServiceEJBBean.class.getName());

	/** El business component. */
	@Autowired
	private PericialCMFBC pericialCMFBC;
	
	/**
	 * Obté una llista filtrada amb paginació de les files d'una taula.
	 * @param first numero de la primera fila
	 * @param rows numero de files a obtenir.
	 * @param filter criteri de filtratge.
	 * @return llista d'objectes.
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(final int first, final int rows, final DataCriteria<BaseSearchModelBean> filter) {

		// Typed copy of the criteria. The conditions object is shared, not copied.
		final DataCriteria<ConsultaCMFPericialModelBean> especificFilter = new DataCriteria<ConsultaCMFPericialModelBean>();
		
		// Throws ClassCastException if the conditions are not a ConsultaCMFPericialModelBean.
		especificFilter.setConditions((ConsultaCMFPericialModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		
		// The language code is read from the conditions, so null conditions fail with
		// NullPointerException.
		List result = this.pericialCMFBC.pericialCMFObtenirFilesAmbFiltreTr(first, rows, especificFilter, especificFilter.getConditions().getCodiIdioma());
		
		return result;
	}

	/**
	 * Obté el número de files d'una taula.
	 * 
	 * @param filter  the filter
	 * @return numero de files de la taula.
	 */
	@Override
	public int obtenirNumFilesAmbFiltre(final DataCriteria<BaseSearchModelBean> filter) {
		
		// Same conversion as in obtenirFilesAmbFiltre, so the count matches the paged rows.
		final DataCriteria<ConsultaCMFPericialModelBean> especificFilter = new DataCriteria<ConsultaCMFPericialModelBean>();
		
		especificFilter.setConditions((ConsultaCMFPericialModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		
		// Uses the same language code as the row query.
		return this.pericialCMFBC.pericialCMFObtenirNumFilesAmbFiltreTr(especificFilter, especificFilter.getConditions().getCodiIdioma());
	}
	
	/** Implemetación del metodo
	 * @see cat.gencat.justicia.imlcfc.service.IPericialCMFService#getPericialCMF(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public PericialCMFModelBean getPericialCMF(String idPericialCMF, String numOrdre, String codiIdioma) {
		
		// Unlike the pacient lookup, the id is a String and numOrdre is also required. Both pass
		// through unchanged.
		return this.pericialCMFBC.getPericialCMFTr(idPericialCMF, numOrdre, codiIdioma);
	}

}
