/*
 * Stateless EJB that serves the forensic-history screens by forwarding every call to the injected
 * HistorialForenseBC. The two data-table methods turn the generic DataCriteria into one typed for
 * CercaHistorialsForensesModelBean and ask the BC for a page or a count. The other methods read,
 * delete, save and update a history or its subject, validate identification data, query GPP,
 * compute a request's division, look up necropsy data and record an HC3 action, each passing its
 * arguments through unchanged. The remote-call method is the only one that does not reach the BC.
 * With SUPPORTS, calls join a caller's transaction when one exists.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.bc.HistorialForenseBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IHistorialForenseDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.DadesCadaverDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistorialForenseResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.SubjecteDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariSessioDTO;
import cat.gencat.justicia.imlcfc.model.entity.Subjecte;
import cat.gencat.justicia.imlcfc.model.form.CercaHistorialsForensesModelBean;
import cat.gencat.justicia.imlcfc.model.form.HistorialForenseModelBean;
import cat.gencat.justicia.imlcfc.model.form.PeticioModelBean;
import cat.gencat.justicia.imlcfc.service.HistorialForenseServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IHistorialForenseService;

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
 * Classe que implementa la interficie del EJB de la funcionalitat de Consulta
 * de Historials Forensos
 * 
 */
@Stateless(name = "HistorialForenseServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local(HistorialForenseServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class HistorialForenseServiceEJBBean implements IHistorialForenseService,
        IHistorialForenseDataProvider {

    /**
     * Injecció del component Business.
     */
    @Autowired
    private HistorialForenseBC historialForenseBC;

    // Returns one page of rows; first and rows go to the BC as given, and only the filter's type
    // is changed.
    @Override
    public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows,
            DataCriteria<BaseSearchModelBean> filter) {

        // The conditions must be a CercaHistorialsForensesModelBean or the cast throws
        // ClassCastException; null conditions reach the BC as null.
        DataCriteria<CercaHistorialsForensesModelBean> especificFilter = new DataCriteria<CercaHistorialsForensesModelBean>();
        especificFilter.setConditions((CercaHistorialsForensesModelBean) filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());

        List<BaseSearchResultDTO> result = historialForenseBC.historialForenseObtenirFilesAmbFiltreTr(first, rows,
                especificFilter);
        return result;
    }

    // Builds the filter exactly as the page query does, so the row count matches the pages shown
    // for the same search.
    @Override
    public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {

        DataCriteria<CercaHistorialsForensesModelBean> especificFilter = new DataCriteria<CercaHistorialsForensesModelBean>();
        especificFilter.setConditions((CercaHistorialsForensesModelBean) filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());
        int result = historialForenseBC.historialForenseObtenirNumFilesAmbFiltreTr(especificFilter);
        return result;
    }

    @Override
    public HistorialForenseModelBean getHistorialForense(String codiHistoria, String codiIdioma) {
	    // codiIdioma is passed with the history code so the BC can return language-dependent
	    // values in the form bean.
	    return historialForenseBC.getHistorialForenseTr(codiHistoria, codiIdioma);
	}

    @Override
	public PeticioModelBean getDadesSubjecteTema(String codiHistoria) {
		// Returns a PeticioModelBean filled by the BC from the history identified by codiHistoria.
		return this.historialForenseBC.getDadesSubjecteTemaTr(codiHistoria);
	}
    
	@Override
	public void deleteHistorialForense(String codiHistoria) {
		this.historialForenseBC.deleteHistorialForenseTx(codiHistoria);
		
	}

	// Returns the BC's request count for the history.
	@Override
    public int obtenirNumLlistaPeticions(String codiHistoria){
    	return this.historialForenseBC.obtenirNumLlistaPeticions(codiHistoria);
    }

	@Override
	public Subjecte saveSubjecte(HistorialForenseModelBean formData, UsuariSessioDTO usuariConectat) {
		
		// Passes the whole logged-in session DTO to the BC and returns the Subjecte entity it
		// saves.
		return this.historialForenseBC.saveSubjecteTx(formData, usuariConectat);
	}
	
	@Override
	public void updateSubjecte(HistorialForenseModelBean formData, UsuariSessioDTO usuariConectat) {
	
		// Same inputs as save, but nothing is returned.
		this.historialForenseBC.updateSubjecteTx(formData, usuariConectat);
		
	}

    @Override
    public String historialForenseRemoteCall(String param) {
        return "Remote";
    }
    
    @Override
    public List<HistorialForenseResultDTO> obtenirFilesGPP(CercaHistorialsForensesModelBean filter) {
        return historialForenseBC.obtenirFilesGPPTr(filter);
    }

    @Override
    public SubjecteDTO obtenirPersonaGPP(String idGPP) {
        return historialForenseBC.obtenirPersonaGPPTr(idGPP);
    }

	@Override
	public boolean validateSaveSubjecte(String identificacio, String tipusIdentificacio) {
		return this.historialForenseBC.validateSaveSubjecteTr(identificacio, tipusIdentificacio);
	}
	
	@Override
	public boolean validateUpdateSubjecte(String codiHistoria, String identificacio, String tipusIdentificacio) {
		return this.historialForenseBC.validateUpdateSubjecteTr(codiHistoria, identificacio, tipusIdentificacio);
	}
	

	@Override
	public Integer obtenirDivisioPeticio(Long idPeticio, Long idActuacio) {
		return this.historialForenseBC.obtenirDivisioPeticioTr(idPeticio, idActuacio);
	}
	
	@Override
    public DadesCadaverDTO obtenirRFIDGD(String numNecropsia) {
		return this.historialForenseBC.obtenirRFIDGD(numNecropsia);
	}

	@Override
	public void registraHC3(String dni, String accio, String cip) {
		this.historialForenseBC.registraHC3Tx(dni, accio, cip);
	}

}
