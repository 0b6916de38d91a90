/*
 * Calls the court-facing remote service with XMLBeans documents and checks its return codes and
 * the state it leaves behind. It covers request intake with attachments and subject contact data,
 * listing, state queries, procedure changes, doctor assignment, lookup queries, signature
 * processing and the test-page services. Static helpers build the area, doctor and intake
 * fixtures. metge2969 caches the doctor id in a static field, so that setup runs only once per
 * class load across test instances. The signature test reaches the service through a JMS queue on
 * the in-VM broker and checks the e-mail it triggers on a GreenMail SMTP server.
 */
package cat.gencat.justicia.imlcfc.service;

import static org.junit.Assert.*;

import cat.gencat.justicia.architecture.Configuracio;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.model.domain.*;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.model.form.*;
import cat.gencat.justicia.imlcfc.model.xmlbeans.*;
import cat.gencat.justicia.sse.ServeiSignatura;
import cat.gencat.justicia.sse.model.xmlbeans.SseJmsPeticioTractada;

import com.icegreen.greenmail.util.*;

import java.nio.file.*;
import java.util.*;

import javax.jms.*;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;

public class ServeiJutjatsTest {

	private final IMLCFCServiceEJBRemote ws = Contenidor.bean("IMLCFCServiceEJBBean", IMLCFCServiceEJBRemote.class);
	private final ActuacioServiceEJBLocal act = Contenidor.bean("ActuacioServiceEJBBean", ActuacioServiceEJBLocal.class);
	/**
	 * Static, so the id cached by metge2969 outlives the separate instance JUnit creates for each
	 * test.
	 */
	private static Long jvila;

	/**
	 * Creates the configured temis directory if needed, writes a one-byte file named nom there and
	 * returns its path.
	 */
	private static Path temis(String nom) throws Exception {
		return Files.write(Files.createDirectories(Paths.get(Configuracio.valor("temis.dir"))).resolve(nom), new byte[1]);
	}

	/**
	 * Static copies of the services, so the static helpers can use them without an instance.
	 */
	private static final AreaServiceEJBLocal AREA = Contenidor.bean("AreaServiceEJBBean", AreaServiceEJBLocal.class);
	private static final UsuariServiceEJBLocal USUARI = Contenidor.bean("UsuariServiceEJBBean", UsuariServiceEJBLocal.class);

	// Area forense de l'organ judicial amb l'usuari jvila (3)
	private static void areaDeJvila(String codi, String organ) {
		AreaModelBean f = new AreaModelBean();
		f.setCodi(codi);
		f.setTipus("F");
		AREA.saveArea(f, 1L);
		AREA.assignarOrganJudicial(codi, organ);
		USUARI.saveAreaForense(codi, 3L);
	}

	// jvila (22222222J): metge de l'area W-F del jutjat 2969
	private static Long metge2969() {
		// Only the first call sets up the area and doctor; later calls return the cached id.
		if (jvila == null) {
			areaDeJvila("W-F", "2969");
			MetgeDTO m = new MetgeDTO();
			m.setIdentificacio("22222222J");
			// Reuses the doctor already stored for this NIF; otherwise saves one with only the
			// identification set.
			jvila = Optional.ofNullable(USUARI.obtenirIdMetgeByNIF("22222222J")).orElseGet(
					() -> Contenidor.bean("MetgeServiceEJBBean", MetgeServiceEJBLocal.class).saveMetge(m, "apuig"));
		}
		return jvila;
	}

	/**
	 * Builds an intake request with user origin A, procedure DP for the given court and number,
	 * and one action type. Tests then change the origin, DNI, ids, doctor or attachments on the
	 * returned document.
	 */
	private static AltaPeticio alta(String organ, String num, String tipus) {
		AltaPeticio a = AltaPeticio.Factory.newInstance();
		a.addNewUsuari().setOrigen("A");
		Procediment p = a.addNewProcediment();
		p.setCodiOrgan(organ);
		p.setCodiProcediment("DP");
		p.setNumProcediment(num);
		p.setAnyProcediment("2024");
		a.addNewTipusActuacio().setCodiTipusActuacio(tipus);
		return a;
	}

	/**
	 * Reads back, in CAT, the action created by an intake call.
	 */
	private ActuacioDTO actuacio(RetornAltaPeticio r) {
		return act.getActuacio(r.getIdActuacio(), "CAT", false).getActuacio();
	}

