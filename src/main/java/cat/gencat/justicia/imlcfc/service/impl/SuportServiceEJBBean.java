/*
 * Serves the support records, which are stored as Cita entities: paged search and count for a data
 * table, a single save, update, read and delete, and a bulk delete. Every call is delegated to
 * CitaBC. Search criteria arrive in the generic form and are retyped for the support search form
 * before delegation. The bulk delete calls the single delete once per selected record and turns
 * the first failure into a system error.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.imlcfc.bc.CitaBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.ISuportDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.form.CercaSuportsModelBean;
import cat.gencat.justicia.imlcfc.model.form.SuportModelBean;
import cat.gencat.justicia.imlcfc.service.ISuportService;
import cat.gencat.justicia.imlcfc.service.SuportServiceEJBLocal;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

@Stateless(name = "SuportServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(SuportServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class SuportServiceEJBBean implements ISuportService, ISuportDataProvider {

    /**
     * Used only by the bulk delete, to record the full stack trace before rethrowing.
     */
    private static final Logger LOG = LogManager.getLogger("cat.gencat.justicia.imlcfc.service.impl.SuportServiceEJBBean");

    @Autowired
    private CitaBC citaBC;

    @SuppressWarnings("unchecked")
    public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows, DataCriteria<BaseSearchModelBean> filter) {

        DataCriteria<CercaSuportsModelBean> especificFilter = 
            new DataCriteria<CercaSuportsModelBean>();
        // The cast is unchecked. Conditions of another form type throw ClassCastException, and
        // null conditions stay null.
        especificFilter.setConditions((CercaSuportsModelBean)filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());

        List<BaseSearchResultDTO> result = citaBC.suportObtenirFilesAmbFiltreTr(first, rows, especificFilter);
        return result;
    }

    @SuppressWarnings("unchecked")
    public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {

        DataCriteria<CercaSuportsModelBean> especificFilter = 
            new DataCriteria<CercaSuportsModelBean>();
        // Built exactly like the row query's criteria, so the count matches the paged rows.
        especificFilter.setConditions((CercaSuportsModelBean)filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());

        return citaBC.suportObtenirNumFilesAmbFiltreTr(especificFilter);
    }

    /**
     * Returns the stored Cita produced by CitaBC. The user id is forwarded alongside the form
     * data.
     */
    public Cita saveSuport (SuportModelBean formData, Long idUsuari) {
        
        return citaBC.saveSuportTx(formData, idUsuari);
    }
    
    public void updateSuport (SuportModelBean formData, Long idUsuari) {
        
        citaBC.updateSuportTx(formData, idUsuari);
    }
    
    public void deleteSuport (Long idCita) {
        
        citaBC.deleteSuportTx(idCita);
    }
    
    public SuportModelBean getSuport (Long idCita) {
        
        return citaBC.getSuportTr(idCita);
    }

    /**
     * Deletes in list order, one call per entry, and an empty list does nothing. Example: ids 5, 7
     * and 9 with a failure on 7 deletes 5, logs the error, throws for 7 and never tries 9. This
     * method does not undo the deletion of 5.
     */
    public void deleteSuportMassiu(List<CitaDTO> suportsSeleccionats) {
        for (CitaDTO sDTO : suportsSeleccionats)  {
            try {
                citaBC.deleteSuportTx(sDTO.getId());
            } catch (Exception e) {
                LOG.error(Utils.getExceptionStackTrace(e));
                // The business exception carries the message key, the code "4" and the id that
                // failed. It is wrapped as a system exception, which is unchecked here because the
                // method declares no throws clause.
                throw JusticiaSystemException.createSystemException(
                    new JusticiaBusinessException("jsf.gestioElabInf.msg.errorSuportDelMassiu", "4", sDTO.getId()));
            }       
        }
    }
}
