package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.ActuacioBC;
import cat.gencat.justicia.imlcfc.bc.AgendaBC;
import cat.gencat.justicia.imlcfc.bc.CitaBC;
import cat.gencat.justicia.imlcfc.bc.HistorialForenseBC;
import cat.gencat.justicia.imlcfc.bc.InformeBC;
import cat.gencat.justicia.imlcfc.bc.ParametritzacioBC;
import cat.gencat.justicia.imlcfc.bc.PeticioBC;
import cat.gencat.justicia.imlcfc.bc.UsuariBC;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampCitaDTO;
import cat.gencat.justicia.imlcfc.model.domain.PeticioDTO;
import cat.gencat.justicia.imlcfc.model.domain.SubjecteDTO;
import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetge;
import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetgeBloc;
import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetgeResol;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.entity.Municipi;
import cat.gencat.justicia.imlcfc.model.entity.OrganJudicial;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacio;
import cat.gencat.justicia.imlcfc.model.entity.TipusBlocAgenda;
import cat.gencat.justicia.imlcfc.model.form.CercaCalendariModelBean;
import cat.gencat.justicia.imlcfc.model.form.CitaModelBean;
import cat.gencat.justicia.imlcfc.model.form.ParamAgendaMetgeModelBean;
import cat.gencat.justicia.imlcfc.service.AgendaServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IAgendaService;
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
 * 
 * AgendaServiceEJBBean de Justicia
 * 
 */
