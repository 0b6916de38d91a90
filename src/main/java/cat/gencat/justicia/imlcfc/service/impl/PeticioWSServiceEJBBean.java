/*
 * Stateless EJB that builds XMLBeans request documents (EstatPeticio, LlistatPeticions, CanviPro,
 * AltaPeticio) from the fields of a PeticioWSModelBean, hands them to the business components, and
 * maps the replies back into DTOs, counts or ids. The Spring-injected business components and
 * xmlBeansHelper are the only state, and no method relies on another having run first. The two
 * query methods turn any non-zero error code, whether returned or caught, into a
 * JusticiaSystemException keyed by that code. canviProcedimentWS records failures through
 * ErrorProcesBC and returns the code instead of throwing. altaPeticioWS rethrows system exceptions
 * from the creation step but only records a failure of the automatic doctor assignment that
 * follows.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.imlcfc.adapter.XmlBeansHelper;
import cat.gencat.justicia.imlcfc.bc.ActuacioBC;
import cat.gencat.justicia.imlcfc.bc.ErrorProcesBC;
import cat.gencat.justicia.imlcfc.bc.PeticioBC;
import cat.gencat.justicia.imlcfc.bc.PeticioWSBC;
import cat.gencat.justicia.imlcfc.bc.RepartimentActuacionsBC;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.PeticioWSDTO;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.TipusAutoMan;
import cat.gencat.justicia.imlcfc.model.form.PeticioWSModelBean;
import cat.gencat.justicia.imlcfc.model.xmlbeans.AltaPeticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.CanviPro;
import cat.gencat.justicia.imlcfc.model.xmlbeans.EstatPeticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.InfGuardia;
import cat.gencat.justicia.imlcfc.model.xmlbeans.LlistatPeticions;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Prioritat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Procediment;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ProcedimentDesti;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ProcedimentEstat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ProcedimentLlistat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ProcedimentOrigen;
import cat.gencat.justicia.imlcfc.model.xmlbeans.PeticioRet;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetPeti;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornEstatPeticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Subjecte;
import cat.gencat.justicia.imlcfc.model.xmlbeans.TipusActuacio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Usuari;
import cat.gencat.justicia.imlcfc.service.IPeticioWSService;
import cat.gencat.justicia.imlcfc.service.PeticioWSServiceEJBLocal;
import cat.gencat.justicia.imlcfc.util.IMLCConstants;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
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
 * Service EJB utilitzat pels serveis WebService de peticions.
 * 
 * @see PeticioWSBC
 * @see PeticioWSServiceEJBLocal
 */

