/*
 * Serves action types through TipusActuacionsBC: paged search and count for a data table; read,
 * create, update and delete by code; and maintenance of an action type's visibilities and
 * templates. Search criteria arrive in the generic form and are retyped for the action-type search
 * form. Each change to visibilities or templates is followed by a read through the same BC, so the
 * caller gets back the list as it stands after the change.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.bc.TipusActuacionsBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.ITipusActuacionsDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.PlantillaDTO;
import cat.gencat.justicia.imlcfc.model.domain.TipusActuacioDTO;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacio;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacioVisibilitat;
import cat.gencat.justicia.imlcfc.model.form.CercaTipusActuacionsModelBean;
import cat.gencat.justicia.imlcfc.service.ITipusActuacionsService;
import cat.gencat.justicia.imlcfc.service.TipusActuacionsServiceEJBLocal;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

@Stateless(name = "TipusActuacionsServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(TipusActuacionsServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
/**
 * Servei actuacions
 */
public class TipusActuacionsServiceEJBBean implements ITipusActuacionsService, ITipusActuacionsDataProvider {

    /**
     * The single collaborator for every method. It is annotated for Spring injection and never
     * assigned in this class.
     */
    @Autowired
    private TipusActuacionsBC tipusActuacionsBC;
    
    

    @SuppressWarnings("unchecked")
    public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows, DataCriteria<BaseSearchModelBean> filter) {

        DataCriteria<CercaTipusActuacionsModelBean> especificFilter = 
            new DataCriteria<CercaTipusActuacionsModelBean>();
        // The cast is unchecked. Conditions of another form type throw ClassCastException, and
        // null conditions stay null.
        especificFilter.setConditions((CercaTipusActuacionsModelBean)filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());

        List<BaseSearchResultDTO> result = 
            tipusActuacionsBC.cercaTipusActuacionsObtenirFilesAmbFiltreTr(first, rows, especificFilter);
        return result;
    }

    @SuppressWarnings("unchecked")
    public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {

        // Built exactly like the row query's criteria, so the count matches the paged rows.
        DataCriteria<CercaTipusActuacionsModelBean> especificFilter = 
            new DataCriteria<CercaTipusActuacionsModelBean>();
        especificFilter.setConditions((CercaTipusActuacionsModelBean)filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());

        return tipusActuacionsBC.cercaTipusActuacionsObtenirNumFilesAmbFiltreTr(especificFilter);
    }
    
    /**
     * 
     * @return String
     */
    public String cercaTipusActuacionsRemoteCall(String param) {
        return "Remote";
    }
    
    
    
    public TipusActuacioDTO getTipusActuacio (String codi, String codiIdioma) {
        
        return tipusActuacionsBC.getTipusActuacioTr(codi, codiIdioma);
    }
    
    public void deleteTipusActuacio(String codi) {
        tipusActuacionsBC.deleteTipusActuacioTx(codi);
    }
    
    /**
     * Create and update both return the DTO produced by the BC, not the entity passed in.
     */
    public TipusActuacioDTO saveTipusActuacio(TipusActuacio tipusActuacio, Long idUsuari, 
            String codiIdioma) {
        
        return tipusActuacionsBC.saveTipusActuacioTx(tipusActuacio, idUsuari, codiIdioma);
    }
    
    public TipusActuacioDTO updateTipusActuacio(TipusActuacio tipusActuacio, Long idUsuari, 
            String codiIdioma) {
        
        return tipusActuacionsBC.updateTipusActuacioTx(tipusActuacio, idUsuari, codiIdioma);
    }
    
    /**
     * Writes the new visibility for the given service and section, then reloads the whole type to
     * return its visibilities. The reload must come after the write for the list to include the
     * new entry.
     */
    public List<TipusActuacioVisibilitat> asignarVisibilitat(String codiTipusActuacio, 
            Long codiServei, String codiSeccio,  String codiIdioma) {
        tipusActuacionsBC.asignarVisibilitatTx(codiTipusActuacio, codiServei, codiSeccio);
        
        TipusActuacioDTO tipusActuacioDTO = tipusActuacionsBC.getTipusActuacioTr(codiTipusActuacio, codiIdioma);
        return tipusActuacioDTO.getVisibilitatsList();
    }
    
    /**
     * Follows the same write-then-reload pattern: the visibility is removed by its id, then the
     * type named by codiTipusAct and codiIdioma is read back for its remaining visibilities.
     */
    public List<TipusActuacioVisibilitat> deleteVisibilitat(Long idVisibilitat, String codiTipusAct, String codiIdioma) {
        tipusActuacionsBC.deleteVisibilitatTx(idVisibilitat);
        
        TipusActuacioDTO tipusActuacioDTO = tipusActuacionsBC.getTipusActuacioTr(codiTipusAct, codiIdioma);
        return tipusActuacioDTO.getVisibilitatsList();
    }
    
    /**
     * Assigns the template, then reads the template list back. Both calls receive the same
     * template and type pair.
     */
    public List<PlantillaDTO> assignarPlantilla(Long codiPlantilla, String codiTipusAct) {
        tipusActuacionsBC.assignarPlantillaTx(codiPlantilla, codiTipusAct);
        
        return tipusActuacionsBC.getTipusActuacioPlantillaTr(codiPlantilla, codiTipusAct);
    }
    
    /**
     * Removes the template link, then returns the list read back with the same arguments, so it
     * reflects the state after removal.
     */
    public List<PlantillaDTO> deletePlantilla(Long codiPlantilla, String codiTipusAct) {
        tipusActuacionsBC.deletePlantillaTx(codiPlantilla, codiTipusAct);
        
        return tipusActuacionsBC.getTipusActuacioPlantillaTr(codiPlantilla, codiTipusAct);
    }
    
    /**
     * Returns the BC's answer unchanged. deleteTipusActuacio does not call this check itself, so
     * callers must run it first when they need it.
     */
    public Boolean validaDeleteTipusAct(String codiTipusActuacio) {
        return tipusActuacionsBC.validaDeleteTipusActTr(codiTipusActuacio);
           
    }    
   
}
