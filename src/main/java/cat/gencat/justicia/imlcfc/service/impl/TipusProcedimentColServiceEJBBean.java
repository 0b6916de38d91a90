/*
 * Serves collaboration procedure types: paged search and count for a data table, delete by id, and
 * save, all delegated to TipusProcedimentColBC. The generic criteria are retyped for the procedure
 * search form before each query. Saving converts a business error from the BC into a system error
 * with a fixed message. Deleting lets any exception pass through unchanged.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.bc.TipusProcedimentColBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.ITipusProcedimentColDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.ProcedimentColab;
import cat.gencat.justicia.imlcfc.model.form.CercaTipusProcedimentColModelBean;
import cat.gencat.justicia.imlcfc.service.ITipusProcedimentColService;
import cat.gencat.justicia.imlcfc.service.TipusProcedimentColServiceEJBLocal;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

@Stateless(name = "TipusProcedimentColServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(TipusProcedimentColServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
/**
 * Servei Tipus Procediment Col
 */
public class TipusProcedimentColServiceEJBBean implements ITipusProcedimentColService, ITipusProcedimentColDataProvider {

    /**
     * The only collaborator. It is annotated for Spring injection and never assigned here.
     */
    @Autowired
    private TipusProcedimentColBC tipusProcedimentColBC;

    /**
     * The page size is named num here. It goes to the BC in the same position as rows in the other
     * search beans.
     */
    @SuppressWarnings("unchecked")
    public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int num, DataCriteria<BaseSearchModelBean> filter) {

        DataCriteria<CercaTipusProcedimentColModelBean> especificFilter = 
            new DataCriteria<CercaTipusProcedimentColModelBean>();
        // The cast is unchecked. Conditions of another form type throw ClassCastException, and
        // null conditions stay null.
        especificFilter.setConditions((CercaTipusProcedimentColModelBean)filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());

        List<BaseSearchResultDTO> result = tipusProcedimentColBC.tipusProcedimentColObtenirFilesAmbFiltreTr(first, num, especificFilter);
        return result;
    }

    @SuppressWarnings("unchecked")
    public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {

        // Built exactly like the row query's criteria, so the count matches the paged rows.
        DataCriteria<CercaTipusProcedimentColModelBean> especificFilter = 
            new DataCriteria<CercaTipusProcedimentColModelBean>();
        especificFilter.setConditions((CercaTipusProcedimentColModelBean)filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());

        return tipusProcedimentColBC.tipusProcedimentColObtenirNumFilesAmbFiltreTr(especificFilter);
    }
    
    public void deleteTipusProcedimentCol(Long idProcedimentColab) {
        tipusProcedimentColBC.deleteTipusProcedimentColTx(idProcedimentColab);
    }
    
    /**
     * Only JusticiaBusinessException is caught; any other exception from the BC reaches the caller
     * as thrown. The wrapper receives the original exception, the code "-1", "2", the message
     * "ERROR desant el col·laborador" (error saving the collaborator) and null as the last
     * argument.
     */
    public void saveProcedimentCol(ProcedimentColab procedimentColab, String codiIdioma) {
        try {
            tipusProcedimentColBC.saveProcedimentColTx(procedimentColab, codiIdioma);
        } catch (JusticiaBusinessException jbe) {
            throw new JusticiaSystemException(jbe,
                    "-1", 
                    "2",
                    "ERROR desant el col\u00b7laborador", 
                    null);
        }
    }
    
}
