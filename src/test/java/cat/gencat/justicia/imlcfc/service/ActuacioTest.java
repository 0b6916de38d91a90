/*
 * Integration tests for the actuacio service, run against beans looked up through Contenidor. Each
 * test builds its own peticio and metge, so tests do not depend on each other's rows. The helpers
 * create a peticio with one RECOLES actuacio, a new metge, or an informe, always acting as user 2
 * in Catalan. Most tests take an actuacio through assignment, cites, informes and closing or
 * cancelling, then check the state codes and the change history the service records.
 */
package cat.gencat.justicia.imlcfc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeDTO;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.model.form.ActuacioModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaActuacioModelBean;
import cat.gencat.justicia.imlcfc.model.form.CitaModelBean;
import cat.gencat.justicia.imlcfc.model.form.PeticioModelBean;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class ActuacioTest {

	private final ActuacioServiceEJBLocal act = Contenidor.bean("ActuacioServiceEJBBean", ActuacioServiceEJBLocal.class);

	private final PeticioServiceEJBLocal pet = Contenidor.bean("PeticioServiceEJBBean", PeticioServiceEJBLocal.class);

	/**
	 * Returns a time h hours after the point exactly one day from now. For example, hora(0) is 24
	 * h ahead and hora(-1) is 23 h ahead, so every cita built from it lies in the future.
	 */
	private static Date hora(int h) {
		return new Date(System.currentTimeMillis() + (24 + h) * 3600000L);
	}

	// Peticio del jutjat 1 de Barcelona (vinculat) amb un reconeixement de lesions
	private PeticioModelBean peticio() {
		PeticioModelBean mb = new PeticioModelBean();
		mb.setCodiOrganJudicial("0801943001");
		// Contenidor.num() supplies the procedure number, so each call produces a separate
		// peticio.
		mb.setNumProcediment(Contenidor.num());
		mb.setCodiTipusActuacio("RECOLES");
		return pet.generarPeticio(mb, 2L, "CAT");
	}

	private ActuacioDTO nova() {
		return peticio().getActuacionsList().get(0);
	}

	private Long metge() {
		MetgeDTO m = new MetgeDTO();
		// The identification gets an M prefix plus a Contenidor.num() value, so each call
		// registers a new metge. The name Laia is the value the metge history assertion reads
		// back.
		m.setIdentificacio("M" + Contenidor.num());
		m.setNom("Laia");
		return Contenidor.bean("MetgeServiceEJBBean", MetgeServiceEJBLocal.class).saveMetge(m, "apuig");
	}

	private String estat(Long id) {
		return act.getActuacio(id, "CAT", false).getActuacio().getCodiEstat();
	}

	/**
	 * Saves an informe from the given template number as user 2 and returns its id: Catalan text,
	 * type P, no signature, with the pre-collaborator data included.
	 */
	private Long informe(ActuacioModelBean mb, long plantilla) {
		mb.setPlantillaInforme(plantilla);
		mb.setPlantillaIdioma("CAT");
		mb.setTipusInforme("P");
		mb.setSignatura(false);
		mb.setInclourePreColab(true);
		return act.saveInforme(mb, 2L);
	}

	/**
	 * A CITAJUDI actuacio is added as the second actuacio of the peticio, so both appear as open
	 * (OB) in the search by peticio. Assigning a metge removes it from that count, leaving 1. A
	 * citacio (type C) saved without a metge takes the actuacio's metge. A second citacio is then
	 * no longer allowed, and the cita shows up in the metge's tasks between hora(-1) and hora(3).
	 * Closing is refused while the linked informe is open. The state history records Assignada,
	 * Informe en preparació and Tancada, in that order.
	 */
	@Test
	public void delAltaAlTancament() {
		PeticioModelBean p = peticio();
		p.setCodiTipusActuacio("CITAJUDI");
		ActuacioDTO a = pet.saveActuacio(p, 2L, null, "CAT").get(1);
		CercaActuacioModelBean cerca = new CercaActuacioModelBean();
		cerca.setCodiPeticio(p.getCodiPeticio());
		cerca.setCodiEstat("OB");
		DataCriteria<BaseSearchModelBean> c = new DataCriteria<BaseSearchModelBean>();
		c.setConditions(cerca);
		assertEquals(2, act.obtenirNumFilesAmbFiltre(c));
		Long idMetge = metge();
		act.assignarMetge(a.getId(), idMetge, 2L);
		assertEquals(1, act.obtenirNumFilesAmbFiltre(c));
		ActuacioModelBean mb = act.getActuacio(a.getId(), "CAT", false);
		mb.setTextNota("Cal la radiografia");
		act.saveNota(mb, 2L);
		CitaModelBean cita = new CitaModelBean();
		cita.setCodiTipusCita("C");
		cita.setDataInici(hora(0));
		cita.setDataFi(hora(1));
		mb.setCita(cita);
		Long idCita = act.saveCita(mb, 2L, "CAT").getId();
		assertEquals(idMetge, act.getCita(idCita).getIdMetge());
		assertTrue(act.isCitaJudici(idCita) && !act.validaNumCitaJudici(a.getId()));
		assertEquals(1, act.getTasquesMetgeList(idMetge, hora(-1), hora(3), true, null, "CAT").size());
		mb.setCitaInforme(idCita);
		Long idInf = informe(mb, 1);
		assertTrue(act.isInformeAssociat(idCita));
		assertFalse(act.validaTancarActuacio(a.getId()));
		act.tancarInforme(idInf, 2L);
		act.tancarActuacio(a.getId(), 2L);
		assertEquals(1, act.getActuacio(a.getId(), "CAT", false).getNotesList().size());
		List<HistoricCampActuacioDTO> h = act.obternirInfoHistoricCampActuacio(a.getId(), "estat", "CAT");
		assertEquals(Arrays.asList("Assignada", "Informe en preparació", "Tancada"),
				Arrays.asList(h.get(0).getValorNou(), h.get(1).getValorNou(), h.get(2).getValorNou()));
	}

	/**
	 * Assigning moves the state from OB to AS, and unassigning moves it back. History entry 0
	 * holds the metge's name; entry 1 holds the reason given for unassigning.
	 */
	@Test
	public void assignarElMetgeCanviaLEstat() {
		ActuacioDTO a = nova();
		act.assignarMetge(a.getId(), metge(), 2L);
		assertEquals("AS", estat(a.getId()));
		act.desassignarMetge(a.getId(), "Incompatibilitat", 2L);
		assertEquals("OB", estat(a.getId()));
		List<HistoricCampActuacioDTO> h = act.obternirInfoHistoricCampActuacio(a.getId(), "metge", "CAT");
		assertEquals("Laia", h.get(0).getValorNou());
		assertEquals("Incompatibilitat", h.get(1).getMotiu());
	}

	/**
	 * Actuacio b is cancelled before the bulk assignment, so the assignment fails on it. The
	 * exception carries b's code as its first argument, and a, listed before b, is still left in
	 * state AS.
	 */
	@Test
	public void lAssignacioMassivaSAturaALActuacioQueFalla() {
		ActuacioDTO a = nova();
		ActuacioDTO b = nova();
		act.cancelarActuacio(b.getId(), 2L);
		ActuacioResultDTO fa = new ActuacioResultDTO();
		fa.setId(a.getId());
		ActuacioResultDTO fb = new ActuacioResultDTO();
		fb.setId(b.getId());
		fb.setCodiActuacio(b.getCodiActuacio());
		try {
			act.assignarMetgeMassivament(Arrays.asList(fa, fb), metge(), 2L);
			fail();
		} catch (JusticiaSystemException e) {
			assertEquals(b.getCodiActuacio(), e.getExceptionDetails().getArgs()[0]);
		}
		assertEquals("AS", estat(a.getId()));
	}

	/**
	 * A new actuacio can be deleted. Once cancelled (CA), it can no longer be closed, and a second
	 * cancellation is rejected with the not-open message.
	 */
	@Test
	public void nomesEsTancaOCancelaUnaActuacioOberta() {
		ActuacioDTO a = nova();
		assertTrue(act.validaEsborrarActuacio(a.getId()));
		act.cancelarActuacio(a.getId(), 2L);
		assertEquals("CA", estat(a.getId()));
		assertFalse(act.validaTancarActuacio(a.getId()));
		Contenidor.refusa("jsf.gestioActuacio.msg.errorTancar", () -> act.tancarActuacio(a.getId(), 2L));
		Contenidor.refusa("jsf.gestioActuacio.msg.actuacioNoOberta", () -> act.cancelarActuacio(a.getId(), 2L));
	}

	/**
	 * The informe flags depend on the template, not on the form, because both informes are saved
	 * from the same form. The test treats the first listed informe as the template 2 one: it goes
	 * to the court, is signed externally, has a diagnosis, is marked N for revised and has a
	 * folder. The template 3 informe is the reverse on each flag, and its revised mark is null.
	 */
	@Test
	public void lInformeDUnaPlantillaEnPortaElsIndicadors() {
		ActuacioDTO a = nova();
		Long idMetge = metge();
		assertEquals(idMetge, act.assignarPreColab(a.getId(), idMetge, "PSI").get(0).getIdMetge());
		ActuacioModelBean mb = act.getActuacio(a.getId(), "CAT", false);
		informe(mb, 2);
		informe(mb, 3);
		List<Informe> l = act.getInformeList(a.getId(), true);
		Informe i2 = l.get(0);
		Informe i3 = l.get(1);
		assertTrue(i2.getEnviamentJutjat() && i2.getSignaturaExterna() && !i2.getSenseDiagnostic());
		assertEquals("N", i2.getIndRevisat());
		assertTrue(!i3.getEnviamentJutjat() && i3.getSenseDiagnostic() && i3.getIndRevisat() == null);
		assertNotNull(i2.getIdCarpeta());
		assertTrue(act.isTipusComunicacioTelematic(a.getId()));
	}

	// Les cites futures passen al metge actual de l'actuacio si no li coincideixen amb cap altra
	@Test
	public void lesCitesFuturesNoSolapenAlMetgeActual() {
		// Each actuacio gets its own metge, and then each gets a cita at the same time, one day
		// ahead.
		ActuacioDTO a = nova();
		ActuacioDTO b = nova();
		act.assignarMetge(a.getId(), metge(), 2L);
		Long idMetge = metge();
		act.assignarMetge(b.getId(), idMetge, 2L);
		for (ActuacioDTO x : Arrays.asList(a, b)) {
			ActuacioModelBean mb = act.getActuacio(x.getId(), "CAT", false);
			CitaModelBean cita = new CitaModelBean();
			cita.setDataInici(hora(0));
			cita.setDataFi(hora(1));
			mb.setCita(cita);
			act.saveCita(mb, 2L, "CAT");
		}
		// Once a is reassigned to b's metge, both future cites would belong to that metge at the
		// same time. For that reason the cancel/move of future cites is refused as overlapping.
		act.assignarMetge(a.getId(), idMetge, 2L);
		Contenidor.refusa("jsf.agenda.msg.citaSolapada", () -> act.anulaCitasFuturas(null, a.getId(), false));
	}

	/**
	 * The service's Windows 10 pattern must match a full Windows NT 10.0 user-agent string, and
	 * the check must be switched on.
	 */
	@Test
	public void elPatroDeWindows10() {
		assertTrue(act.isWin10Enabled() && "Mozilla/5.0 (Windows NT 10.0; Win64; x64)".matches(act.obtenirPatternWindows10()));
	}

	/**
	 * Looks up the initial CMF report by its code and checks the patient's full name.
	 */
	@Test
	public void comunicatInicialDeLaCMF() {
		assertEquals("Joan Puig Soler", act.obtenirComunicatInicial("2024/0001").getNomPacient());
	}
}
