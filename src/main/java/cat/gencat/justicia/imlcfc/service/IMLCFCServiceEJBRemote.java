/*
 * Declares twelve operations and extends no other interface. Nine take one request object from the
 * model.xmlbeans package and return a matching Ret or Retorn type from the same package. The other
 * three work differently: one takes no argument, one maps a String to a String, and one takes two
 * Strings and returns nothing.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.xmlbeans.AltaPeticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.CanviEstat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.CanviPro;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ConsultaAgendaMetge;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ConsultaOficiSignat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.EstatPeticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.LlistatPeticions;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Metges;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetPeti;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetTipusAct;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornAgendaMetge;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornAltaPeticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornCanviEstat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornCanviProcediment;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornConsultaOficiSignat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornControlSignatura;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornEstatPeticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornMetges;
import cat.gencat.justicia.imlcfc.model.xmlbeans.TipusActuacions;

/**
 * The Interface IMLCFCServiceEJBRemote.
 * 
 */
public interface IMLCFCServiceEJBRemote {
	
    RetPeti serveiLlistaPeticions(LlistatPeticions request);

    RetornAltaPeticio serveiAltaPeticio(AltaPeticio request);

    RetornCanviProcediment serveiCanviProcediment(CanviPro request);

    RetornCanviEstat serveiCanviEstat(CanviEstat request);

    /**
     * Differs from the other query methods here by taking no request object; its whole result
     * comes back as a RetornControlSignatura.
     */
    RetornControlSignatura serveiControlSignatures();

    /**
     * Uses a plain String for both input and output rather than an xmlbeans request and return
     * type.
     */
    String tractarPeticioSignatura(String peticio);

    /**
     * Returns void, so the caller gets no result object; the two String arguments are its only
     * inputs.
     */
    void enviarMailProblemaSignatura(String assumpte, String cos);

    RetornEstatPeticio serveiEstatPeticio(EstatPeticio request);

    RetTipusAct serveiTipusActuacions(TipusActuacions request);

    RetornMetges serveiMetges(Metges request);

    RetornAgendaMetge serveiAgendaMetge(ConsultaAgendaMetge request);

    RetornConsultaOficiSignat serveiConsultaOficiSignat(ConsultaOficiSignat request);
    
}