@Stateless(name = "AgendaServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local({ AgendaServiceEJBLocal.class })
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AgendaServiceEJBBean implements IAgendaService {
	/** AgendaBC. */
	@Autowired
	private AgendaBC agendaBC;

	/** ActuacioBC. */
	@Autowired
	private ActuacioBC actuacioBC;

	/** PeticioBC. */
	@Autowired
	private PeticioBC peticioBC;

	/** HistorialForenseBC. */
	@Autowired
	private HistorialForenseBC historialForenseBC;

	/** CitaBC. */
	@Autowired
	private CitaBC citaBC;
	
	/** UsuariBC. */
	@Autowired
	private UsuariBC usuariBC;
	
	/** InformeBC. */
	@Autowired
	private InformeBC informeBC;
	
	/** ParametritzacioBC. */
	@Autowired
	private ParametritzacioBC parametritzacioBC;
	
	/**
	 * Obtè el nombre resultant de realitzar la cerca.
	 * 
	 * @param formData
	 *            formData.
	 * @return Long
	 */
	@Override
	public Long getCitesCercaCalendariCount(CercaCalendariModelBean formData) {
		return citaBC.getCitesCercaCalendariCountTr(formData);
	}

	/**
	 * Metode per cercar la informacio del calendari.
	 * 
	 * @param formData
	 *            formData
	 * @return List CitaDTO
	 */
	@Override
	public List<CitaDTO> getCitesCercaCalendari(CercaCalendariModelBean formData) {
		return citaBC.getCitesCercaCalendariTr(formData);
	}

	/**
	 * Metode per obtenir el nom i cognoms de l'usuari per el seu id
	 * @param idUsuari
	 * @return nom cognoms
	 */
	@Override
	public String getNomCognomsUsuari(Long idUsuari) {
		return usuariBC.getNomCognomsUsuariTr(idUsuari);
	}
	
	/**
	 * Obte la informacio de la cita a partir de l'id.
	 * 
	 * @param idCita
	 *            idCita
	 * @return CitaDTO
	 */
	@Override
	public CitaDTO getCita(Long idCita) {
		return citaBC.getCitaTr(idCita);

	}

	/**
	 * Prova de funcionament de la crida remota a l'agenda.
	 * 
	 * @param param
	 *            param
	 * @return String
	 */
	@Override
	public String agendaRemoteCall(String param) {

		// The parameter is ignored and no BC is called, so a response only shows that the bean can
		// be reached.
		return "Remote";

	}

	/**
	 * Obte la informacio del tipus d'actuacio a partir de l'identificador de l'actuacio
	 * 
	 * @param idActuacio
	 *            idActuacio
	 * @return String
	 */
	@Override
	public String getCodiTipusActuacio(Long idActuacio) {
		return actuacioBC.getCodiTipusActuacioTr(idActuacio);
	}

	/**
	 * Guarda la informacio de la cita.
	 * 
	 * @param formData
	 *            formData
	 * @param idUsuari
	 *            idUsuari
	 * @return Cita
	 */
	@Override
	public Cita saveCita(CitaModelBean formData, Long idUsuari) {
		return citaBC.saveCitaTx(formData, idUsuari);
	}

	/**
	 * Borra la cita del sistema
	 * 
	 * @param idCita
	 *            idCita
	 */
	@Override
	public void borrarCita(Long idCita) {
		citaBC.deleteCitaTx(idCita);
	}

	/**
	 * Actualitza la cita amb les dades rebudes.
	 * 
	 * @param formData
	 *            formData
	 * @param idUsuari
	 *            idUsuari
	 */
	@Override
	public void updateCita(CitaModelBean formData, Long idUsuari) {
		citaBC.updateCitaTx(formData, idUsuari);
	}

	/**
	 * Valida les condicions generals a l'hora de guardar un nova entrada
	 * 
	 * @param dataInici
	 *            dataInici
	 * @param dataFi
	 *            dataFi
	 * @param idMetge
	 *            idMetge
	 * @param idCita
	 *            idCita
	 * @return boolean
	 */
	@Override
	public boolean validateSaveCita(Date dataInici, Date dataFi, Long idMetge, Long idCita) {
		return citaBC.validateSaveCitaTr(dataInici, dataFi, idMetge, idCita);
	}

	/**
	 * Valida la cohincidencia de la cita amb la resta de citas d'un determinat metge
	 * 
	 * @param dataInici
	 *            dataInici
	 * @param dataFi
	 *            dataFi
	 * @param idMetge
	 *            idMetge
	 * @return boolean
	 */
	@Override
	public boolean validateCohincidencia(Date dataInici, Date dataFi, Long idMetge) {
		return citaBC.validateCohincidenciaTr(dataInici, dataFi, idMetge);
	}

	/**
	 * Obte el historic dels camps d'una cita en el que s'ha produit algun canvi.
	 * 
	 * @param idCita
	 *            idCita
	 * @param camp
	 *            camp
	 * @param codiIdioma
	 *            codiIdioma
	 * @return HistoricCampCitaDTO
	 */
	@Override
	public List<HistoricCampCitaDTO> obternirInfoHistoricCampCita(Long idCita, String camp, String codiIdioma) {
		return citaBC.obternirInfoHistoricCampCitaTr(idCita, camp, codiIdioma);
	}

	/**
	 * Actualitza els parametres de l'agende del metge
	 * 
	 * @param agenParamMetge
	 *            agenParamMetge
	 */
	@Override
	public void updateAgendaMetge(AgenParamMetge agenParamMetge) {
		agendaBC.updateAgendaMetgeTx(agenParamMetge);

	}

	/**
	 * Obte els parametres de l'agende del metge a partir de l'id de l'usuari
	 * 
	 * @param idUsuari
	 *            idUsuari
	 * @return ParamAgendaMetgeModelBean
	 */
	@Override
	public ParamAgendaMetgeModelBean getAgenParamMetge(long idUsuari) {

		// The class is SUPPORTS, so this bean opens no transaction of its own. The three loads
		// below are grouped into one transaction only if the caller already has one.
		ParamAgendaMetgeModelBean modelBean = new ParamAgendaMetgeModelBean();
		
		modelBean.setAgenParamMetge(agendaBC.getAgenParamMetgeTr(idUsuari));
		modelBean.setBlocsTreball(agendaBC.getAgenParamMetgeBlocsTr(idUsuari));
		modelBean.setTempsResol(agendaBC.getAgenParamMetgeResolsTr(idUsuari));
		// These bloc and resol objects belong to the model bean itself, not to the lists loaded
		// above. They are stamped with idUsuari so that a new block or resolution time built from
		// them belongs to this user. This relies on a fresh ParamAgendaMetgeModelBean returning
		// non-null objects from both getters.
		modelBean.getAgenParamMetgeBloc().setIdUsuari(idUsuari);
		modelBean.getAgenParamMetgeResol().setIdUsuari(idUsuari);
		modelBean.setIdUsuari(idUsuari);

		return modelBean;

	}

	/**
	 * Obte els parametres de l'agende del metge a partir de l'id del facultatiu
	 * 
	 * @param idProfessional
	 *            idProfessional
	 * @return ParamAgendaMetgeModelBean
	 */
	public ParamAgendaMetgeModelBean getAgenParamMetgeByIdMetge(long idProfessional) {
        
	    // The professional id is first mapped to its user id. The same load as getAgenParamMetge
	    // then runs for that user.
	    return getAgenParamMetge(usuariBC.obtenirIdUsuariByIdMetgeTr(idProfessional));

	}

	/**
	 * Guarda els dades del nou bloc.
	 * 
	 * @param agenParamMetgeBloc
	 *            agenParamMetgeBloc
	 */
	@Override
	public void saveAgendaMetgeBloc(AgenParamMetgeBloc agenParamMetgeBloc) {
		agendaBC.saveAgendaMetgeBlocTx(agenParamMetgeBloc);
	}

	/**
	 * Guarda els dades del bloc a modificat.
	 * 
	 * @param agenParamMetgeBloc
	 *            agenParamMetgeBloc
	 */
	@Override
	public void updateAgendaMetgeBloc(AgenParamMetgeBloc agenParamMetgeBloc) {
		agendaBC.updateAgendaMetgeBlocTx(agenParamMetgeBloc);
	}

	/**
	 * Recarrega els blocs del objecte agenParamMetge.
	 * 
	 * @param modelBean
	 *            modelBean
	 */
	@Override
	public void refreshBlocs(ParamAgendaMetgeModelBean modelBean) {
		// Only the block list is reloaded. It is keyed by the user id held in getAgenParamMetge(),
		// not by modelBean.getIdUsuari(), so getAgenParamMetge() must be non-null.
		modelBean.setBlocsTreball(agendaBC.getAgenParamMetgeBlocsTr(modelBean.getAgenParamMetge().getIdUsuari()));
	}

	/**
	 * Valida que el bloc no tingui un rang d'hores que coincideixin amb algun altre bloc del mateix tipus.
	 * 
	 * @param horaIni
	 *            horaIni
	 * @param horaFi
	 *            horaFi
	 * @param codiDia
	 *            codiDia
	 * @param idBloc
	 *            idBloc
	 * @param idUsuari
	 *            idUsuari
	 * @param codiTipusBloc
	 *            codiTipusBloc
	 * @return boolean
	 */
	@Override
	public boolean validateRangHoresBlocs(String horaIni, String horaFi, String codiDia, Long idBloc, long idUsuari, String codiTipusBloc) {
		return agendaBC.validateRangHoresBlocsTr(horaIni, horaFi, codiDia, idBloc, idUsuari, codiTipusBloc);
	}

	/**
	 * Obte les dades d'un bloc determinat de parametritzacio a partir de les idBloc
	 * 
	 * @param idBloc
	 *            idBloc
	 * @return AgenParamMetgeBloc
	 */
	@Override
	public AgenParamMetgeBloc getAgenParamMetgeBloc(long idBloc) {
		// Each of the four associations is replaced by an empty instance only when it is null, so
		// callers can read nested properties without null checks. Existing associations are left
		// untouched, and nothing is saved here.
		AgenParamMetgeBloc paramMetgeBloc = agendaBC.getAgenParamMetgeBlocTr(idBloc);

		if (paramMetgeBloc.getTipusActuacio() == null) {
			paramMetgeBloc.setTipusActuacio(new TipusActuacio());
		}

		if (paramMetgeBloc.getTipusBloc() == null) {
			paramMetgeBloc.setTipusBloc(new TipusBlocAgenda());
		}

		if (paramMetgeBloc.getMunicipi() == null) {
			paramMetgeBloc.setMunicipi(new Municipi());
		}

		if (paramMetgeBloc.getOrganJudicial() == null) {
			paramMetgeBloc.setOrganJudicial(new OrganJudicial());
		}

		return paramMetgeBloc;
	}

	/**
	 * S'esborra el bloc.
	 * 
	 * @param idBloc
	 *            idBloc
	 */
	@Override
	public void deleteBloc(long idBloc) {
		agendaBC.deleteBlocTx(idBloc);
	}

	/**
	 * Guarda el nou temps de resolucio.
	 * 
	 * @param agenParamMetgeResol
	 *            agenParamMetgeResol
	 */
	@Override
	public void saveAgendaMetgeResol(AgenParamMetgeResol agenParamMetgeResol) {
		agendaBC.saveAgendaMetgeResolTx(agenParamMetgeResol);
	}

	/**
	 * Guarda el temps de resolucio amb les dades modificades.
	 * 
	 * @param agenParamMetgeResol
	 *            agenParamMetgeResol
	 */
	@Override
	public void updateAgendaMetgeResol(AgenParamMetgeResol agenParamMetgeResol) {
		agendaBC.updateAgendaMetgeResolTx(agenParamMetgeResol);
	}

	/**
	 * Validacio del temps d'actuacio per un usuari determinat.
	 * 
	 * @param tipusActuacio
	 *            tipusActuacio
	 * @param idUsuari
	 *            idUsuari
	 * @param idTempsResol
	 *            idTempsResol
	 * @return boolean
	 */
	@Override
	public boolean validateTempsActuacioUsuari(String tipusActuacio, long idUsuari, Long idTempsResol) {
		return agendaBC.validateTempsActuacioUsuariTr(tipusActuacio, idUsuari, idTempsResol);
	}

	/**
	 * Obte el temps mininim per l'actuacio.
	 * 
	 * @param tipusActuacio
	 *            tipusActuacio
	 * @return Long
	 */
	@Override
	public Long getTempsMinActuacio(String tipusActuacio) {
		return agendaBC.getTempsMinActuacioTr(tipusActuacio);
	}

	/**
	 * Recarrega el temps de resolucio del objecte agenParamMetge.
	 * 
	 * @param modelBean
	 *            modelBean
	 */
	@Override
	public void refreshTempsResol(ParamAgendaMetgeModelBean modelBean) {
		// Only the resolution times are reloaded. They are keyed by the user id in
		// getAgenParamMetge(), which must be non-null.
		modelBean.setTempsResol(agendaBC.getAgenParamMetgeResolsTr(modelBean.getAgenParamMetge().getIdUsuari()));
	}

	/**
	 * Esborra el temps de resolucio.
	 * 
	 * @param idTempsResol
	 *            idTempsResol
	 */
	@Override
	public void deleteTempsResol(long idTempsResol) {
		agendaBC.deleteTempsResolTx(idTempsResol);
	}

	/**
	 * Obte el temps de resol a partir de la seva id
	 * 
	 * @param idTempsResol
	 *            idTempsResol
	 * @return AgenParamMetgeResol
	 */
	@Override
	public AgenParamMetgeResol getAgenParamMetgeResol(long idTempsResol) {
		return agendaBC.getAgenParamMetgeResolTr(idTempsResol);
	}

	/**
	 * Obtindre el id del metge a partir del id de l'usuari
	 * 
	 * @param idUsuari
	 *            idUsuari
	 * @return Long
	 */
	@Override
	public Long obtenirIdMetgeByIdUsuari(Long idUsuari) {
		return citaBC.obtenirIdMetgeByIdUsuariTr(idUsuari);
	}

	/**
	 * Obté indicador d'existencia Informe associat Informe
	 * 
	 * @param idCita
	 *            idCita
	 * @return boolean
	 */
	@Override
	public boolean isInformeAssociat(Long idCita){
		return informeBC.isInformeAssociatTr(idCita);
	}
	
	/**
	 * Valida si la cita es referent a un número de citacio judicial
	 * 
	 * @param idActuacio
	 *            idActuacio
	 * @return boolean
	 */
	@Override
	public boolean validaNumCitaJudici(Long idActuacio){
		return citaBC.validaNumCitaJudiciTr(idActuacio);
	}
	
	/**
	 * Valida si la cita es d'un tipus de citacio judicial
	 * 
	 * @param idActuacio
	 *            idActuacio
	 * @return boolean
	 */
	@Override
	public boolean validaTipusCitaJudici(Long idActuacio){
		return citaBC.validaTipusCitaJudiciTr(idActuacio);
	}
	
	/**
	 * Obtenir el resum de l'actuacio a partir de la id de l'actuacio i el codi d'idioma
	 * 
	 * @param idActuacio
	 *            idActuacio
	 * @param codiIdioma
	 *            codiIdioma
	 * @return String resum de l'actuacio
	 */
	@Override
	public String obtenirResumActuacio(Long idActuacio, String codiIdioma){

		ActuacioDTO act = actuacioBC.getResumActuacioTr(idActuacio, codiIdioma);
		PeticioDTO pet = peticioBC.getResumPeticioTr(act.getIdPeticio(), codiIdioma);
		// Without a history code no subject is read, and no name line is added.
		SubjecteDTO sub = !Utils.isBuit(pet.getCodiHistoria()) ? historialForenseBC.getResumSubjecteTr(pet.getCodiHistoria(), codiIdioma) : null;
		
		// Layout example: tipus T, organ O, procediment P, numero 12, any 2020 and a subject of
		// type P with nom N and first surname C1 give "T\nO - P 12/2020\nN C1". The separators are
		// always written, so a petition with every field empty still produces the line " -  /".
		// The newline after it is there even when no subject follows.
		StringBuilder sb = new StringBuilder();
		
		// StringBuilder writes a null tipus as the text null.
		sb.append(act.getTipusActuacio());
		sb.append("\n");
		sb.append(!Utils.isBuit(pet.getDescOrganJudicial()) ? pet.getDescOrganJudicial() : "");
		sb.append(" - ");
		sb.append(!Utils.isBuit(pet.getDescProcediment()) ? pet.getDescProcediment() : "");
		sb.append(" ");
		sb.append(!Utils.isBuit(pet.getNumero()) ? pet.getNumero() : "");
		sb.append("/");
		sb.append(!Utils.isBuit(pet.getAny()) ? pet.getAny() : "");
		sb.append("\n");
		
		//Si el subjecte es persona fisica afegim el seu nom i cognoms
		if(null != sub  && "P".equals(sub.getTipus())){
			if(!Utils.isBuit(sub.getNom())){
				sb.append(sub.getNom());
			}
			if(!Utils.isBuit(sub.getCognom1())){
				sb.append(" ").append(sub.getCognom1());
			}
			if(!Utils.isBuit(sub.getCognom2())){
				sb.append(" ").append(sub.getCognom2());
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Obtenir el valor de parametrització del paràmetre MAX_CERCA_CALENDARI.
	 * 
	 * @return long, -1 si el paràmetre no té valor.
	 */
	@Override
	public long getMaxCercaCalendari(){
		// The value is parsed with Long.valueOf. A non-numeric setting, including one with
		// surrounding spaces, throws NumberFormatException instead of falling back to -1.
		String valor = parametritzacioBC.obtenirValorParametreTr("MAX_CERCA_CALENDARI");
		if(!Utils.isBuit(valor)){
			return Long.valueOf(valor);
		}else{
			// -1 means Utils.isBuit judged the parameter to have no value. Callers must check for
			// it before using the result as a maximum.
			return -1L;
		}
		
	}
}
