/*
 * Stateless EJB that takes web-service style requests for actuacions, builds XMLBeans messages
 * from them and hands them to the business components. canviarEstatWS builds a CanviEstat, passes
 * it to actuacioBC and turns the reply's error code into a boolean. altaActuacioWS fills an
 * AltaPeticio with the caller's ids and fixed priority, procedure and origin values, then converts
 * it to an entity and stores it. reparteix loads an actuacio by code and asks
 * repartimentActuacionsBC to assign a doctor only when none is set. The business components are
 * injected by the Spring autowiring interceptor, and SUPPORTS runs each call in the caller's
 * transaction if one exists.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.imlcfc.adapter.XmlBeansHelper;
import cat.gencat.justicia.imlcfc.bc.ActuacioBC;
import cat.gencat.justicia.imlcfc.bc.PeticioBC;
import cat.gencat.justicia.imlcfc.bc.RepartimentActuacionsBC;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.form.ActuacioWSModelBean;
import cat.gencat.justicia.imlcfc.model.xmlbeans.AltaPeticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.CanviEstat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Prioritat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Procediment;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornCanviEstat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.TipusActuacio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Usuari;
import cat.gencat.justicia.imlcfc.service.ActuacioWSServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IActuacioWSService;
import cat.gencat.justicia.imlcfc.util.IMLCConstants;
import cat.gencat.justicia.imlcfc.util.Utils;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * EJB per comunicacio amb WebService.
 * 
 */
@Stateless(name = "ActuacioWSServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local({ ActuacioWSServiceEJBLocal.class })
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ActuacioWSServiceEJBBean implements IActuacioWSService {
	
	/** Logger. */
	private static final Logger LOG = LogManager.getLogger(ActuacioWSServiceEJBBean.class.getName());

	/** PeticioBC. */
	@Autowired
	private PeticioBC peticioBC;

	/** ActuacioBC. */
	@Autowired
	private ActuacioBC actuacioBC;

	/** helper pel parsejat de XMLBeans. */
	@Autowired
	private XmlBeansHelper xmlBeansHelper;
	
	/** RepartimentActuacionsBC. */
	@Autowired
	private RepartimentActuacionsBC repartimentActuacionsBC;
	
	
	/**
	 * Canvi d'estat des del webService.
	 * 
	 * @param filtres
	 *            filtres associats amb el canvi d'estat.
	 * @return retorna un booleà informant del resultat.
	 */
	@Override
	public Boolean canviarEstatWS(ActuacioWSModelBean filtres, String dniUsuari) {
		CanviEstat canviEstat = CanviEstat.Factory.newInstance();
		// Long.valueOf throws NumberFormatException for a null or non-numeric code, and this
		// happens before the try, so such input propagates instead of yielding false.
		canviEstat.setIdPeticio(Long.valueOf(filtres.getCodiPeticio()));
		canviEstat.setIdActuacio(Long.valueOf(filtres.getCodiActuacio()));
		canviEstat.setCodiNouEstat(filtres.getNouEstat());
		// addNewUsuari creates the user child element, so the getUsuari call on the next line
		// returns that new element rather than null.
		canviEstat.addNewUsuari();
		canviEstat.getUsuari().setDni(dniUsuari);
		RetornCanviEstat ret;
		try {
			ret = actuacioBC.canviEstatTx(canviEstat);
		} catch (Exception e) {

			// Any exception, runtime ones included, becomes a synthetic reply with code -1 and the
			// exception message, so callers get false rather than an exception.
			ret = RetornCanviEstat.Factory.newInstance();
			ret.setCodiError(-1);
			ret.setDescError(e.getMessage());
		}

		// Only code 0 counts as success; for example, the -1 reply built above logs "ERROR -1: "
		// followed by the message and returns false.
		if (ret.getCodiError() == 0) {
			return true;
		} else {
			LOG.error("ERROR " + ret.getCodiError() + ": " + ret.getDescError());
			return false;
		}
	}
	
	
	/**
	 * Alta d'actuacio des del webService.
	 * 
	 */
	@Override
	public Long altaActuacioWS(Long idPeticio, String tipActuacio,Long codMetge, String dniUsuari, Long idServei) {

		AltaPeticio peticio = AltaPeticio.Factory.newInstance();
		peticio.setIdPeticio(idPeticio);
		peticio.setIdMetge(codMetge);
		peticio.setInformacioAddicional("info");
		// Each addNew call creates and attaches a child element, and the setters that follow fill
		// it in place.
		Prioritat prioritat = peticio.addNewPrioritat();
		// All five priority flags are always "N", whatever the caller passes.
		prioritat.setJurat("N");
		prioritat.setExcarcerat("N");
		prioritat.setVido("N");
		prioritat.setMenors("N");
		prioritat.setInterpret("N");
		Procediment procediment = peticio.addNewProcediment();
		// The organ, procedure type, number and year are fixed values and do not come from the
		// parameters.
		procediment.setCodiOrgan("735");
		procediment.setCodiProcediment("1");
		procediment.setNumProcediment("1");
		procediment.setAnyProcediment("2015");
		TipusActuacio actuacioTip = peticio.addNewTipusActuacio();
		actuacioTip.setCodiTipusActuacio(tipActuacio);
		// String.valueOf on a Long uses the Object overload, so a null idServei becomes the text
		// "null".
		actuacioTip.setCodiServei(String.valueOf(idServei)); 
		Usuari usuari = peticio.addNewUsuari();
		usuari.setDni(dniUsuari);
		usuari.setOrigen("TMS");

		try {
            // The id returned by actuacioBC is passed straight back. Only JusticiaSystemException
            // is logged with its stack trace and rethrown; other exceptions propagate without
            // being logged here.
            return actuacioBC.altaActuacioWSTx(xmlBeansHelper.actuacioXmlToEntity(peticio, true), null, IMLCConstants.ID_USUARI_EXT);
        } catch (JusticiaSystemException e) {
            LOG.error(Utils.getExceptionStackTrace(e));
            throw e;
        }
	}
	
	
	/**
	 * Mètode per repartir l'actuació WS entre els metges.
	 * @param formData formData
	 */
	@Override
	public void reparteix(ActuacioWSModelBean formData) {

		Actuacio actuacio = actuacioBC.obtenirActuacioByCodi(formData.getCodiActuacio());

		// An actuacio that already has a doctor is rejected with a system exception that wraps a
		// business exception, so assignment runs only for unassigned ones.
		if (null != actuacio.getMetge()) {
			throw JusticiaSystemException
			    .createSystemException(new JusticiaBusinessException("Ja hi ha un metge assignat"));
		}

		repartimentActuacionsBC.assignacioMetgeTx(actuacio);
	}

}
