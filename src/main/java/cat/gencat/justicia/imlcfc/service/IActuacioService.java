/*
 * Contract for work on an actuacio and its dependent records: Nota, documents, cites, Metge and
 * PreColab assignment, informes, diagnostics and sending to the jutjat. Most ids are Long, while
 * document ids are String. Many writes take an idUsuari, and several reads take a codiIdioma for
 * language-dependent text. Metge and PreColab assignment each come in a single form and a massive
 * form, the massive one taking a list of ActuacioResultDTO rows.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.domain.ComunicatCMFResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.DiagnosticDTO;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampInformeDTO;
import cat.gencat.justicia.imlcfc.model.domain.PreColabDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariSessioDTO;
import cat.gencat.justicia.imlcfc.model.entity.ActuacioPrecolab;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.model.entity.Metge;
import cat.gencat.justicia.imlcfc.model.entity.Nota;
import cat.gencat.justicia.imlcfc.model.entity.Plantilla;
import cat.gencat.justicia.imlcfc.model.form.ActuacioModelBean;

import java.util.Date;
import java.util.List;

/**
 * Serveis de Actuacio.
 */
public interface IActuacioService {

	/**
	 * Takes the whole ActuacioModelBean form rather than separate fields, and returns a Nota
	 * entity.
	 */
	Nota saveNota(ActuacioModelBean formData, Long idUsuari);

	void deleteNota(Long idNota);

	String actuacioRemoteCall(String param);

	/**
	 * canviContext is a primitive boolean, as on getInformeList, so every caller passes an
	 * explicit value.
	 */
	ActuacioModelBean getActuacio(Long id, String codiIdioma, boolean canviContext);

	void updateDadesGeneral(ActuacioDTO actuacio, Long idUsuari);

	DocumentacioDTO saveDocument(DocumentacioDTO documentDTO, String codiIdioma);

	/**
	 * Unlike the other document methods, this takes the whole UsuariSessioDTO rather than just an
	 * idUsuari.
	 */
	void deleteDocument(String idDocument, UsuariSessioDTO usuariSessio);

	DocumentacioDTO getDocument(String idDocument);

	DocumentacioDTO descarregarDocument(String idDocument);

	/**
	 * Takes an idDocumentumSignat, an identifier named separately from the idDocument used by
	 * descarregarDocument.
	 */
	DocumentacioDTO descarregarDocumentSignat(String idDocumentumSignat);

	/**
	 * Takes the field name as a String camp and returns its history rows for one actuacio, the
	 * counterpart of obtenirInfoHistoricCampInforme for informes.
	 */
	List<HistoricCampActuacioDTO> obternirInfoHistoricCampActuacio(Long idActuacio, String camp, String codiIdioma);

	void tancarActuacio(Long idActuacio, Long idUsuari);

	/**
	 * Returns a CitaDTO, while updateCita takes the same form bean and idUsuari, has no codiIdioma
	 * and returns nothing.
	 */
	CitaDTO saveCita(ActuacioModelBean formData, Long idUsuari, String codiIdioma);

	CitaDTO getCita(Long idCita);

	void deleteCita(Long idCita);

	Metge assignarMetge(Long idActuacio, Long idMetge, Long idUsuari);

	/**
	 * Massive variant of assignarMetge: takes the selected ActuacioResultDTO rows and one idMetge,
	 * and returns nothing instead of a Metge.
	 */
	void assignarMetgeMassivament(List<ActuacioResultDTO> actuacionsSeleccionades, Long idMetge, Long idUsuari);

	/**
	 * Returns a List<PreColabDTO>, as desassignarPreColab does; the profile id is a String
	 * idPerfil.
	 */
	List<PreColabDTO> assignarPreColab(Long idActuacio, Long idPreColab, String idPerfil);

	/**
	 * Takes the ActuacioPrecolab link entity itself rather than ids.
	 */
	List<PreColabDTO> desassignarPreColab(ActuacioPrecolab actPreColab);

	void assignarPreColabMassivament(List<ActuacioResultDTO> actuacionsSeleccionades, Long idPreColab, String idPerfil);

