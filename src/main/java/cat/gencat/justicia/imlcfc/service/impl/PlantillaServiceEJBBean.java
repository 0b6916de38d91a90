/*
 * Stateless EJB that hands document template (Plantilla) lookup and update to PlantillaBC and also
 * acts as the paged data provider of the templates search table. Both data-provider methods copy
 * the generic criteria into criteria typed for CercaPlantillesModelBean, so the caller's
 * conditions must be of that type or the cast throws ClassCastException.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.bc.PlantillaBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IPlantillaDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Plantilla;
import cat.gencat.justicia.imlcfc.model.form.CercaPlantillesModelBean;
import cat.gencat.justicia.imlcfc.model.form.PlantillaModelBean;
import cat.gencat.justicia.imlcfc.service.IPlantillaService;
import cat.gencat.justicia.imlcfc.service.PlantillaServiceEJBLocal;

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
 * Service EJB utilitzat per la gestió de les plantilles de documents. 
 * 
 * @see PlantillaBC
 * @see PlantillaServiceEJBLocal
 * @see IPlantillaService  
 * 
 */
@Stateless(name = "PlantillaServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(PlantillaServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PlantillaServiceEJBBean implements IPlantillaService, IPlantillaDataProvider {
	
	
	/**
	* PlantillaBC que s'autoinjecta via spring
	*/
	@Autowired
	private PlantillaBC plantillaBC;
	
	
	/**
	 * first is the row offset and rows the page size, both passed unchanged. Only conditions and
	 * orderings are copied into the typed criteria.
	 */
	@SuppressWarnings("unchecked")
	public List<BaseSearchResultDTO> obtenirFilesAmbFiltre (int first, int rows, DataCriteria<BaseSearchModelBean> filter){
		DataCriteria<CercaPlantillesModelBean> especificFilter = new DataCriteria<CercaPlantillesModelBean>();
		especificFilter.setConditions((CercaPlantillesModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		List<BaseSearchResultDTO> result = plantillaBC.plantillaObtenirFilesAmbFiltreTr(first, rows, especificFilter);
		return result;
	}
	
	/**
	 * Converts the criteria the same way as the page query, so the total and the pages are
	 * computed from the same conditions and orderings.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter){
		DataCriteria<CercaPlantillesModelBean> especificFilter = new DataCriteria<CercaPlantillesModelBean>();
		especificFilter.setConditions((CercaPlantillesModelBean)filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		return plantillaBC.plantillaObtenirNumFilesAmbFiltreTr(especificFilter);
	}

	@Override
	public String plantillaRemoteCall(String param) {
		// Ignores param and always returns the constant "Remote".
		return "Remote";
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Plantilla getPlantilla(Long codiPlantilla, String codiIdioma) {
		// Looks a template up by its code and language code, as given.
		return plantillaBC.getPlantillaTr(codiPlantilla, codiIdioma);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updatePlantilla(PlantillaModelBean formData) {
		// The update runs in the business component's transactional method; this bean adds no
		// logic of its own.
		plantillaBC.updatePlantillaTx(formData);		
	}

	
}
