/*
 * Stateless EJB that hands pre-collaborator search and assignment to PreColabBC and acts as the
 * paged data provider of their search table. The two data-provider methods copy the generic
 * criteria into criteria typed for CercaPreColabModelBean, so the caller's conditions must be of
 * that type or the cast throws ClassCastException.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.bc.PreColabBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IPreColabDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.form.CercaPreColabModelBean;
import cat.gencat.justicia.imlcfc.service.IPreColabService;
import cat.gencat.justicia.imlcfc.service.PreColabServiceEJBLocal;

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
 * Service EJB utilitzat per la gestió dels pre-col·laboradors. 
 * 
 * @see PreColabBC
 * @see PreColabServiceEJBLocal
 * @see IPreColabService  
 * 
 */
@Stateless(name = "PreColabServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(PreColabServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PreColabServiceEJBBean implements IPreColabService, IPreColabDataProvider {
	
	/**
	* PreColabBC que s'autoinjecta via spring
	*/
	@Autowired
	private PreColabBC preColabBC;
	
	
	/**
	 * first is the row offset and rows the page size, both passed unchanged. Only conditions and
	 * orderings are copied across.
	 */
	@SuppressWarnings("unchecked")
	public List<BaseSearchResultDTO> obtenirFilesAmbFiltre (int first, int rows, DataCriteria<BaseSearchModelBean> filter){
		DataCriteria<CercaPreColabModelBean> especificFilter = new DataCriteria<CercaPreColabModelBean>();
		especificFilter.setConditions((CercaPreColabModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		List<BaseSearchResultDTO> result = preColabBC.preColabObtenirFilesAmbFiltreTr(first, rows, especificFilter);
		return result;
	}
	
	/**
	 * Built exactly like the page query's criteria, so the count matches the rows that can be
	 * paged through.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter){
		DataCriteria<CercaPreColabModelBean> especificFilter = new DataCriteria<CercaPreColabModelBean>();
		especificFilter.setConditions((CercaPreColabModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		return preColabBC.preColabObtenirNumFilesAmbFiltreTr(especificFilter);
	}

	@Override
	public void assignarPreColaborador(Long idActuacio, String idPerfil, Long idPreColaborador){
		// Assigns a pre-collaborator to an actuació under the given profile, with all three ids
		// passed unchanged to the transactional business method.
		preColabBC.assignarPreColaboradorTx(idActuacio, idPerfil, idPreColaborador);
	}	
}