	@Test
	public void altaLlistatEstatICanviDeProcediment() throws Exception {
		String num = Contenidor.num();
		AltaPeticio a = alta("0801943002", num, "RECOLESP");
		// The procedure XML is captured before any change, so the same values can be parsed into
		// the list, state and procedure-change document types.
		String x = a.getProcediment().xmlText();
		Path f = temis(num + ".pdf");
		// The attachment location names the file just written into the temis directory. After
		// intake the file is gone and the action holds one document.
		a.addNewAdjuntPeticio().setUbicacio(num + ".pdf");
		Subjecte s = a.addNewSubjecte();
		s.setNom("Rosa");
		s.setTelefon("933000000");
		s.setCorreuElectronic("rosa@exemple.cat");
		RetornAltaPeticio r = ws.serveiAltaPeticio(a);
		assertFalse(Files.exists(f));
		SubjecteDTO d = Contenidor.bean("PeticioServiceEJBBean", PeticioServiceEJBLocal.class).getPeticio(r.getIdPeticio(),
				"CAT").getSubjecte();
		assertEquals("933000000 rosa@exemple.cat", d.getTelefon() + " " + d.getEmail());
		assertEquals(1, act.getActuacio(r.getIdActuacio(), "CAT", false).getDocumentsList().size());
		LlistatPeticions l = LlistatPeticions.Factory.newInstance();
		// Listing uses origin T, while intake uses A.
		l.addNewUsuari().setOrigen("T");
		l.setProcediment(ProcedimentLlistat.Factory.parse(x));
		assertEquals("Oberta", ws.serveiLlistaPeticions(l).getPeticioArray(0).getActuacioArray(0).getEstat());
		EstatPeticio e = EstatPeticio.Factory.newInstance();
		e.setProcediment(ProcedimentEstat.Factory.parse(x));
		assertTrue(ws.serveiEstatPeticio(e).getPeticionsExist() && !ws.serveiEstatPeticio(e).getTotesFinalitzades());
		CanviPro c = CanviPro.Factory.newInstance();
		c.setProcedimentOrigen(ProcedimentOrigen.Factory.parse(x));
		c.setProcedimentDesti(ProcedimentDesti.Factory.parse(x));
		// Only the destination procedure code changes; listing under JFALT afterwards finds the
		// moved request.
		c.getProcedimentDesti().setCodiProcediment("JFALT");
		assertEquals(0, ws.serveiCanviProcediment(c).getCodiError());
		l.getProcediment().setCodiProcediment("JFALT");
		assertEquals(1, ws.serveiLlistaPeticions(l).sizeOfPeticioArray());
	}

	@Test
	public void assignacioDelMetgeIEstatEnrere() {
		Long m = metge2969();
		// Intake for court 2969 gets the doctor of area W-F, and one distribution row is recorded
		// for the new action.
		ActuacioDTO a = actuacio(ws.serveiAltaPeticio(alta("2969", Contenidor.num(), "RECOLES")));
		assertEquals(m, a.getIdMetge());
		CercaRepartimentsModelBean rep = new CercaRepartimentsModelBean();
		rep.setCodiActuacio(a.getCodiActuacio());
		assertEquals(1, Contenidor.bean("RepartimentServiceEJBBean", RepartimentServiceEJBLocal.class)
				.obtenirNumFilesAmbFiltre(Contenidor.criteris(rep)));
		// For court 735 no doctor is assigned.
		assertNull(actuacio(ws.serveiAltaPeticio(alta("735", Contenidor.num(), "RECOLES"))).getIdMetge());
		AltaPeticio c = alta("735", Contenidor.num(), "CITAJUDI");
		// Naming the doctor on court 735 adds a Metge a notificar note to the observations. On
		// court 2969 the same request starts the action in state AS.
		c.setIdMetge(m);
		RetornAltaPeticio r = ws.serveiAltaPeticio(c);
		assertTrue(actuacio(r).getObservacions().contains("Metge a notificar"));
		c.getProcediment().setCodiOrgan("2969");
		r = ws.serveiAltaPeticio(c);
		assertEquals("AS", actuacio(r).getCodiEstat());
		CanviEstat e = CanviEstat.Factory.newInstance();
		e.setIdPeticio(r.getIdPeticio());
		e.setIdActuacio(r.getIdActuacio());
		// Moving the action back to OB clears its doctor, after which a move to AS returns -2.
		e.setCodiNouEstat("OB");
		assertEquals(0, ws.serveiCanviEstat(e).getCodiError());
		assertNull(actuacio(r).getIdMetge());
		e.setCodiNouEstat("AS");
		assertEquals(-2, ws.serveiCanviEstat(e).getCodiError());
		// An unknown doctor id does not make intake fail; codiError stays 0.
		c.setIdMetge(Long.MAX_VALUE);
		assertEquals(0, ws.serveiAltaPeticio(c).getCodiError());
	}