	void desassignarMetge(Long idActuacio, String motiuRebuig, Long idUsuari);

	void cancelarActuacio(Long idActuacio, Long idUsuari);

	Metge getDadesMetge(Long idMetge);

	/**
	 * Takes a date range, an isCitaJudici flag and a codiDivisio; getTasquesActuacioList differs
	 * by a String codiActuacio and has no codiIdioma.
	 */
	List<CitaDTO> getTasquesMetgeList(Long idMetge, Date dataIni, Date dataFi, boolean isCitaJudici, Long codiDivisio, String codiIdioma);

	List<CitaDTO> getTasquesActuacioList(String codiActuacio, Long idMetge, Date dataIni, Date dataFi, boolean isCitaJudici, Long codiDivisio);

	void updateCita(ActuacioModelBean formData, Long idUsuari );

	List<Informe> getInformeList(Long idActuacio, boolean canviContext);

	Long saveInforme(ActuacioModelBean formData, Long idUsuari);

	/**
	 * Overloaded: this form returns nothing, while the two-argument form also takes idActuacio and
	 * returns a List<Informe>, like deleteInforme.
	 */
	void updateIndRevisatPro(Long idActuacio);

	List<Informe> updateIndRevisatPro(Long idInforme, Long idActuacio);

	List<Informe> deleteInforme(Long idInforme, Long idActuacio, Long idUsuari);

	void tancarInforme(Long idInforme, Long idUsuari);

	List<HistoricCampInformeDTO> obtenirInfoHistoricCampInforme(Long idInforme, String camp, String codiIdioma);

	boolean isInformeSignat(Long idInforme);

	boolean isInformeAssociat(Long idCita);

	boolean isCitaJudici(Long idCita);

	/**
	 * Both valida methods return a boxed Boolean; unboxing a null result would throw
	 * NullPointerException.
	 */
	Boolean validaTancarActuacio(Long idActuacio);

	Boolean validaEsborrarActuacio(Long idActuacio);

	/**
	 * Returns a primitive int for a date and a codiTipusActuacio; obtenirHoraInici returns a
	 * String for the same kind of date.
	 */
	int obtenirTempsPredefinit(Date dataSeleccionada, String codiTipusActuacio);

	String obtenirHoraInici(Date dataSeleccionada);

	/**
	 * isTelematic is a boxed Boolean, the same type that isTipusComunicacioTelematic returns.
	 */
	void enviarAlJutjat(Long idInforme, Long idUsuari, Boolean isTelematic);

	Plantilla obtenirDadesPlantilla(Long idPlantilla, String codiIdioma);

	boolean obtenirIndSignExtPlantilla(Long idPlantilla, String codiIdioma);

	/**
	 * Same signature as validateSaveCita in IAgendaService: start and end Date, an idMetge and an
	 * idCita.
	 */
	boolean validateSaveCita(Date dataInici, Date dataFi, Long idMetge, Long idCita);

	boolean validaNumCitaJudici(Long idActuacio);

	void anulaCitasFuturas(Long idMetge, Long idActuacio, boolean volAnular);

	List<DiagnosticDTO> obtenirDiagnostictInformeList(Long idInforme, String codiIdioma);

	boolean obtenirSensePatologia(Long idInforme);

	Long obtenirPlantillaFromInforme(Long idInforme);

	Boolean isTipusComunicacioTelematic(Long idActuacio);

	void marcarRevisat(Long idInforme);

	void marcarRevisatProSollicitud(Long idInforme);

	boolean saveCodiLletratMagistrat(Long idInforme);

	void updateCodiLletratMagistrat(Long idInforme);

	boolean isOrganVinculat(Long idPeticio);

	boolean obtenirCanviCodiLletratMagistrat(Long idInforme);

	void marcarDocRevisat(String idDoc);

	ComunicatCMFResultDTO obtenirComunicatInicial(String numPartInicial);

	/**
	 * This and the next two methods take no parameters, unlike every other method here.
	 */
	boolean isEditorJWS();

	boolean isWin10Enabled();

	String obtenirPatternWindows10();
}
