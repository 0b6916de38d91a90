/*
 * Adds a bounded List query and an int count query to IHistorialForenseService; both take a
 * DataCriteria<BaseSearchModelBean>, so one filter can feed both calls.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;

import java.util.List;

/**
 * The Interface HistorialForenseServiceEJBLocal.
 * 
 */
public interface HistorialForenseServiceEJBLocal extends IHistorialForenseService {

	List<BaseSearchModelBean> obtenirFilesAmbFiltre(int posicio, int limit, DataCriteria<BaseSearchModelBean> criteris);
    
    int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> criteris);
    
}