@Stateless(name = "PeticioWSServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(PeticioWSServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PeticioWSServiceEJBBean implements IPeticioWSService  {

	/** Logger. */
	private static final Logger LOG = LogManager.getLogger("cat.gencat.justicia.imlcfc.service.impl.PeticioWSServiceEJBBean");
	
	/** PeticioWSBC que s'autoinjecta via spring */
    @Autowired
    private PeticioWSBC peticioWSBC;
    
    /** PeticioBC que s'autoinjecta via spring */
    @Autowired
    private PeticioBC peticioBC;
    
    /** ActuacioBC que s'autoinjecta via spring */
    @Autowired
    private ActuacioBC actuacioBC;
    
    /** Bean error proces */
    @Autowired
	private ErrorProcesBC errorProcesBC;

    /**
     * Package-private; used only by altaPeticioWS to assign a doctor automatically once the
     * actuació exists.
     */
    @Autowired
    RepartimentActuacionsBC repartimentActuacionsBC;
    
    
  
    /**
     * Converts between the XMLBeans documents built here and the DTOs or entities the business
     * components expect, in both directions; used by every method except estatPeticionsWS.
     */
    @Autowired
    private XmlBeansHelper xmlBeansHelper;
    
    
    
    /**
     * {@inheritDoc}
     */
	@Override
	public  PeticioWSDTO estatPeticionsWS(PeticioWSModelBean filtres){
		// Builds an EstatPeticio query and returns a DTO with just two flags: whether peticions
		// exist for the procedure and whether all of them are finished.
		PeticioWSDTO retorn = new PeticioWSDTO();
		EstatPeticio estatPeticio = EstatPeticio.Factory.newInstance();
		Usuari usuari = estatPeticio.addNewUsuari();
		usuari.setOrigen(filtres.getOrigen());
		usuari.setDni(filtres.getDni());
		
		ProcedimentEstat procediment = estatPeticio.addNewProcediment();
		
		// Origin "T" takes the TMS-specific organ and procedure codes; any other origin, null
		// included, takes the general ones.
		if (!"T".equals(filtres.getOrigen())) {
			procediment.setCodiOrgan(filtres.getOrganJudicial());
			procediment.setCodiProcediment(filtres.getProcediment());
		} else {
			procediment.setCodiOrgan(filtres.getCodiOrganTms());
			procediment.setCodiProcediment(filtres.getProcedimentTms());
		}
		procediment.setNumProcediment(filtres.getNumProcediment());
		procediment.setAnyProcediment(filtres.getAnyProcediment());
		procediment.setTipusOrgan(filtres.getTipusOrgan());
	
		RetornEstatPeticio ret;
		try{
			ret= peticioBC.serveiEstatPeticioTr(estatPeticio);
		
		}catch(JusticiaSystemException jse){
			ret=RetornEstatPeticio.Factory.newInstance();
			// The exception key carries the numeric error code, and a missing key becomes -1. Any
			// failure is folded into ret so that the single check below decides the outcome.
			ret.setCodiError(null != jse.getKey() ? Integer.parseInt(jse.getKey()) : -1);
			ret.setDescError(jse.getMessage());
		}catch (Exception e){
			ret=RetornEstatPeticio.Factory.newInstance();
			ret.setCodiError(-1);
			ret.setDescError(e.getMessage());
		}
		
		// Zero is the success code. For example, a returned code 5 throws a
		// JusticiaSystemException with key "5" and the reply's description.
		if(ret.getCodiError()==0){
			retorn.setExistPeticions(ret.getPeticionsExist());
			retorn.setPeticionsFinals(ret.getTotesFinalitzades());
		}else{			
			throw new JusticiaSystemException(String.valueOf(ret.getCodiError()), "2", ret.getDescError(), null);
		}
			
		return retorn;
	}
	
	@Override
	public List<PeticioWSDTO> llistaPeticionsWS(PeticioWSModelBean filtres){
		// Lists the peticions of one procedure. The user origin is fixed to "A" whatever origin
		// the filters carry.
		List<PeticioWSDTO> retorn = new ArrayList<PeticioWSDTO>();
		LlistatPeticions  llistatPeticions =LlistatPeticions.Factory.newInstance();
		Usuari usuari = llistatPeticions.addNewUsuari();
		usuari.setOrigen("A");
		ProcedimentLlistat procediment = llistatPeticions.addNewProcediment();
		procediment.setCodiOrgan(filtres.getOrganJudicial());
		procediment.setCodiProcediment(filtres.getProcediment());
		procediment.setNumProcediment(filtres.getNumProcediment());
		procediment.setAnyProcediment(filtres.getAnyProcediment());
		RetPeti ret;
		
		try{
			// The request is converted to a DTO, queried, and the resulting entities are converted
			// back into a RetPeti. Any exception along this chain becomes code -1 with the
			// exception's message.
			ret=xmlBeansHelper.peticionsEntitiesToXml(peticioBC.serveiLlistaPeticionsTr(xmlBeansHelper.procedimentXmlToDto(llistatPeticions)), "CAT", "T");
		}catch (Exception e){
			ret=RetPeti.Factory.newInstance();
			ret.setCodiError(-1);
			ret.setDescError(e.getMessage());
		}
		LOG.debug(ret.toString());
		if (ret.getCodiError() != 0) {
			throw new JusticiaSystemException(String.valueOf(ret.getCodiError()), "2", ret.getDescError(), null);
		}
		// Each returned PeticioRet becomes one DTO. An empty array yields an empty list.
		for (PeticioRet p : ret.getPeticioArray()) retorn.add(PeticioWSDTO.de(p));
		return retorn;
	}
	
	@Override
	public int canviProcedimentWS(PeticioWSModelBean filtres, String dniUsuari){
		// Moves peticions from the origin procedure (the current filter fields) to the destination
		// procedure (the "Nou" fields plus its NIG), acting for dniUsuari with origin "T". It
		// returns 0 on success or the error code on failure.
		CanviPro canviProcediment = CanviPro.Factory.newInstance();
		
	    
	    //Procediment d'origen
	    ProcedimentOrigen procedimentOld = canviProcediment.addNewProcedimentOrigen();
	    procedimentOld.setNumProcediment(filtres.getNumProcediment());
	    procedimentOld.setAnyProcediment(filtres.getAnyProcediment());
	    procedimentOld.setCodiOrgan(filtres.getOrganJudicial());
	    procedimentOld.setCodiProcediment(filtres.getProcediment());
	    
		ProcedimentDesti procedimentNew = canviProcediment.addNewProcedimentDesti();
		procedimentNew.setNumProcediment(filtres.getNumProcedimentNou());
		procedimentNew.setAnyProcediment(filtres.getAnyProcedimentNou());
		procedimentNew.setCodiOrgan(filtres.getOrganJudicialNou());
	    procedimentNew.setCodiProcediment(filtres.getProcedimentNou());
	    procedimentNew.setNig(filtres.getNigNou());
	    
	    Usuari usuari = canviProcediment.addNewUsuari();
	    usuari.setDni(dniUsuari);
	    usuari.setOrigen("T");
		
		try{
			// Only JusticiaSystemException is caught here, so any other exception reaches the
			// caller.
			peticioBC.canviProcedimentTx(xmlBeansHelper.canviProcedimentXmlToDto(canviProcediment), IMLCConstants.ID_USUARI_EXT);
		}catch(JusticiaSystemException e){
			int codiError = -1;
			if(null!=e.getKey()){
				codiError = Integer.parseInt(e.getKey());
			}
			String exceptionMessage = "";
            // The message comes from the first source that has one: the exception's own "missatge"
            // property, then the "missatge" property of a JusticiaBusinessException cause, then
            // the cause's toString. With none of these it stays empty.
            if (null != e.getExceptionDetails().getProperties().get("missatge")) {
                exceptionMessage = e.getExceptionDetails().getProperties().get("missatge").toString();
            } else if (null != e.getCause() && e.getCause() instanceof JusticiaBusinessException){
                exceptionMessage = ((JusticiaBusinessException) e.getCause()).getExceptionDetails().getProperties().get("missatge").toString();
            } else if (null != e.getCause()) {
                exceptionMessage = e.getCause().toString();
            }
            // The error is stored under process "CP" together with the request document, and the
            // code is returned rather than thrown.
            errorProcesBC.registrarErrorTx("CP", codiError, exceptionMessage, canviProcediment);
			return codiError;
		}
		return 0;
	}
	
	@Override
	public Long altaPeticioWS(PeticioWSModelBean filtres, String dniUsuari){
		// The same Calendar instance is reset with setTime before each date is set on the
		// document.
		Calendar cal = Calendar.getInstance();
		AltaPeticio peticio = AltaPeticio.Factory.newInstance();
	    if(null!= filtres.getDataJudici()){
	    	cal.setTime(filtres.getDataJudici());
	    	peticio.setDataJudici(cal);
	    }
	    
	    InfGuardia infGuardia = peticio.addNewInfGuardia();
	    
	    if(null!=filtres.getDataGuardia()){
	    	cal.setTime(filtres.getDataGuardia());
	    	// The guard date is combined with the separate guard hour field before it is stored.
	    	// The facts date below is handled the same way.
	    	Utils.addCalendarHour(cal, filtres.getHoraGuardia());
	    	infGuardia.setDataGuardia(cal);
	    }
	    
	   
	    
	    if(null!=filtres.getDataFets()){
	    	cal.setTime(filtres.getDataFets());
	    	Utils.addCalendarHour(cal, filtres.getHoraFets());
	    	infGuardia.setDataFets(cal);
	    }
	   
	    infGuardia.setGuardia("N");
	    
	    peticio.setCodiDelicte(filtres.getDelicte());
	    
	    Usuari usuari = peticio.addNewUsuari();
	    usuari.setDni(dniUsuari);
	    usuari.setOrigen("T");
 
	    Procediment procediment = peticio.addNewProcediment();
	    procediment.setNumProcediment(filtres.getNumProcediment());
	    procediment.setAnyProcediment(filtres.getAnyProcediment());
	    procediment.setCodiOrgan(filtres.getOrganJudicial());
	    procediment.setCodiProcediment(filtres.getProcediment());
	    procediment.setTipusOrgan(filtres.getTipusOrgan());
	    
	    Subjecte subjecte = peticio.addNewSubjecte();

	    // Subject data is copied only when a subject is present and its name, first surname,
	    // identification and second phone are all non-empty. Otherwise the Subjecte element stays
	    // empty.
	    if(null!= filtres.getSubjecte() && !Utils.isBuit(filtres.getSubjecte().getNom())  && !Utils.isBuit(filtres.getSubjecte().getCognom1()) && !Utils.isBuit(filtres.getSubjecte().getIdentificacio()) && !Utils.isBuit(filtres.getSubjecte().getTelefon2())){
	    	subjecte.setNom(filtres.getSubjecte().getNom());
	    	subjecte.setPrimerCognom(filtres.getSubjecte().getCognom1());
	    	subjecte.setSegonCognom(filtres.getSubjecte().getCognom2());
	    	subjecte.setCodiTipusIdentificacio(filtres.getSubjecte().getTipusIdentificacio());
	    	subjecte.setIdentificacio(filtres.getSubjecte().getIdentificacio());
	    	subjecte.setCodiSexe(filtres.getSubjecte().getSexe());
	    	subjecte.setCodiEstatCivil(filtres.getSubjecte().getEstatCivil());
	    	if(null!=filtres.getSubjecte().getDataNaixement()){
	    		cal.setTime(filtres.getSubjecte().getDataNaixement());
	    		subjecte.setDataNaixement(cal);	
	    	}
	    	subjecte.setCodiTipusVial(filtres.getSubjecte().getTipusVial());
	    	subjecte.setNomVial(filtres.getSubjecte().getNomVial());
	    	subjecte.setNumero(filtres.getSubjecte().getNumeroVivenda());
	    	subjecte.setPis(filtres.getSubjecte().getPis());
	    	subjecte.setCodiPais(filtres.getSubjecte().getPais());
	    	if(filtres.getSubjecte().getMunicipi() != null){
	    		// Only the first two characters of municipi are kept. A value shorter than two
	    		// characters makes substring throw.
	    		subjecte.setCodiIne(filtres.getSubjecte().getMunicipi().substring(0, 2));
	    	}
	    	subjecte.setCodiPostal(filtres.getSubjecte().getCp());
	    	subjecte.setCorreuElectronic(filtres.getSubjecte().getEmail());
	    	subjecte.setTelefon(filtres.getSubjecte().getTelefon());
	    	subjecte.setTelefonMobil(filtres.getSubjecte().getTelefon2());
	    }
	   
	    // Every priority flag is sent as "N".
	    Prioritat prioritat = peticio.addNewPrioritat();

	    prioritat.setJurat("N");
	    prioritat.setExcarcerat("N");
	    prioritat.setVido("N");
	    prioritat.setMenors("N");
	    prioritat.setInterpret("N");
	    
	    TipusActuacio actuacio = peticio.addNewTipusActuacio();
	    // The action type and service codes are fixed, so this method always requests the same
	    // kind of actuació.
	    actuacio.setCodiTipusActuacio("RECOLESP");
	    actuacio.setCodiServei("CLI");
	    
	
	    Actuacio actuacioEntity;
	    try{
		    List<DocumentacioDTO> documents = xmlBeansHelper.adjuntXmlToDto(peticio);
		    // A non-zero petició id adds the actuació to that existing petició. Zero creates a new
		    // petició along with its actuació.
		    if(0 != peticio.getIdPeticio()){	
		    	actuacioEntity=xmlBeansHelper.actuacioXmlToEntity(peticio,true);
		    	actuacioBC.altaActuacioWSTx(actuacioEntity,documents, IMLCConstants.ID_USUARI_EXT);	
		    }else{
		    	actuacioEntity=xmlBeansHelper.actuacioXmlToEntity(peticio,false);
		 	    peticioBC.altaPeticioWSTx(actuacioEntity, IMLCConstants.ID_USUARI_EXT, documents);
		    }
	    }catch(JusticiaSystemException e){
	    	// The stack trace and the code are logged before rethrowing, so nothing after this
	    	// point runs on failure.
	    	LOG.error(Utils.getExceptionStackTrace(e));
	        //aqui manegem l'excepció
	    	LOG.error("ERROR JusticiaSystemException codi:"+e.getKey()+" missatge:"+e.getMessage());
	    	throw e;
	    } 	
		TipusAutoMan tipusAssignacio = actuacioEntity.getTipusActuacio().getTipusAssignacio();    
	     
	    // Automatic assignment is tried only when no doctor was set and the action type's
	    // assignment mode has code "A".
	    if( actuacioEntity.getMetge() == null &&
	    		tipusAssignacio != null && 
	    		"A".equals(tipusAssignacio.getCodi())){	    	 
	    	   
	    	 try{
	    	   repartimentActuacionsBC.assignacioMetgeTx(actuacioEntity);

	    	 }catch (Exception e) {
	    		// A failed assignment does not undo the creation. It is recorded under process
	    		// "AS" with code -74, and the petició id is still returned.
	    		errorProcesBC.registrarErrorTx("AS", -74, "No s'ha pogut assignar autom\u00e0ticament el professional a l'actuaci\u00f3. L'IMLCFC far\u00e0 una assignaci\u00f3 manual.");
		     }
	    }
		// Returns the id of the petició that owns the new actuació, in both the new and the
		// existing petició cases.
		return actuacioEntity.getPeticio().getId();
	}

}
