/*
 * Exposes actuacio operations to the presentation tier as a stateless EJB: searching and counting,
 * loading the detail view, and editing notes, documents, appointments, reports, assigned doctors
 * and pre-collaborators. Almost every method hands its arguments to one of the Spring business
 * components that the autowiring interceptor injects, and returns that component's result
 * unchanged. A few methods add logic of their own: rebuilding the search filter, assembling the
 * detail model, looping over bulk assignments, and building a new Informe from form data. Several
 * write operations then re-read and return the refreshed list. Under SUPPORTS, each call joins the
 * caller's transaction if one exists and otherwise runs without one.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.imlcfc.bc.ActuacioBC;
import cat.gencat.justicia.imlcfc.bc.CitaBC;
import cat.gencat.justicia.imlcfc.bc.ComunicatCMFBC;
import cat.gencat.justicia.imlcfc.bc.DiagnosticBC;
import cat.gencat.justicia.imlcfc.bc.DocumentBC;
import cat.gencat.justicia.imlcfc.bc.InformeBC;
import cat.gencat.justicia.imlcfc.bc.ParametritzacioBC;
import cat.gencat.justicia.imlcfc.bc.PeticioBC;
import cat.gencat.justicia.imlcfc.bc.PlantillaBC;
import cat.gencat.justicia.imlcfc.bc.PreColabBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IActuacioDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.domain.ComunicatCMFResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.DiagnosticDTO;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampInformeDTO;
import cat.gencat.justicia.imlcfc.model.domain.PreColabDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariSessioDTO;
import cat.gencat.justicia.imlcfc.model.entity.ActuacioPrecolab;
import cat.gencat.justicia.imlcfc.model.entity.ClassificacioInforme;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.model.entity.Metge;
import cat.gencat.justicia.imlcfc.model.entity.MotiuCanvi;
import cat.gencat.justicia.imlcfc.model.entity.Nota;
import cat.gencat.justicia.imlcfc.model.entity.Plantilla;
import cat.gencat.justicia.imlcfc.model.entity.TipusInforme;
import cat.gencat.justicia.imlcfc.model.entity.UnitatGIT;
import cat.gencat.justicia.imlcfc.model.form.ActuacioModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaActuacioModelBean;
import cat.gencat.justicia.imlcfc.service.ActuacioServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IActuacioService;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.Date;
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
 * Bean que implementa els mètodes de la interfície IActuacioService. A aquests
 * mètodes s'exposen mètodes perquè els puguin utilitzar els components del nivell de
 * presentació.
 * <p>
 * Aquest Stateless Bean, per interceptor, rep injectats els beans Spring dels
 * components de negoci que fa servir.
 */

