/*
 * Adapts the generic paged-table contract to the distribution search. Each call rebuilds the
 * incoming criteria as criteria typed for the distribution search form and hands them to
 * RepartimentActuacionsBC. The row query and the count query build their criteria the same way, so
 * a table that uses both gets a count that matches the rows it is paging through.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.bc.RepartimentActuacionsBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IRepartimentDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.form.CercaRepartimentsModelBean;
import cat.gencat.justicia.imlcfc.service.IRepartimentService;
import cat.gencat.justicia.imlcfc.service.RepartimentServiceEJBLocal;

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
 * A stateless local bean. With SUPPORTS, each method joins the caller's container transaction if
 * one is active and otherwise runs without a transaction.
 */
@Stateless(name = "RepartimentServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(RepartimentServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
/**
 * Servei actuacions
 */
public class RepartimentServiceEJBBean implements IRepartimentService, IRepartimentDataProvider {
    
    /**
     * The only collaborator. It is annotated for Spring injection and is never assigned in this
     * class.
     */
    @Autowired
    private RepartimentActuacionsBC repartimentActuacionsBC;
    
    @SuppressWarnings("unchecked")
    public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows, DataCriteria<BaseSearchModelBean> filter) {
        
        DataCriteria<CercaRepartimentsModelBean> especificFilter = 
            new DataCriteria<CercaRepartimentsModelBean>();
        // The cast is not checked at compile time. Conditions of any other form type throw
        // ClassCastException here, while null conditions pass through as null.
        especificFilter.setConditions((CercaRepartimentsModelBean)filter.getConditions());
        // Orderings are handed over unchanged, so the sort chosen in the table reaches the query.
        especificFilter.setOrderings(filter.getOrderings());
        
        List<BaseSearchResultDTO> result = repartimentActuacionsBC.repartimentObtenirFilesAmbFiltreTr(first, rows, especificFilter);
        return result;
    }
        
    @SuppressWarnings("unchecked")
    public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {
        
        DataCriteria<CercaRepartimentsModelBean> especificFilter = 
            new DataCriteria<CercaRepartimentsModelBean>();
        // This is the same conversion as in the row query. Keep the two in step so that counts and
        // pages agree.
        especificFilter.setConditions((CercaRepartimentsModelBean)filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());
        
        return repartimentActuacionsBC.repartimentObtenirNumFilesAmbFiltreTr(especificFilter);
    }
}
