/*
 * Adds to IPacientCMFService a List query bounded by two int arguments and an int count query;
 * both take the same DataCriteria<BaseSearchModelBean> filter type.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;

import java.util.List;

/**
 * The Interface PacientCMFServiceEJBLocal.
 * 
 */
public interface PacientCMFServiceEJBLocal extends IPacientCMFService {

	List<BaseSearchModelBean> obtenirFilesAmbFiltre(int posicio, int limit, DataCriteria<BaseSearchModelBean> criteris);
    
    int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> criteris);
    
}