@Stateless(name = "ActuacioServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local(ActuacioServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ActuacioServiceEJBBean implements IActuacioService, IActuacioDataProvider {

  // Used only by the two bulk assignment loops, which write the full stack trace here before
  // throwing, because the exception they throw does not carry the original cause in its message.
  private static final Logger LOG = LogManager.getLogger(ActuacioServiceEJBBean.class.getName());

  // The Spring autowiring interceptor named on the class fills this field and the other business
  // components below, not EJB injection; each public method reaches the database only through
  // them.
  @Autowired
  private ActuacioBC actuacioBC;

  @Autowired
  private DocumentBC documentBC;

  @Autowired
  private CitaBC citaBC;

  @Autowired
  private InformeBC informeBC;

  @Autowired
  private PlantillaBC plantillaBC;

  @Autowired
  private DiagnosticBC diagnosticBC;

  @Autowired
  private PeticioBC peticioBC;

  @Autowired
  private ComunicatCMFBC comunicatCMFBC;

  // Used by the detail load and by single and bulk assignment and removal of pre-collaborators;
  // those methods re-read the actuacio's pre-collaborator list through this same component.
  @Autowired
  private PreColabBC preColabBC;
  
  // Read only by the three configuration getters at the end of the class, each of which fetches
  // one parameter value by its fixed key.
  @Autowired
  private ParametritzacioBC parametritzacioBC;

  /**
   * Mètode que retorna la llista d'actuacions segons criteri de filtre que
   * conté els valors a cercar i dades de paginació per mostrar-hi les files.
   * 
   * @param first indica la fila des de la qual ha de retornar info.
   * @param rows indica el número de files a retornar.
   * @param filter contindrà els valors a cercar.
   * @return la llista de resultats de la cerca.
   */
  @Override
  public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(final int first, final int rows,
      final DataCriteria<BaseSearchModelBean> filter) {
    // Creem un nou filtre específic del tipus CercaActuacioModelBean
    final DataCriteria<CercaActuacioModelBean> especificFilter =
        new DataCriteria<CercaActuacioModelBean>();
    // Afegim les condicions del paràmetre filter que conté el filtre de cerca de la pantalla
    especificFilter.setConditions((CercaActuacioModelBean) filter.getConditions());
    // Afegim l'ordenació del paràmetre filter
    especificFilter.setOrderings(filter.getOrderings());

    // The conditions held by the generic filter must really be a CercaActuacioModelBean, or the
    // cast above throws ClassCastException; null conditions get through the cast but fail here on
    // getCodiIdioma. The language code therefore comes from the same conditions object as the
    // search values.
    final List<BaseSearchResultDTO> result = actuacioBC.actuacioObtenirFilesAmbFiltreTr(first,
        rows, especificFilter,
        especificFilter.getConditions().getCodiIdioma());

    return result;
  }

  /**
   * Obté el total de files d'actuacions que coincideixen amb els filtres.
   * @param filter les condicions i ordenacions
   * @return el número de files.
   */
  @Override
  public int obtenirNumFilesAmbFiltre(final DataCriteria<BaseSearchModelBean> filter) {
    // Creem un nou filtre específic del tipus CercaActuacioModelBean
    final DataCriteria<CercaActuacioModelBean> especificFilter =
        new DataCriteria<CercaActuacioModelBean>();
    // Afegim les condicions del paràmetre filter que conté el filtre de cerca de la pantalla
    especificFilter.setConditions((CercaActuacioModelBean) filter.getConditions());
    // Afegim l'ordenació del paràmetre filter
    especificFilter.setOrderings(filter.getOrderings());

    // Rebuilds the filter exactly as obtenirFilesAmbFiltre does, so the total row count and the
    // paged rows are computed from the same conditions and language.
    return actuacioBC.actuacioObtenirNumFilesAmbFiltreTr(especificFilter,
        especificFilter.getConditions().getCodiIdioma());
  }

  /** {@inheritDoc} */
  @Override
  public Nota saveNota(final ActuacioModelBean formData, final Long idUsuari) {
    return actuacioBC.saveNotaTx(formData, idUsuari);
  }

  /** {@inheritDoc} */
  @Override
  public void deleteNota(final Long idNota) {
    actuacioBC.deleteNotaTx(idNota);
  }

  /** {@inheritDoc} */
  @Override
  public String actuacioRemoteCall(final String param) {

    // Returns the fixed text "Remote" whatever param holds, without calling any business
    // component.
    return "Remote";
  }

  /**
   * Mètode que retorna el model del detall d'actuació.
   * 
   * @param id indica l'ID de l'actuació.
   * @param codiIdioma idioma
   * @param canviContext indica si només cal carregar els documents adjunts de context
   * @return el model del detall d'actuació.
   */
  @Override
  public ActuacioModelBean getActuacio(final Long id, final String codiIdioma, final boolean canviContext) {


    // The attachment and note lookups below are keyed by the code of the actuacio loaded here,
    // while the pre-collaborator lookup uses the id argument directly. If the result or its
    // actuacio is null, the calls below throw NullPointerException.
    final ActuacioModelBean actMB = actuacioBC.getActuacioTr(id, codiIdioma);

    // On a context change only the context attachments replace the document list; the notes and
    // pre-collaborator lists stay as getActuacioTr returned them.
    if (canviContext) {
      actMB.setDocumentsList(documentBC
      .getAdjuntsActuacioContextTr(actMB.getActuacio().getCodiActuacio(), codiIdioma));
    } else {
      // Obtenim la llista de docs per mostrar al panell "Documents adjunts"
      actMB.setDocumentsList(
        documentBC.getAdjuntsActuacioTr(actMB.getActuacio().getCodiActuacio(), codiIdioma));
      // Obtenim la llista de notes adjuntes per mostrar-la al panell "Notes actuació"
      actMB.setNotesList(actuacioBC.getNotesAdjuntesActuacioTr(actMB.getActuacio().getCodiActuacio()));
      // Keyed by the numeric id rather than the actuacio code, the same list that assignarPreColab
      // and desassignarPreColab return after their changes.
      actMB.setPreColabList(preColabBC.obtenirPreColabActuacioTr(id));
    }

    return actMB;
  }

  /** {@inheritDoc} */
  @Override
  public void updateDadesGeneral(final ActuacioDTO actuacio, final Long idUsuari) {
    actuacioBC.updateDadesGeneralTx(actuacio, idUsuari);
  }

  /** {@inheritDoc} */
  @Override
  public DocumentacioDTO saveDocument(final DocumentacioDTO documentDTO, final String codiIdioma) {
    return documentBC.saveDocumentTx(documentDTO, codiIdioma);
  }

  /** {@inheritDoc} */
  @Override
  public void deleteDocument(final String idDocument, final UsuariSessioDTO usuariSessio) {
    documentBC.deleteDocumentTx(idDocument, usuariSessio);
  }

  /** {@inheritDoc} */
  @Override
  public DocumentacioDTO getDocument(final String idDocument) {
    return documentBC.getDocumentTr(idDocument);
  }

  /** {@inheritDoc} */
  @Override
  public DocumentacioDTO descarregarDocument(final String idDocument) {
    return documentBC.descarregarDocumentTr(idDocument);
  }

  /** {@inheritDoc} */
  @Override
  public DocumentacioDTO descarregarDocumentSignat(final String idDocumentumSignat) {
    return documentBC.descarregarDocumentByIdDocumentumTr(idDocumentumSignat);
  }

  /** {@inheritDoc} */
  @Override
  public List<HistoricCampActuacioDTO> obternirInfoHistoricCampActuacio(final Long idActuacio,
      final String camp, final String codiIdioma) {
    return actuacioBC.obternirInfoHistoricCampActuacioTr(idActuacio, camp, codiIdioma);
  }

  /** {@inheritDoc} */
  @Override
  public void tancarActuacio(final Long idActuacio, final Long idUsuari) {
    actuacioBC.tancarActuacioTx(idActuacio, idUsuari);
  }

  /** {@inheritDoc} */
  @Override
  public CitaDTO saveCita(final ActuacioModelBean formData, final Long idUsuari,
      final String codiIdioma) {
    return citaBC.saveCitaTasquesTx(formData, idUsuari, codiIdioma);
  }

  /** {@inheritDoc} */
  @Override
  public CitaDTO getCita(final Long idCita) {
    return citaBC.getCitaTr(idCita);
  }

  /** {@inheritDoc} */
  @Override
  public void deleteCita(final Long idCita) {
    citaBC.deleteCitaTx(idCita);
  }

  /** {@inheritDoc} */
  @Override
  public Metge assignarMetge(final Long idActuacio, final Long idMetge, final Long idUsuari) {
    // Passes the same fixed false flag as assignarMetgeMassivament, so single and bulk assignment
    // of a doctor go through an identical call.
    return actuacioBC.assignarMetgeTx(idActuacio, idMetge, idUsuari, false);
  }

  /** {@inheritDoc} */
  @Override
  public void assignarMetgeMassivament(final List<ActuacioResultDTO> actuacionsSeleccionades,
      final Long idMetge, final Long idUsuari) {
    // Assigns each selected actuacio in its own call and stops at the first failure. With A, B and
    // C selected and B failing, A has already been processed, the error names B's code, and C is
    // never attempted. An empty list does nothing.
    for (ActuacioResultDTO act : actuacionsSeleccionades) {
      try {
        actuacioBC.assignarMetgeTx(act.getId(), idMetge, idUsuari, false);
      } catch (Exception e) {
        LOG.error(Utils.getExceptionStackTrace(e));
        // The original exception only reaches the log. The caller gets a system exception wrapping
        // a business exception built from the message key, the fixed argument "4" and the failing
        // actuacio's code.
        throw JusticiaSystemException.createSystemException(
            new JusticiaBusinessException("jsf.gestioActuacio.msg.errorActuacioCodi",
            "4", act.getCodiActuacio()));
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public List<PreColabDTO> assignarPreColab(final Long idActuacio, final Long idPreColab,
      final String idPerfil) {
    // After assigning, re-reads the actuacio's full pre-collaborator list, so the caller can
    // redraw it without a second request.
    preColabBC.assignarPreColaboradorTx(idActuacio, idPerfil, idPreColab);
    return preColabBC.obtenirPreColabActuacioTr(idActuacio);
  }

  /** {@inheritDoc} */
  @Override
  public List<PreColabDTO> desassignarPreColab(final ActuacioPrecolab actPreColab) {
    // The actuacio whose list is re-read comes from the removed link itself, so actPreColab must
    // carry its actuacio id.
    preColabBC.desassignarPreColaboradorTx(actPreColab);
    return preColabBC.obtenirPreColabActuacioTr(actPreColab.getIdActuacio());
  }

  /** {@inheritDoc} */
  @Override
  public void assignarPreColabMassivament(final List<ActuacioResultDTO> actuacionsSeleccionades,
      final Long idPreColab, final String idPerfil) {
    // Behaves like assignarMetgeMassivament: one assignment per selected actuacio, stopping at the
    // first failure, which is logged and rethrown with that actuacio's code.
    for (ActuacioResultDTO act : actuacionsSeleccionades) {
      try {
        preColabBC.assignarPreColaboradorTx(act.getId(), idPerfil, idPreColab);
      } catch (Exception e) {
        LOG.error(Utils.getExceptionStackTrace(e));
        throw JusticiaSystemException.createSystemException(
            new JusticiaBusinessException("jsf.gestioActuacio.msg.errorActuacioCodi",
            "4", act.getCodiActuacio()));
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public void desassignarMetge(final Long idActuacio, final String motiuRebuig,
      final Long idUsuari) {
    // The fourth argument is always null from this entry point.
    actuacioBC.desassignarMetgeTx(idActuacio, motiuRebuig, idUsuari, null);
  }

  /** {@inheritDoc} */
  @Override
  public void cancelarActuacio(final Long idActuacio, final Long idUsuari) {
    actuacioBC.cancelarActuacioTx(idActuacio, idUsuari);
  }

  /** {@inheritDoc} */
  @Override
  public Metge getDadesMetge(final Long idMetge) {
    return actuacioBC.getDadesMetgeTr(idMetge);
  }

  /** {@inheritDoc} */
  @Override
  public List<CitaDTO> getTasquesMetgeList(final Long idMetge, final Date dataIni,
      final Date dataFi, final boolean isCitaJudici, final Long codiDivisio,
      final String codiIdioma) {
    return actuacioBC.getTasquesMetgeListTr(idMetge, dataIni, dataFi, isCitaJudici, codiDivisio, codiIdioma);
  }

  /** {@inheritDoc} */
  @Override
  public List<CitaDTO> getTasquesActuacioList(final String codiActuacio,
      final Long idMetge, final Date dataIni,
      final Date dataFi, final boolean isCitaJudici, final Long codiDivisio) {
    return actuacioBC.getTasquesActuacioListTr(codiActuacio, idMetge, dataIni, dataFi, isCitaJudici, codiDivisio);
  }

  /** {@inheritDoc} */
  @Override
  public void updateCita(final ActuacioModelBean formData, final Long idUsuari
     ) {
    citaBC.updateCitaTasquesTx(formData, idUsuari);
  }

  /** {@inheritDoc} */
  @Override
  public List<Informe> getInformeList(final Long idActuacio, final boolean canviContext) {
    // The context flag picks the context report list instead of the ordinary one, matching the
    // split that getActuacio makes for attachments.
    if (canviContext) {
      return informeBC.getInformeListContextTr(idActuacio);
    }

    return informeBC.getInformeListTr(idActuacio);
  }

  /** {@inheritDoc} */
  @Override
  public Long saveInforme(final ActuacioModelBean formData, final Long idUsuari) {
    // Copies the report fields the form provides onto a fresh entity, then derives its sending,
    // signature, review and request flags from the chosen template and the form before the report
    // is created.
    final Informe inf = new Informe();
    inf.setCodiPlantilla(formData.getPlantillaInforme());
    inf.setCodiIdioma(formData.getPlantillaIdioma());
    inf.setDescripcio(formData.getDescripcioInforme());
    inf.setIdActuacio(formData.getActuacio().getId());
    inf.setIdCita(formData.getCitaInforme());
    inf.setRequereixSignatura(formData.getSignatura());

    // Type and classification are attached as new objects that hold only the selected code.
    final TipusInforme ti = new TipusInforme();
    ti.setCodi(formData.getTipusInforme());
    inf.setTipus(ti);

    final ClassificacioInforme ci = new ClassificacioInforme();
    ci.setCodi(formData.getClassificacioInforme());
    inf.setClassificacio(ci);

    // Template is looked up by the form's template code and language; its flags drive the two
    // settings below, so a null result makes the next line throw NullPointerException.
    final Plantilla plantilla = plantillaBC.getPlantillaTr(formData.getPlantillaInforme(), 
        formData.getPlantillaIdioma());
    
    // A template with no court-sending flag is treated as not sent to court, so enviamentJutjat is
    // never left null.
    if (null != plantilla.getEnviamentJutjat()) {
      inf.setEnviamentJutjat(plantilla.getEnviamentJutjat());
    } else {
      inf.setEnviamentJutjat(false);
    }
    
    // External signature needs both an actuacio code starting with "AA" and a non-null template
    // flag. For example, code "AA15" with a template flag of true gives true, while "BB15" gives
    // false whatever the template says.
    if (formData.getActuacio().getCodiActuacio().startsWith("AA")
        && null != plantilla.getSignaturaExterna()) {
      inf.setSignaturaExterna(plantilla.getSignaturaExterna());
    } else {
      inf.setSignaturaExterna(false);
    }
    
    // Unboxing is possible here because enviamentJutjat was set to a non-null value above; reports
    // sent to court start with review "N", others with no review value.
    if (inf.getEnviamentJutjat()) {
      inf.setIndRevisat("N");
    } else {
      inf.setIndRevisat(null);
    }

    // Every new report starts with professional review "N" and its request-review flag false,
    // whatever the form holds.
    inf.setIndRevisatPro("N");

    inf.setIndRevisatProSol(Boolean.FALSE);

    // A null request flag counts as false. When the flag is true, the destination service is built
    // from idServeiDesti, which must then be non-null or longValue throws.
    if (null != formData.getSollicitud() && formData.getSollicitud()) {
      inf.setSollicitud(formData.getSollicitud());

      final UnitatGIT serveiDesti = new UnitatGIT();
      serveiDesti.setCodi(formData.getIdServeiDesti().longValue());
      inf.setServeiDesti(serveiDesti);
    } else {
      inf.setSollicitud(Boolean.FALSE);
    }

    // En entorn local no es crea la carpeta al gestor documental
    if (!"LOC".equals(System.getProperty("entorn"))) {
      // Skipped only when the "entorn" system property equals "LOC"; an unset property still
      // creates the folder. The folder is created before the report is generated.
      informeBC.crearCarpetaGDOTx(inf, idUsuari);
    }

    // Returns the identifier produced by generarInformeTx, passing the form's choice on whether
    // pre-collaborators are included.
    return informeBC.generarInformeTx(inf, idUsuari, formData.getInclourePreColab());
  }

  /** {@inheritDoc} */
  @Override
  public void updateIndRevisatPro(final Long idActuacio) {
    // Goes through actuacioBC for the whole actuacio, unlike the two-argument overload below,
    // which marks a single report through informeBC and returns the refreshed list.
    actuacioBC.updateIndRevisatPro(idActuacio);
  }

  /** {@inheritDoc} */
  @Override
  public List<Informe> updateIndRevisatPro(final Long idInforme, final Long idActuacio) {
    informeBC.updateIndRevisatPro(idInforme);
    return informeBC.getInformeListTr(idActuacio);
  }

  /** {@inheritDoc} */
  @Override
  public List<Informe> deleteInforme(final Long idInforme, final Long idActuacio,
      final Long idUsuari) {
    // The list returned is read for the idActuacio the caller passes, after the deletion has run.
    informeBC.deleteInformeTx(idInforme, idUsuari);
    return informeBC.getInformeListTr(idActuacio);
  }

  /** {@inheritDoc} */
  @Override
  public void tancarInforme(final Long idInforme, final Long idUsuari) {
    // Every close uses a change reason with the fixed code "M", the same reason enviarAlJutjat
    // builds.
    final MotiuCanvi motiuCanvi = new MotiuCanvi();
    motiuCanvi.setCodi("M");
    informeBC.tancarInformeTx(idInforme, idUsuari, motiuCanvi);
  }

  /** {@inheritDoc} */
  @Override
  public List<HistoricCampInformeDTO> obtenirInfoHistoricCampInforme(final Long idInforme,
      final String camp, final String codiIdioma) {
    return informeBC.obtenirInfoHistoricCampInforme(idInforme, camp, codiIdioma);
  }

  /** {@inheritDoc} */
  @Override
  public boolean isInformeSignat(final Long idInforme) {
    return informeBC.isInformeSignatTr(idInforme);
  }

  /** {@inheritDoc} */
  @Override
  public boolean isInformeAssociat(final Long idCita) {
    return informeBC.isInformeAssociatTr(idCita);
  }

  /** {@inheritDoc} */
  @Override
  public boolean isCitaJudici(final Long idCita) {
    // An appointment counts as a court appointment only when its type code is exactly "C"; a null
    // code gives false, but a missing appointment or type throws NullPointerException.
    return "C".equals(citaBC.getCitaTr(idCita).getTipusCita().getCodi());
  }

  /** {@inheritDoc} */
  @Override
  public Boolean validaTancarActuacio(final Long idActuacio) {
    return actuacioBC.validaTancarActuacioTr(idActuacio);
  }

  /** {@inheritDoc} */
  @Override
  public Boolean validaEsborrarActuacio(final Long idActuacio) {
    return actuacioBC.validaEsborrarActuacioTr(idActuacio);
  }

  /** {@inheritDoc} */
  @Override
  public int obtenirTempsPredefinit(final Date dataSeleccionada, final String codiTipusActuacio) {
    return actuacioBC.obtenirTempsPredefinit(dataSeleccionada, codiTipusActuacio);
  }

  /** {@inheritDoc} */
  @Override
  public String obtenirHoraInici(final Date dataSeleccionada) {
    return actuacioBC.obtenirHoraInici(dataSeleccionada);
  }

  /** {@inheritDoc} */
  @Override
  public void enviarAlJutjat(final Long idInforme, final Long idUsuari, final Boolean isTelematic) {
    final MotiuCanvi motiuCanvi = new MotiuCanvi();
    motiuCanvi.setCodi("M");
    informeBC.enviarAlJutjatTx(idInforme, idUsuari, isTelematic, motiuCanvi);
  }

  /** {@inheritDoc} */
  @Override
  public Plantilla obtenirDadesPlantilla(final Long idPlantilla, final String codiIdioma) {
    return plantillaBC.getPlantillaTr(idPlantilla, codiIdioma);
  }

  /** {@inheritDoc} */
  @Override
  public boolean obtenirIndSignExtPlantilla(final Long idPlantilla, final String codiIdioma) {
    final Plantilla plantilla = plantillaBC.getPlantillaTr(idPlantilla, codiIdioma);
    // Boolean.TRUE.equals treats a null template flag as false, so only an explicit true returns
    // true.
    if (Boolean.TRUE.equals(plantilla.getSignaturaExterna())) {
      return true;
    }
    return false;
  }

  /** {@inheritDoc} */
  @Override
  public boolean validateSaveCita(final Date dataInici, final Date dataFi, final Long idMetge,
      final Long idCita) {
    return citaBC.validateSaveCitaTr(dataInici, dataFi, idMetge, idCita);
  }

  /** {@inheritDoc} */
  @Override
  public boolean validaNumCitaJudici(final Long idActuacio) {
    return citaBC.validaNumCitaJudiciTr(idActuacio);
  }

  /** {@inheritDoc} */
  @Override
  public void anulaCitasFuturas(final Long idMetge, final Long idActuacio, final boolean volAnular) {
    citaBC.anulaCitasFuturasTx(idMetge, idActuacio, volAnular);
  }

  /** {@inheritDoc} */
  @Override
  public List<DiagnosticDTO> obtenirDiagnostictInformeList(final Long idInforme, final String codiIdioma) {
    return diagnosticBC.obtenirDiagnosticList(idInforme, codiIdioma);
  }

  /** {@inheritDoc} */
  @Override
  public boolean obtenirSensePatologia(final Long idInforme) {
    return informeBC.sensePatologiaTr(idInforme);
  }

  /** {@inheritDoc} */
  @Override
  public Long obtenirPlantillaFromInforme(final Long idInforme) {
    // The report must exist: a null result from getInformeTr makes this method throw rather than
    // return null.
    final Informe inf = informeBC.getInformeTr(idInforme);
    return inf.getCodiPlantilla();
  }

  /** {@inheritDoc} */
  @Override
  public Boolean isTipusComunicacioTelematic(final Long idActuacio) {
    return informeBC.isTipusComunicacioTelematic(idActuacio);
  }

  /** {@inheritDoc} */
  @Override
  public void marcarRevisat(final Long idInforme) {
    informeBC.marcarRevisatTx(idInforme);
  }

  /** {@inheritDoc} */
  @Override
  public void marcarRevisatProSollicitud(final Long idInforme) {
    informeBC.marcarRevisatProSollicitudTx(idInforme);
  }

  /** {@inheritDoc} */
  @Override
  public boolean saveCodiLletratMagistrat(final Long idInforme) {
    return informeBC.saveCodiLletratMagistratTx(idInforme);
  }

  /** {@inheritDoc} */
  @Override
  public void updateCodiLletratMagistrat(final Long idInforme) {
    informeBC.updateCodiLletratMagistratTx(idInforme);
  }

  /** {@inheritDoc} */
  @Override
  public boolean isOrganVinculat(final Long idPeticio) {
    return peticioBC.isOrganVinculatTr(idPeticio);
  }

  /** {@inheritDoc} */
  @Override
  public boolean obtenirCanviCodiLletratMagistrat(final Long idInforme) {
    return informeBC.obtenirCanviCodiLletratMagistratTr(idInforme);
  }

  /** {@inheritDoc} */
  @Override
  public void marcarDocRevisat(final String idDoc) {
    documentBC.marcarDocRevisatTx(idDoc);
  }

  /** {@inheritDoc} */
  @Override
  public ComunicatCMFResultDTO obtenirComunicatInicial(final String numPartInicial) {
    return comunicatCMFBC.getComunicatInicialCMFTr(numPartInicial);
  }
  
  /** {@inheritDoc} */
  @Override
  public boolean isEditorJWS() {
    // True only when the parameter is exactly "S"; a missing, empty, "s" or "N" value gives false.
    final String indEditorJWS = parametritzacioBC.obtenirValorParametreTr("EDI_JWS");
    return !Utils.isBuit(indEditorJWS) && "S".equals(indEditorJWS);
  }
  
  /** {@inheritDoc} */
  @Override
  public boolean isWin10Enabled() {
    // Same rule as isEditorJWS: only the exact value "S" enables it.
    final String indWin10Enabled = parametritzacioBC.obtenirValorParametreTr("WIN_10");
    return !Utils.isBuit(indWin10Enabled) && "S".equals(indWin10Enabled);
  }
  
  /** {@inheritDoc} */
  @Override
  public String obtenirPatternWindows10() {
    // Returned as stored, so the caller must cope with a null or empty value when the parameter is
    // not configured.
    return parametritzacioBC.obtenirValorParametreTr("PATTERN_WIN_10");
  }
}
