/*
 * Adds two methods to IColaboradorInformeService that share one DataCriteria<BaseSearchModelBean>
 * argument: one returns a List of rows limited by two int arguments, the other returns an int.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;

import java.util.List;

/**
 * The Interface ColaboradorInformeServiceEJBLocal.
 * 
 */
public interface ColaboradorInformeServiceEJBLocal extends IColaboradorInformeService {
    
    List<BaseSearchModelBean> obtenirFilesAmbFiltre(int primeraFila, int numFiles, DataCriteria<BaseSearchModelBean> criteris);
    
    int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> criteris);
	
}
