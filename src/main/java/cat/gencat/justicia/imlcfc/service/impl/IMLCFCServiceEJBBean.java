package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.mail.Mail;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.common.util.SendMailException;
import cat.gencat.justicia.imlcfc.adapter.XmlBeansHelper;
import cat.gencat.justicia.imlcfc.bc.ActuacioBC;
import cat.gencat.justicia.imlcfc.bc.AgendaBC;
import cat.gencat.justicia.imlcfc.bc.DocumentBC;
import cat.gencat.justicia.imlcfc.bc.ErrorProcesBC;
import cat.gencat.justicia.imlcfc.bc.InformeBC;
import cat.gencat.justicia.imlcfc.bc.MetgeBC;
import cat.gencat.justicia.imlcfc.bc.ParametritzacioBC;
import cat.gencat.justicia.imlcfc.bc.PeticioBC;
import cat.gencat.justicia.imlcfc.bc.RepartimentActuacionsBC;
import cat.gencat.justicia.imlcfc.bc.TipusActuacionsBC;
import cat.gencat.justicia.imlcfc.bc.UsuariBC;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.LlistatPeticionsElemWSDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeDTO;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.TipusAutoMan;
import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;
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
import cat.gencat.justicia.imlcfc.service.IMLCFCServiceEJBRemote;
import cat.gencat.justicia.imlcfc.util.IMLCConstants;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.List;

import javax.ejb.Remote;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;

/**
 * Stateless remote EJB whose Spring beans are injected through the interceptor, not by the
 * container. SUPPORTS means each call joins a caller's transaction if there is one and otherwise
 * runs without one. Each service catches its own failures and reports them in the response as
 * codiError/descError instead of throwing. Each one also records the failure through errorProcesBC
 * under its own two-letter code.
 */
