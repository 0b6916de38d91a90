/*
 * Builds the parameter bean that an editor applet needs to open or create a report document, and
 * passes report lifecycle actions (validate, close, link a stored document) and lookups on to the
 * business components. omplenaParametresApplet joins the report, its template, the action codes
 * and configured values (docbase, server address, static components path, unit id) into one
 * AppletEDIModelBean. Validation can close a report at once, and closing records a reason code
 * that tells an automatic close from a manual one. The bean runs with SUPPORTS, so each call joins
 * the caller's transaction if there is one and otherwise runs without one.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.ActuacioBC;
import cat.gencat.justicia.imlcfc.bc.CitaBC;
import cat.gencat.justicia.imlcfc.bc.InformeBC;
import cat.gencat.justicia.imlcfc.bc.ParametritzacioBC;
import cat.gencat.justicia.imlcfc.bc.PlantillaBC;
import cat.gencat.justicia.imlcfc.model.domain.UsuariSessioDTO;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.model.entity.MotiuCanvi;
import cat.gencat.justicia.imlcfc.model.entity.Plantilla;
import cat.gencat.justicia.imlcfc.model.form.AppletEDIModelBean;
import cat.gencat.justicia.imlcfc.service.AppletEDIServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IAppletEDIService;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * The Class AppletEDIServiceEJBBean.
 */

