/*
 * Stateless EJB that serves the report-management screens through the injected InformeBC. The
 * data-table methods turn the generic DataCriteria into one typed for CercaInformeModelBean and
 * ask the BC for a page or a count. Sending a report to the court is the only method that adds
 * data of its own: it builds a change-reason object before forwarding. The field-history and
 * telematic-check calls pass their arguments straight through.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.bc.InformeBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IInformeDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampInformeDTO;
import cat.gencat.justicia.imlcfc.model.entity.MotiuCanvi;
import cat.gencat.justicia.imlcfc.model.form.CercaInformeModelBean;
import cat.gencat.justicia.imlcfc.service.IInformeService;
import cat.gencat.justicia.imlcfc.service.InformeServiceEJBLocal;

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
 * Classe que implementa la interfície del EJB de la funcionalitat 
 * 'Gestió 
 * d'Informes'
 * 
 */
@Stateless(name = "InformeServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local(InformeServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class InformeServiceEJBBean implements IInformeService, IInformeDataProvider {

	
	/**
	 * Injecció del component Business.
	 */
	@Autowired
	private InformeBC informeBC;

	@Override
	public List<HistoricCampInformeDTO> obtenirInfoHistoricCampInforme(Long idInforme, String camp, String codiIdioma) {
		return this.informeBC.obtenirInfoHistoricCampInforme(idInforme, camp, codiIdioma);
	}
	
	 /**
     * Mètode delegat per enviar l'informe al jutjat
     * @param idInforme id informe
     * @param idUsuari usuari
     * @param isTelematic telematic
     */
    @Override
    public void enviarAlJutjat(Long idInforme, Long idUsuari, Boolean isTelematic) {
    	// A new MotiuCanvi is built on every call with only its codi set to "M"; every other field
    	// keeps its default when it reaches the BC.
    	MotiuCanvi motiuCanvi = new MotiuCanvi();
    	motiuCanvi.setCodi("M");
    	this.informeBC.enviarAlJutjatTx(idInforme, idUsuari, isTelematic, motiuCanvi);
    }
    
    /**
     * Mètode delegat
     */
    @Override
    public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows, DataCriteria<BaseSearchModelBean> filter) {

        // The conditions must be a CercaInformeModelBean or the cast throws ClassCastException;
        // null conditions reach the BC as null.
        DataCriteria<CercaInformeModelBean> especificFilter = new DataCriteria<CercaInformeModelBean>();
        especificFilter.setConditions((CercaInformeModelBean) filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());

        List<BaseSearchResultDTO> result = this.informeBC.informeObtenirFilesAmbFiltreTr(first, rows, especificFilter);
        return result;
    }

    /**
     * Mètode delegat
     */
    @Override
    public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {

        DataCriteria<CercaInformeModelBean> especificFilter = new DataCriteria<CercaInformeModelBean>();
        especificFilter.setConditions((CercaInformeModelBean) filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());
        int result = this.informeBC.informeObtenirNumFilesAmbFiltreTr(especificFilter);
        return result;
    }

	@Override
	public Boolean isTipusComunicacioTelematic(Long idInforme) {
		return this.informeBC.isTipusComunicacioTelematic(idInforme);
	}
}