@Stateless(name = "IMLCFCServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Remote(IMLCFCServiceEJBRemote.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class IMLCFCServiceEJBBean implements IMLCFCServiceEJBRemote {

    private static final Logger LOG = LogManager.getLogger(IMLCFCServiceEJBBean.class.getName());

    @Autowired
    private PeticioBC peticioBC;

    @Autowired
    private TipusActuacionsBC tipusActuacionsBC;

    @Autowired
    private MetgeBC metgeBC;

    @Autowired
    private AgendaBC agendaBC;

    @Autowired
    private ActuacioBC actuacioBC;

    @Autowired
    private InformeBC informeBC;

    @Autowired
    private ErrorProcesBC errorProcesBC;

    @Autowired
    RepartimentActuacionsBC repartimentActuacionsBC;

    @Autowired
    private XmlBeansHelper xmlBeansHelper;

    @Autowired
    private DocumentBC documentBC;

    @Autowired
    private UsuariBC usuariBC;

    @Autowired
    private ParametritzacioBC parametritzacioBC;

    /**
     * servei que recupera el llistat de peticions que concorda amb els paràmetres especificats
     * @param llistatPeticions XmlObject amb els paràmetres de la consulta
     * @return RetPeti XmlObject amb les dades resultats de la consulta
     */
    @Override
    public RetPeti serveiLlistaPeticions(final LlistatPeticions llistatPeticions) {
        // Created before the try so both catch branches have an object to write the error into. On
        // success it is replaced by the helper's result.
        RetPeti ret = RetPeti.Factory.newInstance();
        // Validation runs before the query, so an invalid request reaches the catch branches
        // without touching the database.
        try {
            // S'executa la validació dels camps d'entrada
            xmlBeansHelper.validateLlistatPeticions(llistatPeticions);

            final List<LlistatPeticionsElemWSDTO> llistaPeticions = peticioBC.serveiLlistaPeticionsTr(xmlBeansHelper.procedimentXmlToDto(llistatPeticions));

            // Language and origin come from the request, so getUsuari() must not be null here.
            ret = xmlBeansHelper.peticionsEntitiesToXml(llistaPeticions, llistatPeticions.getIdioma(), llistatPeticions.getUsuari().getOrigen());

            ret.setCodiError(0);
            return ret;
        } catch (JusticiaSystemException jse) {
            // The exception key must be a numeric string. Otherwise parseInt throws
            // NumberFormatException out of this catch, the error is neither registered nor put in
            // the response, and the same holds in every service below.
            final int codiError = Integer.parseInt(jse.getKey());
            ret.setCodiError(codiError);
            final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);

            ret.setDescError(exceptionMessage);

            logJusticiaSystemException(jse.getKey(), exceptionMessage);

            errorProcesBC.registrarErrorTx("LP", codiError, exceptionMessage, llistatPeticions);
        } catch (Exception e) { // Cualquier exception del servicio
            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));

            ret.setCodiError(-1);
            ret.setDescError(e.getMessage());

            // Unlike the other services, the raw message is registered as is, even when it is
            // empty.
            errorProcesBC.registrarErrorTx("LP", -1, e.getMessage(), llistatPeticions);
        }
        return ret;
    }

    /**
     * servei que serveix per donar d'alta noves peticions o noves actuacions d'una petició existent.
     * @param peticio XmlObject amb les dades de l'actuació
     * @return RetornAltaPeticio XmlObject amb les dades resultats de l'alta
     */
    @Override
    public RetornAltaPeticio serveiAltaPeticio(final AltaPeticio peticio) {

        // Response codes: 0 is success, -1 an unexpected exception, -2 a missing external DNI, and
        // any other value is the numeric key of a JusticiaSystemException.
        RetornAltaPeticio ret = RetornAltaPeticio.Factory.newInstance();
        Actuacio actuacioEntity = null;
        TipusAutoMan tipusAssignacio = null;
        List<DocumentacioDTO> documents = null;
        List<DocumentacioDTO> documentsOriginals = null;

        // Si l'origen es T i no s'ha informant el DNI Extern retornar error
        if ("T".equals(peticio.getUsuari().getOrigen()) && Utils.isBuit(peticio.getUsuari().getDni())) {
            // This return happens before the attachments are read, so the FTP cleanup in the
            // finally below is never reached for it.
            LOG.error("Error no s'ha informat el DNI Extern");
            ret.setCodiError(-2);
            ret.setDescError("Error no s'ha informat el DNI Extern");

            errorProcesBC.registrarErrorTx("AP", -2, "Error no s'ha informat el DNI Extern", peticio);
            return ret;
        }

        try{
            // documents feeds the alta. documentsOriginals is a second conversion of the same
            // request, used only by the cleanup in the finally block.
            documents = xmlBeansHelper.adjuntXmlToDto(peticio);
            // Fem la còpia en DTO originals pq puguem fer l'esborrat del ftp del que no caldrà
            documentsOriginals = xmlBeansHelper.adjuntXmlToDto(peticio);
        }catch (JusticiaSystemException jse) {
            // Si es produeix algun error, es retorna la validació del fitxer
            final int codiError = Integer.parseInt(jse.getKey());
            ret.setCodiError(codiError);
            final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);

            ret.setDescError(exceptionMessage);

            logJusticiaSystemException(jse.getKey(), exceptionMessage);

            errorProcesBC.registrarErrorTx("AP", codiError, exceptionMessage, peticio);
        } catch (Exception e) { // Cualquier exception del servicio
            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));
            ret.setCodiError(-1);
            ret.setDescError(e.getMessage());

            errorProcesBC.registrarErrorTx("AP", -1, !Utils.isBuit(e.getMessage()) ? e.getMessage() : Utils.getExceptionStackTrace(e), peticio);
        }

        // Stops when reading the attachments failed. This relies on a response nobody has written
        // to still reporting code 0.
        if (ret.getCodiError() != 0) {
            return ret;
        }

        // The second argument is true when idPeticio is non-zero. 0 means a new petició is created
        // with its first actuació, and any other value adds an actuació to that existing petició,
        // the same test as at 212.
        try {

            // Registre l'actuació i la petició si n'hi ha
            actuacioEntity = xmlBeansHelper.actuacioXmlToEntity(peticio, 0L != peticio.getIdPeticio()); // Si tenim idPeticio, tenim que obtenir la info de la petició

            LOG.debug("codi estat de la actuacio abans del alta: " + actuacioEntity.getEstatActuacio().getCodi());

            // Si la actuació és de tipus citació a judici i s'ha enviat l'ID del metge es busca el professional a cridar
            if ("CITAJUDI".equals(actuacioEntity.getTipusActuacio().getCodi()) && peticio.getIdMetge() > 0L && null == actuacioEntity.getMetge()) {
                // Runs only for CITAJUDI, when idMetge > 0 and the actuació has no metge yet. The
                // metge is not assigned here, only the observations, the deadline and an info
                // message change, so the automatic assignment below can still apply.
                ret.setDescMsgInfo(processaMetgeCitacioJudici(actuacioEntity, peticio.getIdMetge()));
            }

            if (0L != peticio.getIdPeticio()) {
                // S'afegeix una actuació a la petició
                actuacioBC.altaActuacioWSTx(actuacioEntity, documents, IMLCConstants.ID_USUARI_EXT);
                LOG.debug("codi estat de la actuacio despres del alta: " + actuacioEntity.getEstatActuacio().getCodi());
            } else {
                // S'afegeix una nova actuació amb el seu pare
                peticioBC.altaPeticioWSTx(actuacioEntity, IMLCConstants.ID_USUARI_EXT, documents);
                LOG.debug("codi estat de la actuacio despres del alta: " + actuacioEntity.getEstatActuacio().getCodi());
            }
            // The success code is set only after the alta call returns. idPeticio is filled only
            // when the entity has a petició.
            ret.setCodiError(0);
            ret.setIdActuacio(actuacioEntity.getId());
            if (null != actuacioEntity.getPeticio()) {
                ret.setIdPeticio(actuacioEntity.getPeticio().getId());
            }
            // Captured inside the try, so it stays null after any failure and that keeps the
            // repartiment below from running.
            tipusAssignacio = actuacioEntity.getTipusActuacio().getTipusAssignacio();

        } catch (JusticiaSystemException jse) {
            final int codiError = Integer.parseInt(jse.getKey());
            ret.setCodiError(codiError);

            final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);

            ret.setDescError(exceptionMessage);

            logJusticiaSystemException(jse.getKey(), exceptionMessage);
            errorProcesBC.registrarErrorTx("AP", codiError, exceptionMessage, peticio);
        } catch (Exception e) { // Cualquier exception del servicio
            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));
            ret.setCodiError(-1);
            ret.setDescError(e.getMessage());

            errorProcesBC.registrarErrorTx("AP", -1, !Utils.isBuit(e.getMessage()) ? e.getMessage() : Utils.getExceptionStackTrace(e), peticio);
        }
        finally {
            // Runs after both success and failure. It deletes every original document whose
            // indEsborrar is not exactly "N", so null also deletes. Errors here are only logged
            // and never change ret.
            try{
                LOG.debug("Esborrem els documents del FTP");
                if(null !=  documentsOriginals){
                    for(final DocumentacioDTO docDTO: documentsOriginals){
                        if(!"N".equals(docDTO.getIndEsborrar())){
                            documentBC.esborrarDocumentTemis(docDTO.getDocumentName());
                        }
                    }
                }
                LOG.debug("Documents esborrats: " + documentsOriginals.size());
            } catch (Exception e) { // Cualquier exception
                LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));
            }
        }

        // Sols es realitza un repartiment en els casos de
        // - No de guàrdia
        // - No s'ha informat el METGE
        // - Les que siguin tipus d'assignació automàtica (A)
        if (ret.getCodiError() == 0 && actuacioEntity != null && actuacioEntity.getMetge() == null && tipusAssignacio != null && "A".equals(tipusAssignacio.getCodi()) &&
                !actuacioEntity.getPeticio().getGuardia()) {
                // At this point the alta is stored and idActuacio/idPeticio are already on the
                // response.
                try {
                    // Assignació automàtica de l'actuació al metge
                    repartimentActuacionsBC.assignacioMetgeTx(actuacioEntity);
                } catch (JusticiaSystemException jse) {
                    // Overwrites the success code, so the caller receives an error code together
                    // with the ids of the actuació that was created.
                    final int codiError = Integer.parseInt(jse.getKey());
                    ret.setCodiError(codiError);

                    final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);

                    ret.setDescError(exceptionMessage);

                    logJusticiaSystemException(jse.getKey(), exceptionMessage);
                    errorProcesBC.registrarErrorTx("AS", codiError, exceptionMessage);
                } catch (Exception e) { // Qualsevol exception genèrica
                    // A generic failure leaves codiError at 0 and is only recorded under "AS" with
                    // -74, which leaves the professional to be assigned by hand.
                    LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));
                    errorProcesBC.registrarErrorTx("AS", -74, "No s'ha pogut assignar automàticament el professional a l'actuació. L'IMLCFC farà una assignació manual.");
                }
        } else {
            LOG.info("No cumpleix les condicions per realitzar REPARTIMENT");
        }
        return ret;
    }

    /**
     * Fills the info message, the observations and the court deadline for a citation aimed at a
     * given metge. It needs act.getPeticio() to be non-null.
     */
    private String processaMetgeCitacioJudici(final Actuacio act, final long idMetge) {
        String msgInfo = null;
        MetgeDTO metge = null;
        Usuari usuariActiu = null;

        LOG.debug("Metge a cercar: " + idMetge);
        metge = metgeBC.getMetgeTr(idMetge);
        if (null != metge) {
            LOG.debug("Usuari a cercar: " + metge.getIdentificacio());
            usuariActiu = usuariBC.getUsuariByDNI(metge.getIdentificacio());
        }
        // A metge found with no user for its DNI gets the "not current" message. A metge not
        // found, or found with an active user, gets the "other division" message.
        if (metge != null && usuariActiu == null) {
            msgInfo = "Aquest metge no es troba vigent, l'IMLCFC es posarà en contacte amb el jutjat si existeix una adreça de contacte";
        } else {
            msgInfo = "Aquest metge no es troba a la divisió que dona servei al jutjat, l’IMLCFC reenviarà,  la citació a la divisió corresponent";
        }
        final StringBuilder infoExtra = new StringBuilder();
        infoExtra.append("\n");
        infoExtra.append("### Metge a notificar: ");
        // Replaces any previous observations. For example, an unknown idMetge 42 gives "\n###
        // Metge a notificar: 42".
        infoExtra.append(null != metge ? Utils.getNomComplet(metge.getNom(), metge.getCognom1(), metge.getCognom2()) : String.valueOf(idMetge));

        act.setObservacions(infoExtra.toString());
        // The deadline is copied from the petició's trial date.
        act.setDataLimitJutjat(act.getPeticio().getDataJudici());

        return msgInfo;
    }

    @Override
    public RetornCanviProcediment serveiCanviProcediment(final CanviPro canviProcediment) {
        RetornCanviProcediment ret = RetornCanviProcediment.Factory.newInstance();
        try {
            // The change is always attributed to the external user constant.
            peticioBC.canviProcedimentTx(xmlBeansHelper.canviProcedimentXmlToDto(canviProcediment), IMLCConstants.ID_USUARI_EXT);

            ret.setCodiError(0);
        } catch (JusticiaSystemException jse) {
            final int codiError = Integer.parseInt(jse.getKey());
            ret.setCodiError(codiError);
            final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);

            ret.setDescError(exceptionMessage);

            logJusticiaSystemException(jse.getKey(), exceptionMessage);
            errorProcesBC.registrarErrorTx("CP", codiError, exceptionMessage, canviProcediment);
        } catch (Exception e) { // Cualquier exception del servicio
            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));
            ret.setCodiError(-1);
            ret.setDescError(e.getMessage());

            errorProcesBC.registrarErrorTx("CP", -1, !Utils.isBuit(e.getMessage()) ? e.getMessage() : Utils.getExceptionStackTrace(e), canviProcediment);
        }
        return ret;
    }

    /**
     * Servei que possibilita tornar enrera el canvi d'estat d'una actuació.
     *
     * @param canviEstat XmlObject amb les dades de l'actuació l'estat de la qual ha de tornar enrera.
     * @return RetornCanviEstat XmlObject amb les dades resultats de la consulta
     */
    @Override
    public RetornCanviEstat serveiCanviEstat(final CanviEstat canviEstat) {
        // On success the business layer's response replaces ret. On failure the fresh instance
        // carries the error. serveiEstatPeticio, serveiTipusActuacions, serveiMetges,
        // serveiAgendaMetge and serveiConsultaOficiSignat follow the same rule.
        RetornCanviEstat ret = RetornCanviEstat.Factory.newInstance();
        try {
            ret = actuacioBC.canviEstatTx(canviEstat);
        } catch (JusticiaSystemException jse) {
            final int codiError = Integer.parseInt(jse.getKey());
            ret.setCodiError(codiError);

            final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);
            ret.setDescError(exceptionMessage);

            logJusticiaSystemException(jse.getKey(), exceptionMessage);
            errorProcesBC.registrarErrorTx("CE", codiError, exceptionMessage, canviEstat);
        } catch (Exception e) { // Cualquier exception del servicio
            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));
            ret.setCodiError(-1);
            ret.setDescError(e.getMessage());

            errorProcesBC.registrarErrorTx("CE", -1, !Utils.isBuit(e.getMessage()) ? e.getMessage() : Utils.getExceptionStackTrace(e), canviEstat);
        }
        return ret;
    }

    /**
     * Servei de control de signatures
     *
     * @return RetornControlSignatura XmlObject amb les dades resultats del control
     */
    @Override
    public RetornControlSignatura serveiControlSignatures() {
        // There is no request to attach here, and failures are only logged and returned, never
        // registered through errorProcesBC.
        RetornControlSignatura ret = RetornControlSignatura.Factory.newInstance();
        try {
            ret = informeBC.serveiControlSignaturesTx();
        } catch (JusticiaSystemException jse) {
            final int codiError = Integer.parseInt(jse.getKey());
            ret.setCodiError(codiError);

            final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);
            ret.setDescError(exceptionMessage);

            logJusticiaSystemException(jse.getKey(), exceptionMessage);
        } catch (Exception e) { // Cualquier exception del servicio
            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));
            ret.setCodiError(-1);
            ret.setDescError(e.getMessage());

        }
        return ret;
    }

    /**
     * Tractament d'una petició signatura
     *
     * @param idPeticioSignatura identificador de la petició de signatura
     * @return resultat del tractament
     */
    @Override
    public String tractarPeticioSignatura(final String idPeticioSignatura) {
        // No try here: any exception from the business layer reaches the remote caller.
        return informeBC.tractarPeticioSignaturaTx(idPeticioSignatura);
    }

    /**
     * Enviament d'un problema amb la signatura
     *
     * @param idPeticioSignatura identificador d'una petició de signatura
     * @param mesDades missatge de l'error
     */
    @Override
    public void enviarMailProblemaSignatura(final String idPeticioSignatura, final String mesDades) {

        String title = "";
        String from = "";
        String to = "";
        // Only body[0] is filled; the other two entries stay null.
        String[] body = new String[3];

        final StringBuilder titleSB = new StringBuilder();
        titleSB.append("ERROR TRACTANT SIGNATURA EN L'ENTORN ");
        // If the "entorn" system property is unset, the title shows the text "null".
        titleSB.append(System.getProperty("entorn"));
        titleSB.append(" - ");
        titleSB.append("id: ");
        titleSB.append(idPeticioSignatura);

        title = titleSB.toString();

        body[0] = "TRAÇA_ERROR: " + mesDades;

        from = "noreply@mail.example";
        // The recipient comes from the MAIL_TO parameter, not from the code.
        to = parametritzacioBC.obtenirValorParametreTr("MAIL_TO");

        try {
            Mail.sendMail(from, to, title, body);
        } catch (SendMailException e) {
            // The method declares no throws clause, so JusticiaSystemException must be unchecked.
            // A mail failure therefore reaches the caller.
            throw new JusticiaSystemException(e);
        }

    }

    /**
     * Servei que possibilita saber si ja ha estat processada una petició per part de l'IMLCFC.
     *
     * @param estatPeticio XmlObject amb les dades de la petició
     * @return RetornEstatPeticio XmlObject amb les dades resultats de la consulta
     */
    @Override
    public RetornEstatPeticio serveiEstatPeticio(final EstatPeticio estatPeticio) {
        RetornEstatPeticio ret = RetornEstatPeticio.Factory.newInstance();
        try {
            ret = peticioBC.serveiEstatPeticioTr(estatPeticio);
        } catch (JusticiaSystemException jse) {
            final int codiError = Integer.parseInt(jse.getKey());
            ret.setCodiError(codiError);

            final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);
            ret.setDescError(exceptionMessage);

            logJusticiaSystemException(jse.getKey(), exceptionMessage);
            errorProcesBC.registrarErrorTx("EP", codiError, exceptionMessage, estatPeticio);
        } catch (Exception e) { // Cualquier exception del servicio
            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));
            ret.setCodiError(-1);
            ret.setDescError(e.getMessage());

            errorProcesBC.registrarErrorTx("EP", -1, !Utils.isBuit(e.getMessage()) ? e.getMessage() : Utils.getExceptionStackTrace(e), estatPeticio);
        }
        return ret;
    }

    /**
     * servei que retorna un objecte de tipus RetTipusAct que conté un llistat amb els
     * tipus d'actuacions de l'IMLCFC.
     * @param tipusActuacions XmlObject amb el filtre de la consulta
     * @return RetTipusAct XmlObject amb els tipus d'actuacions en resposta
     */
    @Override
    public RetTipusAct serveiTipusActuacions(final TipusActuacions tipusActuacions) {
        RetTipusAct ret = RetTipusAct.Factory.newInstance();
        try {
             ret = tipusActuacionsBC.serveiTipusActuacionsTr(tipusActuacions);
        } catch (JusticiaSystemException jse) {
            final int codiError = Integer.parseInt(jse.getKey());
            ret.setCodiError(codiError);

            final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);
            ret.setDescError(exceptionMessage);

            logJusticiaSystemException(jse.getKey(), exceptionMessage);
            errorProcesBC.registrarErrorTx("TA", codiError, exceptionMessage, tipusActuacions);
        } catch (Exception e) { // Cualquier exception del servicio
            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));
            ret.setCodiError(-1);
            ret.setDescError(e.getMessage());

            errorProcesBC.registrarErrorTx("TA", -1, !Utils.isBuit(e.getMessage()) ? e.getMessage() : Utils.getExceptionStackTrace(e), tipusActuacions);
        }
        return ret;
    }

    /**
     * servei que retorna un objecte de tipus RetornMetges amb la llista de metges
     * @param metges XmlObject amb el filtre de la consulta
     * @return RetornMetges XmlObject amb el llistat
     */
    @Override
    public RetornMetges serveiMetges(final Metges metges) {
        RetornMetges ret = RetornMetges.Factory.newInstance();
        try {
            ret = metgeBC.serveiMetgesTr(metges);
        } catch (JusticiaSystemException jse) {
            final int codiError = Integer.parseInt(jse.getKey());
            ret.setCodiError(codiError);

            final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);
            ret.setDescError(exceptionMessage);

            logJusticiaSystemException(jse.getKey(), exceptionMessage);
            errorProcesBC.registrarErrorTx("ME", codiError, exceptionMessage, metges);
        } catch (DataAccessException dae) {

            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(dae));

            ret.setCodiError(-1);
            ret.setDescError(dae.getMessage());

            errorProcesBC.registrarErrorTx("ME", -1, !Utils.isBuit(dae.getMessage()) ? dae.getMessage() : Utils.getExceptionStackTrace(dae), metges);

        } catch (Exception e) { // Cualquier exception del servicio

            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));

            ret.setCodiError(-1);
            ret.setDescError(e.getMessage());

            errorProcesBC.registrarErrorTx("ME", -1, !Utils.isBuit(e.getMessage()) ? e.getMessage() : Utils.getExceptionStackTrace(e), metges);
        }
        return ret;
    }

    /**
     * servei que retorna un objecte del tipus RetornAgendaMetge que conté l'agenda del metge o
     * del llistat de metges
     * @param consultaAgendaMetge XmlObject amb el filtre de la consulta
     * @return RetornAgendaMetge XmlObject
     */
    @Override
    public RetornAgendaMetge serveiAgendaMetge(final ConsultaAgendaMetge consultaAgendaMetge) {
        RetornAgendaMetge ret = RetornAgendaMetge.Factory.newInstance();
        try {
            ret = agendaBC.serveiAgendaMetgeTr(consultaAgendaMetge);
        } catch (JusticiaSystemException jse) {
            final int codiError = Integer.parseInt(jse.getKey());
            ret.setCodiError(codiError);

            final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);
            ret.setDescError(exceptionMessage);

            logJusticiaSystemException(jse.getKey(), exceptionMessage);
            errorProcesBC.registrarErrorTx("AM", codiError, exceptionMessage, consultaAgendaMetge);
        } catch (Exception e) { // Cualquier exception del servicio

            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));

            ret.setCodiError(-1);
            ret.setDescError(e.getMessage());

            errorProcesBC.registrarErrorTx("AM", -1, !Utils.isBuit(e.getMessage()) ? e.getMessage() : Utils.getExceptionStackTrace(e), consultaAgendaMetge);
        }
        return ret;
    }

    /**
     * servei que retorna un objecte del tipus RetornConsultaOficiSignat amb el resultat de la consulta
     * @param consultaOficiSignat XmlObject amb el filtre de la consulta
     * @return RetornConsultaOficiSignat XmlObject
     */
    @Override
    public RetornConsultaOficiSignat serveiConsultaOficiSignat(ConsultaOficiSignat consultaOficiSignat) {
        RetornConsultaOficiSignat ret = RetornConsultaOficiSignat.Factory.newInstance();
        try {
            ret = documentBC.serveiConsultaOficiSignatTr(consultaOficiSignat);
        } catch (JusticiaSystemException jse) {
            final int codiError = Integer.parseInt(jse.getKey());
            ret.setCodiError(codiError);

            final String exceptionMessage = getJusticiaBusinessExceptionMessage(jse);
            ret.setDescError(exceptionMessage);

            logJusticiaSystemException(jse.getKey(), exceptionMessage);
            errorProcesBC.registrarErrorTx("CO", codiError, exceptionMessage, consultaOficiSignat);
        } catch (Exception e) { // Cualquier exception del servicio

            LOG.error("Error genèric: " + Utils.getExceptionStackTrace(e));

            ret.setCodiError(-1);
            ret.setDescError(e.getMessage());

            errorProcesBC.registrarErrorTx("CO", -1, !Utils.isBuit(e.getMessage()) ? e.getMessage() : Utils.getExceptionStackTrace(e), consultaOficiSignat);
        }
        return ret;
    }

    /**
     * Obte el missatge de la excepcio JusticiaBusiness quan aquesta arriba per una JusticiaSystem
     * @param ex Excepcio JusticiaSystem de la qual s'ha d'obtenir el missatge
     * @return String amb el missatge de la excepcio JusticiaBusiness
     */
    private String getJusticiaBusinessExceptionMessage(JusticiaSystemException ex){
        // Returns "" when no "missatge" property can be read.
        String message = "";
        try{

            // The message of a wrapped business exception takes priority over the system
            // exception's own message.
            if (ex.getCause() instanceof JusticiaBusinessException){
                JusticiaBusinessException causeBusiness = (JusticiaBusinessException) ex.getCause();
                message = causeBusiness.getExceptionDetails()
                                        .getProperties()
                                        .get("missatge")
                                        .toString();
            }else if (ex instanceof JusticiaSystemException){

                message = ex.getExceptionDetails()
                            .getProperties()
                            .get("missatge")
                            .toString();
            }
        }catch(Exception e){
            // A missing property makes toString() throw. That is logged and swallowed, so the
            // caller gets "".
            LOG.error(e.getMessage());
        }
        return message;
    }

    private void logJusticiaSystemException(String key, String message){
        LOG.error("ERROR JusticiaSystemException codi:" + key);
        LOG.error(message);
    }
}
