package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.imlcfc.bc.PacientCMFBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IPacientCMFDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.form.ConsultaCMFPacientModelBean;
import cat.gencat.justicia.imlcfc.model.form.PacientCMFModelBean;
import cat.gencat.justicia.imlcfc.service.IPacientCMFService;
import cat.gencat.justicia.imlcfc.service.PacientCMFServiceEJBLocal;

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
 * Classe que implementa els serveis del business component de pacients CMF.
 */
@Stateless(name = "PacientCMFServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(PacientCMFServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PacientCMFServiceEJBBean implements IPacientCMFService, IPacientCMFDataProvider {
	
	/** LOG. */
	private static final Logger LOG = LogManager.getLogger(PacientCMFServiceEJBBean.class.getName());

	/** El business component. */
	@Autowired
	private PacientCMFBC pacientCMFBC;
	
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
		final DataCriteria<ConsultaCMFPacientModelBean> especificFilter = new DataCriteria<ConsultaCMFPacientModelBean>();
		
		// Throws ClassCastException if the conditions are not a ConsultaCMFPacientModelBean.
		especificFilter.setConditions((ConsultaCMFPacientModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		
		// The language code comes from the conditions, so null conditions fail here with
		// NullPointerException.
		List result = this.pacientCMFBC.pacientCMFObtenirFilesAmbFiltreTr(first, rows, especificFilter, especificFilter.getConditions().getCodiIdioma());
		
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
		final DataCriteria<ConsultaCMFPacientModelBean> especificFilter = new DataCriteria<ConsultaCMFPacientModelBean>();
		
		especificFilter.setConditions((ConsultaCMFPacientModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		
		// Passes the same language code as the row query.
		return this.pacientCMFBC.pacientCMFObtenirNumFilesAmbFiltreTr(especificFilter, especificFilter.getConditions().getCodiIdioma());
	}
	
	/** Implemetación del metodo
	 * @see cat.gencat.justicia.imlcfc.service.IPacientCMFService#getPacientCMF(java.lang.Long, java.lang.String)
	 */
	@Override
	public PacientCMFModelBean getPacientCMF(Long idPacientCMF, String codiIdioma) {
		
		// Both the id and the language code are passed through unchanged.
		return this.pacientCMFBC.getPacientCMFTr(idPacientCMF, codiIdioma);
	}

}
