/*
 * Fetches the catalogue of action types from an XMLBeans-based service through TipusActuacionsBC
 * and converts the reply into TipusActuacioWSDTO objects. A request document is built with a fixed
 * user origin and language. The outcome of the call is normalised into a reply whose error code
 * decides the path. A non-zero code ends in a JusticiaSystemException instead of a list.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.bc.TipusActuacionsBC;
import cat.gencat.justicia.imlcfc.model.domain.TipusActuacioWSDTO;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetTipusAct;
import cat.gencat.justicia.imlcfc.model.xmlbeans.TipusActRet;
import cat.gencat.justicia.imlcfc.model.xmlbeans.TipusActuacions;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Usuari;
import cat.gencat.justicia.imlcfc.service.ITipusActuacioWSService;
import cat.gencat.justicia.imlcfc.service.TipusActuacioWSServiceEJBLocal;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

@Stateless(name = "TipusActuacioWSServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(TipusActuacioWSServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)

public class TipusActuacioWSServiceEJBBean implements ITipusActuacioWSService {


    @Autowired
    private TipusActuacionsBC tipusActuacionsBC;

    
    
    public List<TipusActuacioWSDTO> obtenirTipusActuacionsWS() {
        List<TipusActuacioWSDTO> retorn = new ArrayList<TipusActuacioWSDTO>();
        
        // The request document is built fresh on every call, and nothing from it is kept between
        // calls.
        TipusActuacions ta = TipusActuacions.Factory.newInstance();
        Usuari usuari = ta.addNewUsuari();
        usuari.setOrigen("T");
        ta.setIdioma("CAT");
        RetTipusAct ret;
       
        try {
                ret = tipusActuacionsBC.serveiTipusActuacionsTr(ta);
                System.out.println(ret);
        }catch (Exception e) {
                ret = RetTipusAct.Factory.newInstance();
                ret.setCodiError(-1);
                ret.setDescError(e.getMessage());                
        }
        
        // Only code 0 counts as success. An empty array then yields an empty list.
        if (ret.getCodiError()==0) {
            // Each element is copied field by field, so the list keeps the order of the reply.
            for (TipusActRet taXML : ret.getTipusActuacioArray()) {
                TipusActuacioWSDTO taWS = TipusActuacioWSDTO.getNewInstance();
                taWS.setCodiTipusAct(taXML.getCodi());
                taWS.setDescripcioAct(taXML.getDescripcio());
                taWS.setServeiAct(taXML.getCodiServei());
                taWS.setNivellAct(taXML.getNivell());
                taWS.setVisibleGuardia(taXML.getVisibleGuardia());
                taWS.setVisibleVido(taXML.getVisibleVido());
                taWS.setCodiTipusSubjecte(taXML.getCodiTipusSubjecte());
                taWS.setExclusiuGuardia(taXML.getExclusiuGuardia());
                taWS.setSeccioAct(taXML.getCodiSeccio());
                taWS.setCodiTipusCita(taXML.getCodiTipusCita());
                taWS.setVisibleScf(taXML.getVisibleScf());
                taWS.setVisiblePatologia(taXML.getVisiblePatologia());
                taWS.setVisibleCitaJudici(taXML.getVisibleCitaJudici());
                
                // The per-view ordering values are copied as given. No sorting happens here.
                taWS.setOrdreVido(taXML.getOrdreVido());
                taWS.setOrdreGuardia(taXML.getOrdreGuardia());
                taWS.setOrdreScf(taXML.getOrdreScf());
                taWS.setOrdrePatologia(taXML.getOrdrePatologia());
                taWS.setOrdreCitaJudici(taXML.getOrdreCitaJudici());
                
                retorn.add(taWS);                
            }
        } else {
            // The numeric error code becomes the exception's string code, with "2" as the second
            // argument and null as the last.
            throw new JusticiaSystemException(String.valueOf(ret.getCodiError()), "2", ret.getDescError(), null);
        }
        return retorn;
    }
    
}
