/*
 * Contract for a metge's agenda: calendar search with a separate count, cita create, read, update
 * and delete with validation checks, the history of a cita field, and the agenda parameters with
 * their blocs and temps-resol rows. ParamAgendaMetgeModelBean carries the parameters together with
 * the blocs and temps lists, and the two refresh methods take that bean rather than ids.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampCitaDTO;
import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetge;
import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetgeBloc;
import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetgeResol;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.form.CercaCalendariModelBean;
import cat.gencat.justicia.imlcfc.model.form.CitaModelBean;
import cat.gencat.justicia.imlcfc.model.form.ParamAgendaMetgeModelBean;

import java.util.Date;
import java.util.List;

/**
 * Serveis de Agenda.
 */
public interface IAgendaService {

	/**
	 * The count and the list take the same CercaCalendariModelBean, so one filter can drive both.
	 */
	Long getCitesCercaCalendariCount(CercaCalendariModelBean formData);

	List<CitaDTO> getCitesCercaCalendari(CercaCalendariModelBean formData);

	String getNomCognomsUsuari(Long idUsuari);

	CitaDTO getCita(Long idCita);

	String agendaRemoteCall(String param);

	String getCodiTipusActuacio(Long idActuacio);

	Cita saveCita(CitaModelBean formData, Long idUsuari);

	void borrarCita(Long idCita);

	void updateCita(CitaModelBean formData, Long idUsuari);

	boolean validateSaveCita(Date dataInici, Date dataFi, Long idMetge, Long idCita);

	/**
	 * Same dates and idMetge as validateSaveCita, without the idCita parameter.
	 */
	boolean validateCohincidencia(Date dataInici, Date dataFi, Long idMetge);

	List<HistoricCampCitaDTO> obternirInfoHistoricCampCita(Long idCita, String camp, String codiIdioma);

	void updateAgendaMetge(AgenParamMetge agenParamMetge);

	/**
	 * Takes a primitive long, as getAgenParamMetgeByIdMetge does for idProfessional; passing a
	 * null Long throws NullPointerException on unboxing.
	 */
	ParamAgendaMetgeModelBean getAgenParamMetge(long idUsuari);

	ParamAgendaMetgeModelBean getAgenParamMetgeByIdMetge(long idProfessional);

	void saveAgendaMetgeBloc(AgenParamMetgeBloc agenParamMetgeBloc);

	void updateAgendaMetgeBloc(AgenParamMetgeBloc agenParamMetgeBloc);

	void refreshBlocs(ParamAgendaMetgeModelBean modelBean);

	/**
	 * Hours arrive as String values along with codiDia and codiTipusBloc; idBloc is a boxed Long
	 * and may be null, while idUsuari is primitive.
	 */
	boolean validateRangHoresBlocs(String horaIni, String horaFi, String codiDia, Long idBloc, long idUsuari, String codiTipusBloc);

	AgenParamMetgeBloc getAgenParamMetgeBloc(long idBloc);

	void deleteBloc(long idBloc);

	void saveAgendaMetgeResol(AgenParamMetgeResol agenParamMetgeResol);

	void updateAgendaMetgeResol(AgenParamMetgeResol agenParamMetgeResol);

	/**
	 * idTempsResol is a boxed Long and may be null; getTempsMinActuacio returns a Long for a
	 * tipusActuacio.
	 */
	boolean validateTempsActuacioUsuari(String tipusActuacio, long idUsuari, Long idTempsResol);

	Long getTempsMinActuacio(String tipusActuacio);

	void refreshTempsResol(ParamAgendaMetgeModelBean modelBean);

	void deleteTempsResol(long idTempsResol);

	AgenParamMetgeResol getAgenParamMetgeResol(long idTempsResol);

	Long obtenirIdMetgeByIdUsuari(Long idUsuari);

	boolean isInformeAssociat(Long idCita);

	boolean validaNumCitaJudici(Long idActuacio);

	boolean validaTipusCitaJudici(Long idActuacio);

	String obtenirResumActuacio(Long idActuacio, String codiIdioma);

	long getMaxCercaCalendari();
}