	// Area W-G del jutjat 1 de Girona amb jvila: s'esborra una actuacio repartida, no l'area que n'ha repartit
	@Test
	public void esborratsDespresDelRepartiment() {
		metge2969();
		areaDeJvila("W-G", "1707943001");
		PeticioServiceEJBLocal pet = Contenidor.bean("PeticioServiceEJBBean", PeticioServiceEJBLocal.class);
		// The first action is deleted after a second intake on the same court has been distributed
		// to a doctor. Unbinding the organ and the user still leaves the area undeletable.
		RetornAltaPeticio r = ws.serveiAltaPeticio(alta("1707943001", Contenidor.num(), "RECOLES"));
		assertNotNull(actuacio(ws.serveiAltaPeticio(alta("1707943001", Contenidor.num(), "RECOLES"))).getIdMetge());
		assertTrue(pet.validateDeleteActuacio(r.getIdActuacio()));
		assertTrue(pet.deleteActuacio(r.getIdPeticio(), r.getIdActuacio(), 2L, "CAT").isEmpty());
		AREA.desassignarOrganJudicial("W-G", "1707943001");
		USUARI.deleteAreaForense("W-G", 3L);
		assertFalse(AREA.validateDeleteArea("W-G"));
	}

	@Test
	public void errors() {
		AltaPeticio a = alta("0801943002", Contenidor.num(), "RECOLES");
		a.getUsuari().setOrigen("T");
		// Origin T without a DNI returns -2.
		assertEquals(-2, ws.serveiAltaPeticio(a).getCodiError());
		a.getUsuari().setDni("44444444A");
		a.setIdPeticio(-1);
		// A DNI with request id -1 returns -3.
		assertEquals(-3, ws.serveiAltaPeticio(a).getCodiError());
		a.addNewAdjuntPeticio().setUbicacio("cap.pdf");
		// cap.pdf was never written to the temis directory, and that attachment turns the result
		// into -4.
		assertEquals(-4, ws.serveiAltaPeticio(a).getCodiError());
		// An empty list request returns -2.
		assertEquals(-2, ws.serveiLlistaPeticions(LlistatPeticions.Factory.newInstance()).getCodiError());
	}

	@Test
	public void consultes() {
		Long id = metge2969();
		// The action-type reply must mention RECOLESP, and the doctor list must include the cached
		// doctor id.
		assertTrue(ws.serveiTipusActuacions(TipusActuacions.Factory.newInstance()).toString().contains("RECOLESP"));
		assertTrue(Arrays.stream(ws.serveiMetges(Metges.Factory.newInstance()).getMetgeArray()).anyMatch(x -> id.equals(x.getId())));
		ConsultaAgendaMetge c = ConsultaAgendaMetge.Factory.newInstance();
		c.setId(id);
		c.setCodiTipusActuacio("RECOLES");
		// Start and end are the same instant; only the error code is checked.
		c.setDataInici(Calendar.getInstance());
		c.setDataFi(Calendar.getInstance());
		assertEquals(0, ws.serveiAgendaMetge(c).getCodiError());
		ConsultaOficiSignat o = ConsultaOficiSignat.Factory.newInstance();
		// The office document of the report signed by informe must be reported as signed.
		o.setIdDocumentOfici(informe().getIdDocumentum());
		assertTrue(ws.serveiConsultaOficiSignat(o).getIsOficiSignat());
	}

	// Informe d'una citacio de jvila, signat a l'SSE
	private Informe informe() {
		// Each step feeds the next: the intake gives the action, saveInforme gives the report id
		// for the document body and validation, and the stored report gives the signature request
		// id that ServeiSignatura signs.
		AltaPeticio c = alta("2969", Contenidor.num(), "CITAJUDI");
		c.setIdMetge(metge2969());
		ActuacioModelBean mb = act.getActuacio(ws.serveiAltaPeticio(c).getIdActuacio(), "CAT", false);
		mb.setPlantillaInforme(1L);
		mb.setPlantillaIdioma("CAT");
		mb.setTipusInforme("P");
		mb.setSignatura(true);
		Long id = act.saveInforme(mb, 2L);
		Contenidor.document(id, "Citacio");
		Contenidor.bean("AppletEDIServiceEJBBean", AppletEDIServiceEJBLocal.class).validarInforme(id, 2L);
		Informe i = act.getInformeList(mb.getActuacio().getId(), false).get(0);
		new ServeiSignatura().signar(i.getIdPeticioSignatura(), "jvila");
		return i;
	}

