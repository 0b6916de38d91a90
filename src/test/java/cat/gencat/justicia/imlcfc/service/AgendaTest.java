/*
 * Integration tests for the agenda services: cites, rests, support and report-writing slots, the
 * per-metge agenda parameters, and the free-hours web service. All dates fall in 2031, built by
 * d() from "MM-dd HH:mm" strings, and services are looked up by deriving the bean name from the
 * local interface name. Test data is separated by date window per test (March, April, May, June)
 * and by user id, so counts inside a window only see that test's rows. Rejected operations are
 * checked through Contenidor.refusa with the message key expected.
 */
package cat.gencat.justicia.imlcfc.service;

import static org.junit.Assert.*;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.model.domain.*;
import cat.gencat.justicia.imlcfc.model.entity.*;
import cat.gencat.justicia.imlcfc.model.form.*;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ConsultaAgendaMetge;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class AgendaTest {

	private final CitaServiceEJBLocal cita = b(CitaServiceEJBLocal.class);

	private final AgendaServiceEJBLocal agenda = b(AgendaServiceEJBLocal.class);

	private static final SimpleDateFormat DF = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Derives the bean name from the interface name, e.g. CitaServiceEJBLocal becomes
	 * CitaServiceEJBBean.
	 */
	private static <T> T b(Class<T> local) {
		return Contenidor.bean(local.getSimpleName().replace("Local", "Bean"), local);
	}

	private static Date d(String s) {
		// Prefixes the year and turns the space into the ISO separator, so "04-01 09:00" parses as
		// 2031-04-01T09:00 in the system time zone.
		return Date.from(LocalDateTime.parse("2031-" + s.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant());
	}

	// Dates del 2031; 22222222J: metge de l'usuari jvila (3)
	private Long metge(String dni) {
		// Reuses the metge already registered for this DNI. Only when none is found is a new one
		// created in service 1, so repeated runs keep the same id.
		Long id = b(UsuariServiceEJBLocal.class).obtenirIdMetgeByNIF(dni);
		if (id == null) {
			MetgeDTO m = new MetgeDTO();
			m.setIdentificacio(dni);
			m.setNom("Metge " + dni);
			m.setIdServei(1L);
			id = b(MetgeServiceEJBLocal.class).saveMetge(m, "apuig");
		}
		return id;
	}

	/**
	 * Generic so the same helper fills cites, rests, support and report-writing forms, all
	 * subclasses of CitaModelBean, and returns them typed.
	 */
	private static <T extends CitaModelBean> T form(T f, Long idMetge, String ini, String fi) {
		f.setIdMetge(idMetge);
		f.setDataInici(d(ini));
		f.setDataFi(d(fi));
		return f;
	}

	/**
	 * Every search uses the window from 04-01 to 06-01, which covers the April and May tests but
	 * not the March or June ones.
	 */
	private static DataCriteria<BaseSearchModelBean> criteris(CercaCitesModelBean f, Long idMetge) {
		f.setIdMetge(idMetge);
		f.setDataInici(d("04-01 00:00"));
		f.setDataFi(d("06-01 00:00"));
		DataCriteria<BaseSearchModelBean> c = new DataCriteria<BaseSearchModelBean>();
		c.setConditions(f);
		return c;
	}

	/**
	 * The 09:30–11:00 cita overlaps the saved 09:00–10:00 one and is refused. The window count of
	 * 4 is the first cita plus the rows made by the divisible cita spanning 04-02 to 04-04. After
	 * the first cita is moved to the other metge and then deleted, 3 cites remain between 04-01
	 * and 04-05.
	 */
	@Test
	public void citesSolapamentsISubstitucions() {
		Long m = metge("22222222J"), altre = metge("77777777B");
		Long id = cita.saveCita(form(new CitaModelBean(), m, "04-01 09:00", "04-01 10:00"), 3L).getId();
		Contenidor.refusa("jsf.agenda.msg.citaSolapada",
				() -> cita.saveCita(form(new CitaModelBean(), m, "04-01 09:30", "04-01 11:00"), 3L));
		cita.saveCitaDivisible(form(new CitaModelBean(), m, "04-02 09:00", "04-04 10:00"), 3L);
		assertEquals(1, cita.obtenirDisponibilitat(3L, d("04-03 09:30"), d("04-03 12:00")));
		assertEquals(4, cita.obtenirNumFilesAmbFiltre(criteris(new CercaCitesModelBean(), m)));
		List<CitaDTO> sub = cita.cercaCitesASubstituir(3L, d("04-01 00:00"), d("04-02 00:00"), 1L, 1L, "CAT");
		assertEquals(1, sub.size());
		assertNotEquals(m, cita.obtenirMetgesSubstituts(3L).getId());
		cita.updateCitaSubstitucions(2L, altre, sub);
		assertEquals(altre, cita.getCita(id).getIdMetge());
		assertEquals(0, cita.cercaCitesAJudici(3L, d("04-01 00:00"), d("04-05 00:00"), null, null, "CAT"));
		cita.deleteCita(id);
		assertEquals(3, cita.obtenirCitesTotes(3L, d("04-01 00:00"), d("04-05 00:00"), "CAT").size());
	}

	@Test
	public void descansosSuportsIElaboracions() {
		Long m = metge("22222222J");
		DescansServiceEJBLocal descans = b(DescansServiceEJBLocal.class);
		SuportServiceEJBLocal suport = b(SuportServiceEJBLocal.class);
		ElaboracioInfServiceEJBLocal elab = b(ElaboracioInfServiceEJBLocal.class);
		// Back-to-back slots, 09:00–10:00, 10:00–11:00 and 11:00–12:00, are accepted for the same
		// metge. Only a real overlap is refused.
		Long idD = descans.saveDescans(form(new DescansModelBean(), m, "05-01 09:00", "05-01 10:00"), 3L).getId();
		Long idS = suport.saveSuport(form(new SuportModelBean(), m, "05-01 10:00", "05-01 11:00"), 3L).getId();
		elab.saveElaboracioInf(form(new ElaboracioInfModelBean(), m, "05-01 11:00", "05-01 12:00"), 3L);
		DescansModelBean f = descans.getDescans(idD);
		assertEquals("D", f.getCodiTipusCita());
		// Shortening the rest to end at 09:45 is saved as an update of the existing row, taken
		// from the id.
		f.setDataFi(d("05-01 09:45"));
		descans.updateDescans(f, 3L);
		assertEquals("PR", suport.getSuport(idS).getCodiEstat());
		assertEquals(1, descans.obtenirNumFilesAmbFiltre(criteris(new CercaDescansosModelBean(), m)));
		assertEquals(1, suport.obtenirNumFilesAmbFiltre(criteris(new CercaSuportsModelBean(), m)));
		Object e = elab.obtenirFilesAmbFiltre(0, 10, criteris(new CercaElaboracioInfModelBean(), m)).get(0);
		// The search returns plain objects, so the row is cast to the result type that the bulk
		// delete expects.
		elab.deleteElaboracioInfMassiu(Collections.singletonList((ElaboracioInfResultDTO) e));
		CitaDTO dDTO = new CitaDTO();
		dDTO.setId(idS);
		// un suport no es un descans: falla l'esborrat massiu
		Contenidor.refusa("jsf.gestioDescans.msg.errorDescansDelMassiu",
				() -> descans.deleteDescansMassiu(Collections.singletonList(dDTO)));
		// After the support and the rest are deleted, the window has no rests left.
		suport.deleteSuportMassiu(Collections.singletonList(dDTO));
		descans.deleteDescans(idD);
		assertEquals(0, descans.obtenirNumFilesAmbFiltre(criteris(new CercaDescansosModelBean(), m)));
	}

	@Test
	public void agendaCalendariIHistoria() {
		Long m = metge("22222222J");
		PeticioModelBean p = new PeticioModelBean();
		p.setCodiOrganJudicial("0801943001");
		p.setCodiProcediment("DP");
		// The procedure number is made from the clock so that each run creates a new peticio.
		p.setNumProcediment("A" + System.nanoTime() % 100000);
		p.setCodiTipusActuacio("RECOLES");
		Long idAct = b(PeticioServiceEJBLocal.class).generarPeticio(p, 2L, "CAT")
				.getActuacionsList().get(0).getId();
		CitaModelBean f = form(new CitaModelBean(), m, "06-02 09:00", "06-02 10:00");
		f.setIdActuacio(idAct);
		Long id = agenda.saveCita(f, 3L).getId();
		assertFalse(agenda.validateSaveCita(d("06-02 09:30"), d("06-02 10:30"), m, null));
		// A slot starting exactly at the cita's 10:00 end returns true, while the overlapping
		// 09:30–10:30 slot fails validation.
		assertTrue(agenda.validateCohincidencia(d("06-02 10:00"), d("06-02 11:00"), m));
		f.setId(id);
		f.setDataFi(d("06-02 09:40"));
		// The end is changed by user 2, and the history stores the new value formatted as
		// dd/MM/yyyy HH:mm.
		agenda.updateCita(f, 2L);
		assertEquals("02/06/2031 09:40", agenda.obternirInfoHistoricCampCita(id, "dataFi", "CAT").get(0).getValorNou());
		CercaCalendariModelBean c = new CercaCalendariModelBean();
		c.setIdMetge(m);
		c.setDataInici(d("06-01 00:00"));
		c.setDataFi(d("06-08 00:00"));
		assertEquals(1L, (long) agenda.getCitesCercaCalendariCount(c));
		assertEquals(idAct, agenda.getCitesCercaCalendari(c).get(0).getIdActuacio());
		assertEquals(500L, agenda.getMaxCercaCalendari());
		assertTrue(agenda.obtenirResumActuacio(idAct, "CAT").startsWith("Reconeixement de lesions\nJutjat d'Instrucció 1"));
		assertFalse(agenda.validaTipusCitaJudici(idAct) || agenda.isInformeAssociat(id));
		assertTrue(agenda.validaNumCitaJudici(idAct) && m.equals(agenda.obtenirIdMetgeByIdUsuari(3L)));
		assertEquals("Joan Vila Mas", agenda.getNomCognomsUsuari(3L));
		// Deletes the cita so later runs see only their own cita in the June week.
		agenda.borrarCita(id);
	}

	/**
	 * Builds an agenda bloc for a user and a day code. The bloc type and the actuacio type are new
	 * objects that carry only their codes.
	 */
	private AgenParamMetgeBloc bloc(long idUsuari, String dia, String ini, String fi, String tipus, String tipusAct) {
		AgenParamMetgeBloc b = new AgenParamMetgeBloc();
		b.setIdUsuari(idUsuari);
		b.setCodiDia(dia);
		b.setHoraIni(ini);
		b.setHoraFi(fi);
		b.setTipusBloc(new TipusBlocAgenda());
		b.getTipusBloc().setCodi(tipus);
		b.setTipusActuacio(new TipusActuacio());
		b.getTipusActuacio().setCodi(tipusAct);
		return b;
	}

	@Test
	public void elsParametresEsDesenDuesVegades() {
		// The same parameter object is saved twice, first inactive and then active. The final read
		// must show it active.
		AgenParamMetge p = agenda.getAgenParamMetge(4L).getAgenParamMetge();
		p.setAgendaActiva(false);
		agenda.updateAgendaMetge(p);
		p.setAgendaActiva(true);
		agenda.updateAgendaMetge(p);
		assertTrue(agenda.getAgenParamMetge(4L).getAgenParamMetge().isAgendaActiva());
	}

	@Test
	public void blocsITempsDeResolucio() {
		// Bloc 09:00–11:00 on day 2 for user 2. A bloc from 10:30 to 12:00 overlaps it and is
		// refused, while 11:00–12:00, starting at its end, is accepted.
		agenda.saveAgendaMetgeBloc(bloc(2L, "2", "09:00", "11:00", "C", null));
		assertFalse(agenda.validateRangHoresBlocs("10:30", "12:00", "2", null, 2L, "C"));
		Contenidor.refusa("jsf.agenda.msg.blocSolapat",
				() -> agenda.saveAgendaMetgeBloc(bloc(2L, "2", "10:30", "12:00", "C", null)));
		agenda.saveAgendaMetgeBloc(bloc(2L, "2", "11:00", "12:00", "C", ""));
		assertEquals(2, agenda.getAgenParamMetge(2L).getBlocsTreball().size());
		AgenParamMetgeResol r = new AgenParamMetgeResol();
		r.setIdUsuari(2L);
		r.setTipusActuacio(new TipusActuacio());
		r.getTipusActuacio().setCodi("RECOLES");
		r.setTemps(20L);
		// The minimum time for RECOLES is 30 minutes, so a resolution time of 20 is refused and 45
		// is kept.
		assertEquals(30L, (long) agenda.getTempsMinActuacio("RECOLES"));
		Contenidor.refusa("jsf.agenda.msg.tempsResolNoValid", () -> agenda.saveAgendaMetgeResol(r));
		r.setTemps(45L);
		agenda.saveAgendaMetgeResol(r);
		// After the 45-minute time is saved, validation for RECOLES and user 2 returns false.
		assertFalse(agenda.validateTempsActuacioUsuari("RECOLES", 2L, null));
		assertEquals(45L, (long) agenda.getAgenParamMetge(2L).getTempsResol().get(0).getTemps());
	}

	@Test
	public void horesLliuresSegonsBlocsICites() {
		Long m = metge("22222222J");
		// User 3 gets three blocs on day 1: a court bloc with no actuacio type, a court bloc only
		// for CITAJUDI, and an internal bloc.
		agenda.saveAgendaMetgeBloc(bloc(3L, "1", "09:00", "11:00", "C", null));
		agenda.saveAgendaMetgeBloc(bloc(3L, "1", "12:00", "13:00", "C", "CITAJUDI"));
		agenda.saveAgendaMetgeBloc(bloc(3L, "1", "15:00", "16:00", "I", null));
		// 2031-03-03 is a Monday. The cita takes 09:30–10:00 out of the 09:00–11:00 bloc.
		cita.saveCita(form(new CitaModelBean(), m, "03-03 09:30", "03-03 10:00"), 3L);
		AgendaWSModelBean f = new AgendaWSModelBean();
		f.setCodiMetge(m);
		f.setCodiTipAct("RECOLES");
		f.setDataInici(d("03-03 00:00"));
		f.setDataFi(d("03-04 00:00"));
		List<AgendaWSDTO> hores = b(AgendaWSServiceEJBLocal.class)
				.obtenirAgendaMetge(f);
		// With 30-minute RECOLES slots in 09:00–11:00, the taken 09:30 slot drops out, leaving
		// 09:00, 10:00 and 10:30. The CITAJUDI bloc and the internal bloc add no hours.
		List<String> esperades = Arrays.asList("03-03 09:00", "03-03 10:00", "03-03 10:30");
		assertEquals(esperades, hores.stream().map(h -> DF.format(h.getDataInici())).collect(Collectors.toList()));
		// sense metge, les del llistat de metges vigents
		ConsultaAgendaMetge c = ConsultaAgendaMetge.Factory.newInstance();
		c.setCodiTipusActuacio("RECOLES");
		Calendar ini = Calendar.getInstance(), fi = Calendar.getInstance();
		ini.setTime(f.getDataInici());
		fi.setTime(f.getDataFi());
		c.setDataInici(ini);
		c.setDataFi(fi);
		// The remote call gives no metge, so its result must include at least the same three
		// hours.
		assertTrue(Arrays.stream(Contenidor.bean("IMLCFCServiceEJBBean", IMLCFCServiceEJBRemote.class).serveiAgendaMetge(c).getDataArray())
				.map(x -> DF.format(x.getTime())).collect(Collectors.toList()).containsAll(esperades));
	}
}
