package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.bc.PerfilAccesBC;
import cat.gencat.justicia.imlcfc.bc.PerfilBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IPerfilDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.PerfilAcces;
import cat.gencat.justicia.imlcfc.model.form.CercaPerfilsModelBean;
import cat.gencat.justicia.imlcfc.model.form.PerfilModelBean;
import cat.gencat.justicia.imlcfc.service.IPerfilService;
import cat.gencat.justicia.imlcfc.service.PerfilServiceEJBLocal;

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
 * Classe que implementa els serveis del business component de perfils.
 */

@Stateless(name = "PerfilServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(PerfilServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PerfilServiceEJBBean implements IPerfilService, IPerfilDataProvider {
	
	/** El business component. */
	@Autowired
	private PerfilBC perfilBC;
	
	/** El business component de perfilAcces */
	@Autowired
	private PerfilAccesBC perfilAccesBC;
	
	public String perfilRemoteCall(String param) {
		return "Remote";
	}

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
		
		// Typed copy of the criteria. Orderings carry over unchanged.
		final DataCriteria<CercaPerfilsModelBean> especificFilter = new DataCriteria<CercaPerfilsModelBean>();
		
		// Throws ClassCastException if the conditions are not a CercaPerfilsModelBean.
		especificFilter.setConditions((CercaPerfilsModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		
		// Raw list so the result can be returned as List<BaseSearchResultDTO>. Element types are
		// not checked.
		List result = this.perfilBC.perfilObtenirFilesAmbFiltreTr(first, rows, especificFilter);
		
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
		
		// Same conversion as in obtenirFilesAmbFiltre, so the count and the pages agree.
		final DataCriteria<CercaPerfilsModelBean> especificFilter = new DataCriteria<CercaPerfilsModelBean>();
		
		especificFilter.setConditions((CercaPerfilsModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		
		return this.perfilBC.perfilObtenirNumFilesAmbFiltreTr(especificFilter);
	}
			
	/* (non-Javadoc)
	 * @see cat.gencat.justicia.imlcfc.service.IPerfilService#getPerfilAcces(java.lang.Long)
	 */
	@Override
	public PerfilAcces getPerfilAcces(Long codi) {
		// Access profiles go through perfilAccesBC, not perfilBC.
		return this.perfilAccesBC.getPerfilAccesTr(codi);
	}

	/* (non-Javadoc)
	 * @see cat.gencat.justicia.imlcfc.service.IPerfilService#updatePerfilAcces(cat.gencat.justicia.imlcfc.model.form.PerfilModelBean)
	 */
	@Override
	public void updatePerfilAcces(PerfilModelBean formData) {
		// Class-level SUPPORTS applies here too: the update runs in the caller's transaction, or
		// in none if the caller has none.
		this.perfilAccesBC.updatePerfilAccesTx(formData);
	}

	

}
