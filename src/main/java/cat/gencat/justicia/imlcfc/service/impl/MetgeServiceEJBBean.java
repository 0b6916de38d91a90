package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.bc.MetgeBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IMetgeDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeResultDTO;
import cat.gencat.justicia.imlcfc.model.form.CercaMetgesModelBean;
import cat.gencat.justicia.imlcfc.service.IMetgeService;
import cat.gencat.justicia.imlcfc.service.MetgeServiceEJBLocal;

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
 * Classe que implementa els serveis del business component de metges.
 */
@Stateless(name = "MetgeServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(MetgeServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class MetgeServiceEJBBean implements IMetgeService, IMetgeDataProvider {
	
	/** El business component. */
	@Autowired
	private MetgeBC metgeBC;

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
		
		// Rebuilds the generic criteria with the typed conditions the business component expects.
		// Orderings carry over unchanged.
		final DataCriteria<CercaMetgesModelBean> especificFilter = new DataCriteria<CercaMetgesModelBean>();
		
		// Throws ClassCastException if the conditions are not a CercaMetgesModelBean.
		especificFilter.setConditions((CercaMetgesModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		
		// Raw list so the business component's result can be returned as
		// List<BaseSearchResultDTO>. Element types are not checked.
		List result = this.metgeBC.metgeObtenirFilesAmbFiltreTr(first, rows, especificFilter);
		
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
		
		// Built the same way as in obtenirFilesAmbFiltre, so the count and the pages use the same
		// conditions.
		final DataCriteria<CercaMetgesModelBean> especificFilter = new DataCriteria<CercaMetgesModelBean>();
		
		especificFilter.setConditions((CercaMetgesModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		
		return this.metgeBC.metgeObtenirNumFilesAmbFiltreTr(especificFilter);
	}
	
	/**
	 * @see cat.gencat.justicia.imlcfc.service.IMetgeService#saveMetge(cat.gencat.justicia.imlcfc.model.domain.MetgeDTO, java.lang.String)
	 */
	@Override
	public Long saveMetge(MetgeDTO metge, String loginUsuari) {
		return this.metgeBC.saveMetgeTx(metge, loginUsuari);
	}

	/**
	 * @see cat.gencat.justicia.imlcfc.service.IMetgeService#updateMetge(cat.gencat.justicia.imlcfc.model.domain.MetgeDTO, java.lang.String)
	 */
	@Override
	public Long updateMetge(MetgeDTO metge, String loginUsuari) {
		return this.metgeBC.updateMetgeTx(metge, loginUsuari);
	}	
	
	/**
	 * @see cat.gencat.justicia.imlcfc.service.IMetgeService#getMetge(java.lang.Long)
	 */
	@Override
	public MetgeDTO getMetge(Long idMetge) {
		// Reads through the GPP variant. getMetgeIMLCFC below uses getMetgeTr instead.
		return this.metgeBC.getMetgeGPPTr(idMetge);
	}

	/**
	 * @see cat.gencat.justicia.imlcfc.service.IMetgeService#getMetgeIMLCFC(java.lang.Long)
	 */
	@Override
	public MetgeDTO getMetgeIMLCFC(Long idMetge) {
		// Same id type as getMetge, but a different business component method.
		return this.metgeBC.getMetgeTr(idMetge);
	}

	/**
	 * @see cat.gencat.justicia.imlcfc.service.IMetgeService#obtenirFilesGPP(cat.gencat.justicia.imlcfc.model.form.CercaMetgesModelBean)
	 */
	@Override
	public List<MetgeResultDTO> obtenirFilesGPP(CercaMetgesModelBean filter) {
		return this.metgeBC.obtenirFilesGPPTr(filter);
	}
	
}
