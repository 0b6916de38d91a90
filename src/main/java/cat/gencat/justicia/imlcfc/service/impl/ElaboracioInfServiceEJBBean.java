/*
 * Stateless EJB that serves the report-preparation screens by forwarding each call to the injected
 * CitaBC. Its two data-table methods rebuild the generic DataCriteria received from the table
 * component into one typed for CercaElaboracioInfModelBean before asking the BC for a page or a
 * count. Save, update, read and delete pass the form bean, user id or appointment id through
 * unchanged. The bulk delete calls the single delete once per selected row and stops at the first
 * failure. With SUPPORTS, each method joins the caller's container transaction if there is one and
 * runs without one otherwise.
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
import cat.gencat.justicia.imlcfc.component.datatable.provider.IElaboracioInfDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.ElaboracioInfResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.form.CercaElaboracioInfModelBean;
import cat.gencat.justicia.imlcfc.model.form.ElaboracioInfModelBean;
import cat.gencat.justicia.imlcfc.service.ElaboracioInfServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IElaboracioInfService;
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

/**
 * Classe que implementa la interficie del EJB de la funcionalitat de
 * Gestionar Elaboracions d'Informes
 * 
 */
@Stateless(name = "ElaboracioInfServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local(ElaboracioInfServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ElaboracioInfServiceEJBBean implements IElaboracioInfService,
        IElaboracioInfDataProvider {

    // Used only by the bulk delete, to write the full stack trace before the error is rethrown.
    private static final Logger LOG = LogManager.getLogger(ElaboracioInfServiceEJBBean.class
            .getName());
    
    /**
     * Injecció del component Business.
     */
    @Autowired
    private CitaBC citaBC;

    // Returns one page of rows: first and rows go to the BC unchanged, and only the filter's type
    // is changed.
    @Override
    public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows,
            DataCriteria<BaseSearchModelBean> filter) {

        // The conditions must be a CercaElaboracioInfModelBean or the cast throws
        // ClassCastException; null conditions pass the cast and reach the BC as null.
        DataCriteria<CercaElaboracioInfModelBean> especificFilter = new DataCriteria<CercaElaboracioInfModelBean>();
        especificFilter.setConditions((CercaElaboracioInfModelBean) filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());

        List<BaseSearchResultDTO> result = citaBC.elaboracioInfObtenirFilesAmbFiltreTr(first, rows,
                especificFilter);
        return result;
    }

    // Builds the typed filter exactly as the page query does, so the total the table pages over
    // matches the rows it is shown.
    @Override
    public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {

        DataCriteria<CercaElaboracioInfModelBean> especificFilter = new DataCriteria<CercaElaboracioInfModelBean>();
        especificFilter.setConditions((CercaElaboracioInfModelBean) filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());
        int result = citaBC.elaboracioInfObtenirNumFilesAmbFiltreTr(especificFilter);
        return result;
    }

	@Override
	public Cita saveElaboracioInf(ElaboracioInfModelBean formData, Long idUsuari) {
		// Returns the Cita entity that the BC builds from the form; idUsuari is passed as given.
		return this.citaBC.saveElaboracioInfTx(formData, idUsuari);
	}

	@Override
	public void updateElaboracioInf(ElaboracioInfModelBean formData, Long idUsuari) {
		
		this.citaBC.updateElaboracioInfTx(formData, idUsuari);
		
	}

	@Override
	public void deleteElaboracioInf(Long idCita) {
		
		this.citaBC.deleteElaboracioInfTx(idCita);
        
	}

	@Override
	public ElaboracioInfModelBean getElaboracioInf(Long idCita) {
		
		return this.citaBC.getElaboracioInfTr(idCita);
	}

	@Override
	public void deleteElaboracioInfMassiu(List<ElaboracioInfResultDTO> elaboracionsSeleccionades) {
		
		// A null list throws NullPointerException here; an empty list deletes nothing and returns
		// normally.
		for (ElaboracioInfResultDTO elabInf: elaboracionsSeleccionades){
			try{
				// Each row is a separate BC call, so deletions that finished before a failure are
				// not undone by this method.
				this.citaBC.deleteElaboracioInfTx(elabInf.getId());
			}catch(Exception e){
				LOG.error(Utils.getExceptionStackTrace(e));
				// Wraps the failure in a business error carrying the message key, "4" and the
				// failing id, then stops the loop. For ids 10, 11 and 12 where 11 fails, 10 is
				// deleted, the error names 11 and 12 is never tried.
				throw JusticiaSystemException.createSystemException(new JusticiaBusinessException("jsf.gestioElabInf.msg.errorElabInfDelMassiu", "4", elabInf.getId()));
			}				
		}
	}

	
	
}