@Stateless(name = "AppletEDIServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local(AppletEDIServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(value = TransactionManagementType.CONTAINER)

public class AppletEDIServiceEJBBean implements IAppletEDIService {

	/** The gdo docbase. */
	@Value("${gdo.docbase}")
	private String gdoDocbase;

	/** The serverip. */
	@Value("${edi.serverip}")
	private String serverip;

	/** The path components. */
	@Value("${edi.path.apache.staticcomponents}")
	private String pathComponents;

	/** The plantilla bc. */
	@Autowired
	private PlantillaBC plantillaBC;

	/** The actuacio bc. */
	@Autowired
	private ActuacioBC actuacioBC;

	/** The informe bc. */
	@Autowired
	private InformeBC informeBC;

	/** The cita bc. */
	@Autowired
	private CitaBC citaBC;

	/** The parametritzacio bc. */
	@Autowired
	private ParametritzacioBC parametritzacioBC;

	// Fills the bean from four reads: the report, the template in the given language, and the
	// action code and action type code of the report's action.
	@Override
	public AppletEDIModelBean omplenaParametresApplet(final Long idInforme, final Long codiPlantilla,
			final String codiIdioma, final UsuariSessioDTO u, final Boolean consulta, final String esNou) {
		final Informe inf = informeBC.getInformeTr(idInforme);
		final Plantilla plantillaEDI = plantillaBC.getPlantillaTr(codiPlantilla, codiIdioma);
		final String codiActuacio = actuacioBC.getCodiActuacioTr(inf.getIdActuacio());
		final String codiTipusActuacio = actuacioBC.getCodiTipusActuacioTr(inf.getIdActuacio());
		final AppletEDIModelBean dades = new AppletEDIModelBean();

		dades.setPathComponents(this.pathComponents);

		// consulta is a Boolean that is unboxed here, so a null value throws NullPointerException;
		// true marks read-only mode "C" and false marks edit mode "E".
		if (consulta) {
			dades.setConsultaEdicio("C");
		} else {
			dades.setConsultaEdicio("E");
		}

		dades.setUsuari(u.getUsuari().getCodiUsuari());
		dades.setIdUnitat(Long.valueOf(informeBC.obtenirValorParametre("ID_UNITAT_IMLC_GDO")));
		dades.setDocBase(gdoDocbase);

		// A null esNou falls to the else branch. For a new document the file name is the action
		// type code, then the report id, "_", a yyyyMMddHHmmss timestamp and ".odt": type "XY"
		// with id 42 gives "XY42_" plus 14 digits plus ".odt".
		if ("S".equals(esNou)) {
			final StringBuilder nomFitxer = new StringBuilder(codiTipusActuacio);
			nomFitxer.append(idInforme.toString());
			nomFitxer.append("_").append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			nomFitxer.append(".odt");
			dades.setNomFitxer(nomFitxer.toString());
		} else {
			dades.setIdDocument(inf.getIdDocumentum());
		}

		dades.setIdPlantilla(plantillaEDI.getIdDocumentum());
		dades.setCodiPlantilla(plantillaEDI.getCodi());
		dades.setIdiomaPlantDoc(plantillaEDI.getCodiIdioma());
		dades.setEsNou(esNou);
		dades.setPathServidor(this.serverip);
		// codiActuacio needs at least 12 characters or substring throws. The fields are taken out
		// of order: characters 2–7, then 8–11, then 0–1, then the constant "1" and the unit id,
		// joined by "__sep__". For example "AB1234567890" with unit U gives
		// "123456__sep__7890__sep__AB__sep__1__sep__U".
		dades.setDadesPropietari(new StringBuilder(codiActuacio.substring(2, 8)).append("__sep__")
				.append(codiActuacio.substring(8, 12)).append("__sep__")
				.append(codiActuacio.substring(0, 2)).append("__sep__").append("1")
				.append("__sep__")
				.append(informeBC.obtenirValorParametre("ID_UNITAT_IMLC_GDO")).toString());
		dades.setIdInforme(inf.getIdInforme());
		dades.setCodiEstatInforme(inf.getEstat().getCodi());
		// Codes and values are built in step, so position n in one string matches position n in
		// the other. For example ":ID_ACTUACIO, :ID_INFORME, :CODI_IDIOMA" pairs with "5, 42, ca".
		final StringBuilder codisParam = new StringBuilder();
		final StringBuilder valorsParam = new StringBuilder();

		codisParam.append(":ID_ACTUACIO").append(", ");
		valorsParam.append(inf.getIdActuacio()).append(", ");

		codisParam.append(":ID_INFORME").append(", ");
		valorsParam.append(inf.getIdInforme()).append(", ");

		codisParam.append(":CODI_IDIOMA");
		valorsParam.append(dades.getIdiomaPlantDoc());

		dades.setCodisParam(codisParam.toString());
		dades.setValorsParam(valorsParam.toString());

		dades.setInfSignatura(inf.getRequereixSignatura());
		// Set true only when the assigned doctor in the action summary is not empty according to
		// Utils.isBuit.
		dades.setMetgeAssignat(!Utils.isBuit(actuacioBC.getResumActuacioTr(inf.getIdActuacio(), codiIdioma).getMetgeAssignat()));

		return dades;
	}

	// A report that needs no signature is closed right after validation with reason code "A". A
	// report that needs one stays validated so it can be signed. getRequereixSignatura is unboxed,
	// so a null value throws.
	@Override
	public void validarInforme(final Long idInforme, final Long idUsuari) {
		final Informe inf = informeBC.validarInformeTx(idInforme, idUsuari);
		if (!inf.getRequereixSignatura()) {
			// tancar informe
			final MotiuCanvi motiuCanvi = new MotiuCanvi();
			motiuCanvi.setCodi("A");
			informeBC.tancarInformeTx(idInforme, idUsuari, motiuCanvi);
		}
	}

	// The request data is updated before validation runs, so any automatic close in validarInforme
	// happens after that update.
	@Override
	public void validarInformeSollicitud(final Long idInforme, final Long idUsuari, final Boolean ambDesassignacio) {
		informeBC.updateDadesSollicitudTx(idInforme, ambDesassignacio);
		validarInforme(idInforme, idUsuari);
	}

	// Closes the report with reason code "M", unlike the "A" code used by the close that follows
	// validation.
	@Override
	public void tancarInforme(final Long idInforme, final Long idUsuari) {
		// tancar informe
		final MotiuCanvi motiuCanvi = new MotiuCanvi();
		motiuCanvi.setCodi("M");
		informeBC.tancarInformeTx(idInforme, idUsuari, motiuCanvi);
	}

	@Override
	public int obtenirColaboradorsNoAssignatsCount(final Long idInforme) {
		return informeBC.obtenirColaboradorsNoAssignatsCountTr(idInforme);

	}

	// The document id, owner unit and document name are written only the first time, while the
	// report has no document id yet. A report that already has one keeps its document link, yet
	// updateInformeTx still runs for it.
	@Override
	public void updateDadesInforme(final Long idInforme, final String nomDocumentum, final String idDocumentum,
			final Long idServei, final Long idUsuari) {

		final Informe inf = informeBC.getInformeTr(idInforme);

		if (null == inf.getIdDocumentum()) {
			inf.setIdDocumentum(idDocumentum);
			inf.setIdUnitatPropietaria(Long.valueOf(informeBC.obtenirValorParametre("ID_UNITAT_IMLC_GDO")));
			inf.setNomDocumentum(nomDocumentum);
		}

		informeBC.updateInformeTx(inf, idUsuari);

	}

	@Override
	public boolean sensePatologia(final Long idInforme) {
		return informeBC.sensePatologiaTr(idInforme);

	}

	@Override
	public boolean senseDiagnostic(final Long codiPlantilla) {
		return plantillaBC.senseDiagnosticTr(codiPlantilla);
	}

	@Override
	public boolean isDiagnosticInformat(final Long idInforme) {
		return informeBC.isDiagnosticInformatTr(idInforme);
	}

	@Override
	public boolean obtenirCanviCodiLletratMagistrat(final Long idInforme) {
		return informeBC.obtenirCanviCodiLletratMagistratTr(idInforme);
	}

	@Override
	public boolean isCodiLletratMagistratInformat(final Long idInforme) {
		return informeBC.isCodiLletratMagistratInformatTr(idInforme);
	}

	@Override
	public boolean obtenirIndSigExt(final Long idInforme) {
		return informeBC.obtenirIndSigExtTr(idInforme);
	}

	@Override
	public String obtenirDescServeiDesti(final Long idServeiDesti, final String codiIdioma) {
		return informeBC.obtenirDescServeiDestiTr(idServeiDesti, codiIdioma);
	}

	// Saving is allowed only while the report's state code is "ESB" or "NSG"; any other state
	// returns false.
	@Override
	public boolean isValidDesar(final Long idInforme) {
		final Informe inf = informeBC.getInformeTr(idInforme);
		return "ESB".equals(inf.getEstat().getCodi())
				|| "NSG".equals(inf.getEstat().getCodi());
	}

}