	private static void envia(String idPeticio) throws JMSException {
		// create=false connects to a broker already running in this VM instead of starting one.
		// try-with-resources closes the connection, and with it the session and producer, after
		// sending.
		try (Connection c = new ActiveMQConnectionFactory("vm://localhost?create=false").createConnection()) {
			Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
			SseJmsPeticioTractada x = SseJmsPeticioTractada.Factory.newInstance();
			x.setIdPeticio(idPeticio);
			TextMessage m = s.createTextMessage(x.xmlText());
			// These string properties select the target module and operation for the message and
			// set OIT_REINTENTS to 2.
			m.setStringProperty("MODUL_DESTI", "IML");
			m.setStringProperty("OPERACIO", "sseJmsPeticioTractada");
			m.setStringProperty("OIT_REINTENTS", "2");
			s.createProducer(s.createQueue("jms/EJCAT_DQueue")).send(m);
		}
	}

	// La desconeguda es reintenta fins al limit i s'avisa per correu
	@Test
	public void signatures() throws Exception {
		// The mail.host and mail.port system properties point outgoing mail at GreenMail on its
		// dynamic port.
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		System.setProperty("mail.host", mail.getSmtp().getBindTo());
		System.setProperty("mail.port", "" + mail.getSmtp().getPort());
		Informe i = informe(), j = informe();
		// Processing one signature request directly returns null and marks its report signed.
		assertNull(ws.tractarPeticioSignatura(i.getIdPeticioSignatura()));
		assertTrue(act.isInformeSignat(i.getIdInforme()));
		// The second request goes through the queue. The unknown id SSEcap must produce an e-mail,
		// waited for up to 30000 ms, whose subject names it.
		envia(j.getIdPeticioSignatura());
		envia("SSEcap");
		assertTrue(mail.waitForIncomingEmail(30000, 1));
		assertTrue(mail.getReceivedMessages()[0].getSubject().contains("SSEcap"));
		assertTrue(act.isInformeSignat(j.getIdInforme()));
		mail.stop();
	}

	// Les pagines de prova envien el procediment del formulari; l'alta d'una actuacio que falla no torna cap id
	@Test
	public void paginesDeProva() throws Exception {
		PeticioWSServiceEJBLocal p = Contenidor.bean("PeticioWSServiceEJBBean", PeticioWSServiceEJBLocal.class);
		PeticioWSModelBean f = new PeticioWSModelBean();
		f.setNumProcediment(Contenidor.num());
		f.setAnyProcediment("2024");
		f.setOrganJudicial("0801943002");
		f.setProcediment("DP");
		// Test-page intake with a DNI returns the request id, which the listing for the same form
		// returns first.
		Long id = p.altaPeticioWS(f, "44444444A");
		assertEquals(id, p.llistaPeticionsWS(f).get(0).getIdPeticio());
		ActuacioWSServiceEJBLocal aws = Contenidor.bean("ActuacioWSServiceEJBBean", ActuacioWSServiceEJBLocal.class);
		Long a = aws.altaActuacioWS(id, "CITAJUDI", 0L, "44444444A", 1L);
		assertEquals(id, act.getActuacio(a, "CAT", false).getActuacio().getIdPeticio());
		try {
			// An unknown request id raises JusticiaSystemException with key -3.
			aws.altaActuacioWS(-1L, "CITAJUDI", 0L, "44444444A", 1L);
			fail();
		} catch (JusticiaSystemException e) {
			assertEquals("-3", e.getKey());
		}
		// The Nou fields describe the target procedure. After the change, the same form with
		// procedure JFALT lists the request.
		f.setOrganJudicialNou("0801943002");
		f.setProcedimentNou("JFALT");
		f.setNumProcedimentNou(f.getNumProcediment());
		f.setAnyProcedimentNou("2024");
		assertEquals(0, p.canviProcedimentWS(f, "44444444A"));
		f.setProcediment("JFALT");
		assertEquals(id, p.llistaPeticionsWS(f).get(0).getIdPeticio());
	}
}
