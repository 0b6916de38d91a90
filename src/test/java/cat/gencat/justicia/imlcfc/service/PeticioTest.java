/*
 * Drives request handling through the request service: creation and search, updates, actions and
 * appointments, documents, subjects, transfers between requests, and the state changes exchanged
 * with the court web service. Most tests start from nova, which generates a request with one
 * initial action for a fixed court and procedure and a number taken from Contenidor.num.
 * Assertions read state back through getPeticio and through the history of the estat field.
 * Refusals are checked by passing the expected message key and the failing call to
 * Contenidor.refusa.
 */
package cat.gencat.justicia.imlcfc.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampPeticioDTO;
import cat.gencat.justicia.imlcfc.model.domain.PeticioDTO;
import cat.gencat.justicia.imlcfc.model.domain.SubjecteDTO;
import cat.gencat.justicia.imlcfc.model.form.CercaPeticioModelBean;
import cat.gencat.justicia.imlcfc.model.form.CitaModelBean;
import cat.gencat.justicia.imlcfc.model.form.PeticioModelBean;
import cat.gencat.justicia.imlcfc.model.xmlbeans.CanviEstat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.EstatPeticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ProcedimentEstat;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class PeticioTest {

	private final PeticioServiceEJBLocal pet = Contenidor.bean("PeticioServiceEJBBean", PeticioServiceEJBLocal.class);

	// Peticio del jutjat 1 de Barcelona (diligencies previes) amb una actuacio inicial de reconeixement de lesions
	private PeticioModelBean nova(String num) {
		PeticioModelBean mb = new PeticioModelBean();
		mb.setCodiOrganJudicial("0801943001");
		mb.setCodiProcediment("DP");
		mb.setNumProcediment(num);
		mb.setAnyProcediment("2024");
		mb.setCodiTipusActuacio("RECOLES");
		// The returned bean already holds the initial action built from codiTipusActuacio, which
		// callers read with get(0).
		return pet.generarPeticio(mb, 2L, "CAT");
	}

	@Test
	public void altaCercaIModificacio() {
		PeticioModelBean mb = new PeticioModelBean();
		String num = Contenidor.num();
		mb.setCodiOrganJudicial("0801943001");
		mb.setNumProcediment(num);
		// With only court and number set, savePeticio still assigns an id and a code starting with
		// PE. Procedure and year are added afterwards through updatePeticio.
		mb = pet.savePeticio(mb, 2L);
		assertTrue(mb.getCodiPeticio().startsWith("PE"));
		mb.setCodiProcediment("DP");
		mb.setAnyProcediment("2024");
		// updatePeticio resolves the procedure description in the language it is given, here CAS.
		assertEquals("Diligencias previas", pet.updatePeticio(mb, 2L, "CAS").getDescProcediment());
		PeticioModelBean llegida = pet.getPeticio(mb.getIdPeticio(), "CAT");
		assertEquals("Oberta", llegida.getDescEstat());
		assertTrue(llegida.getActuacionsList().isEmpty() && llegida.getDocumentsList().isEmpty());
		CercaPeticioModelBean cerca = new CercaPeticioModelBean();
		cerca.setNumProcediment(num);
		cerca.setCodiEstat("OB");
		cerca.setCodiIdioma("CAT");
		// The filter form is wrapped in a DataCriteria directly. It combines the procedure number
		// with state OB and the language.
		DataCriteria<BaseSearchModelBean> c = new DataCriteria<BaseSearchModelBean>();
		c.setConditions(cerca);
		List<?> files = pet.obtenirFilesAmbFiltre(0, 10, c);
		assertEquals(1, pet.obtenirNumFilesAmbFiltre(c));
		assertEquals(mb.getCodiPeticio(), ((PeticioDTO) files.get(0)).getCodiPeticio());
		// A request with no actions can be deleted, after which the same search counts 0.
		pet.deletePeticio(mb.getIdPeticio());
		assertEquals(0, pet.obtenirNumFilesAmbFiltre(c));
	}

	@Test
	public void actuacionsInicialsISegones() {
		PeticioModelBean mb = nova(Contenidor.num());
		ActuacioDTO inicial = mb.getActuacionsList().get(0);
		assertEquals("Reconeixement de lesions", inicial.getTipusActuacio());
		assertTrue(inicial.getCodiActuacio().startsWith("AA"));
		// validateAddInicial returns 2 for this open request with its initial action. The cancel
		// test shows it returning 1 once the request is cancelled.
		assertEquals(2, pet.validateAddInicial(mb.getIdPeticio(), "CAT"));
		mb.setCodiTipusActuacio("CITAJUDI");
		// Linking the new action to the initial one through idActuacioInicial is what
		// existsSegonesActFromActInicial then confirms.
		mb.setIdActuacioInicial(inicial.getId());
		List<ActuacioDTO> acts = pet.saveActuacio(mb, 2L, 1L, "CAT");
		assertEquals(2, acts.size());
		assertTrue(pet.existsSegonesActFromActInicial(inicial.getId()));
		// While a second action depends on it, neither the initial action nor the whole request
		// may be deleted.
		Contenidor.refusa("jsf.gestioPeticio.msg.errorEsborrarActuacio",
				() -> pet.deleteActuacio(mb.getIdPeticio(), inicial.getId(), 2L, "CAT"));
		Contenidor.refusa("jsf.gestioPeticio.msg.errorEsborrarPeticio", () -> pet.deletePeticio(mb.getIdPeticio()));
		assertTrue(pet.validateDeleteActuacio(acts.get(1).getId()));
		// deleteActuacio returns the remaining actions, here only the initial one. That action is
		// still open and has no signature pending.
		assertEquals(1, pet.deleteActuacio(mb.getIdPeticio(), acts.get(1).getId(), 2L, "CAT").size());
		assertFalse(pet.isAllActuacionsTancadesCancelades(mb.getIdPeticio()));
		assertFalse(pet.isActuacionsSignaturaPendent(mb.getIdPeticio()));
	}

	@Test
	public void cancelarIReobrirDeixenHistoria() {
		PeticioModelBean mb = nova(Contenidor.num());
		CitaServiceEJBLocal cites = Contenidor.bean("CitaServiceEJBBean", CitaServiceEJBLocal.class);
		CitaModelBean c = new CitaModelBean();
		c.setIdActuacio(mb.getActuacionsList().get(0).getId());
		// The appointment starts one day ahead (86400000 ms) and lasts one hour (3600000 ms), so
		// it is still in the future when the request is cancelled.
		c.setDataInici(new Date(System.currentTimeMillis() + 86400000L));
		c.setDataFi(new Date(c.getDataInici().getTime() + 3600000L));
		Long idCita = cites.saveCita(c, 2L).getId();
		// Cancelling returns state CA, and the test expects it to reach the actions and their
		// future appointments too.
		assertEquals("CA", pet.cancelPeticio(mb.getIdPeticio(), 2L, "CAT").getCodiEstat());
		// la cita futura de l'actuacio cancel·lada queda anul·lada
		assertEquals("AN", cites.getCita(idCita).getCodiEstat());
		assertTrue(pet.isAllActuacionsTancadesCancelades(mb.getIdPeticio()));
		assertEquals(1, pet.validateAddInicial(mb.getIdPeticio(), "CAT"));
		// A second cancel and adding an action to a cancelled request are each refused with their
		// own key.
		Contenidor.refusa("jsf.gestioPeticio.msg.errorCancelar", () -> pet.cancelPeticio(mb.getIdPeticio(), 2L, "CAT"));
		Contenidor.refusa("jsf.gestioPeticio.msg.peticioCancelada", () -> pet.saveActuacio(mb, 2L, 1L, "CAT"));
		// Reopening by a different user id with CAS returns the Spanish description of the open
		// state.
		assertEquals("Abierta", pet.reobrirPeticio(mb.getIdPeticio(), 3L, "CAS").getDescEstat());
		// History entries come back in order: the cancel first, then the reopen. Each holds the
		// before and after descriptions in CAT and the full name of the user id that acted.
		List<HistoricCampPeticioDTO> h = pet.obternirInfoHistoricCampPeticio(mb.getCodiPeticio(), "estat", "CAT");
		assertEquals(2, h.size());
		assertEquals("Oberta", h.get(0).getValorAnterior());
		assertEquals("Cancel·lada", h.get(0).getValorNou());
		assertEquals("Anna Puig Soler", h.get(0).getUsuari());
		assertEquals("Oberta", h.get(1).getValorNou());
		assertEquals("Joan Vila Mas", h.get(1).getUsuari());
	}

	// Es tanca amb la darrera actuacio oberta i el jutjat la veu finalitzada; l'actuacio tornada enrere pel jutjat o
	// una de nova la tornen a obrir
	@Test
	public void laPeticioEsTancaAmbLaDarreraActuacio() {
		String num = Contenidor.num();
		PeticioModelBean mb = nova(num);
		mb.setCodiTipusActuacio("CITAJUDI");
		// acts holds both actions, with the initial one first, so each can be closed or cancelled
		// separately.
		List<ActuacioDTO> acts = pet.saveActuacio(mb, 2L, null, "CAT");
		ActuacioServiceEJBLocal act = Contenidor.bean("ActuacioServiceEJBBean", ActuacioServiceEJBLocal.class);
		// Closing one of two actions leaves the request OB. Cancelling the last open one moves it
		// to TA, and the history attributes that change to the user id passed to cancelarActuacio.
		act.tancarActuacio(acts.get(0).getId(), 2L);
		assertEquals("OB", pet.getPeticio(mb.getIdPeticio(), "CAT").getCodiEstat());
		act.cancelarActuacio(acts.get(1).getId(), 3L);
		assertEquals("TA", pet.getPeticio(mb.getIdPeticio(), "CAT").getCodiEstat());
		assertEquals("Joan Vila Mas", pet.obternirInfoHistoricCampPeticio(mb.getCodiPeticio(), "estat", "CAT").get(0)
				.getUsuari());
		// The court-side query names the request only by court, procedure code, number and year.
		EstatPeticio e = EstatPeticio.Factory.newInstance();
		ProcedimentEstat p = e.addNewProcediment();
		p.setCodiOrgan("0801943001");
		p.setCodiProcediment("DP");
		p.setNumProcediment(num);
		p.setAnyProcediment("2024");
		IMLCFCServiceEJBRemote ws = Contenidor.bean("IMLCFCServiceEJBBean", IMLCFCServiceEJBRemote.class);
		assertTrue(ws.serveiEstatPeticio(e).getTotesFinalitzades());
		// el jutjat torna enrere l'actuacio tancada: la peticio es torna a obrir a nom de l'usuari del DNI
		CanviEstat c = CanviEstat.Factory.newInstance();
		c.setIdPeticio(mb.getIdPeticio());
		c.setIdActuacio(acts.get(0).getId());
		// State IP with only a DNI as the user reopens the closed action. codiError 0 means it was
		// accepted, and the new history entry carries the user holding that DNI.
		c.setCodiNouEstat("IP");
		c.addNewUsuari().setDni("11111111H");
		assertEquals(0, ws.serveiCanviEstat(c).getCodiError());
		assertEquals("OB", pet.getPeticio(mb.getIdPeticio(), "CAT").getCodiEstat());
		assertEquals("Anna Puig Soler", pet.obternirInfoHistoricCampPeticio(mb.getCodiPeticio(), "estat", "CAT").get(1)
				.getUsuari());
		assertFalse(ws.serveiEstatPeticio(e).getTotesFinalitzades());
		// Closing the action again returns the request to TA, and adding any new action reopens it
		// to OB.
		act.tancarActuacio(acts.get(0).getId(), 2L);
		assertEquals("TA", pet.getPeticio(mb.getIdPeticio(), "CAT").getCodiEstat());
		pet.saveActuacio(mb, 2L, null, "CAT");
		assertEquals("OB", pet.getPeticio(mb.getIdPeticio(), "CAT").getCodiEstat());
	}

	@Test
	public void documentsDeLaPeticio() {
		PeticioModelBean mb = nova(Contenidor.num());
		DocumentacioDTO d = new DocumentacioDTO();
		d.setCodiPeticio(mb.getCodiPeticio());
		d.setDocumentName("ofici.pdf");
		d.setMimeType("application/pdf");
		// The content is checked through metadata and through download, so the stored bytes must
		// round-trip unchanged.
		d.setContingut(new byte[] { 1, 2, 3 });
		String id = pet.saveDocument(d, "CAT").getIdDocument();
		assertEquals(1, pet.getPeticio(mb.getIdPeticio(), "CAT").getDocumentsList().size());
		assertEquals("ofici.pdf", pet.getDocument(id).getDocumentName());
		assertArrayEquals(new byte[] { 1, 2, 3 }, pet.descarregarDocument(id).getContingut());
		// After deletion, getDocument returns null rather than throwing.
		pet.deleteDocument(id, null);
		assertNull(pet.getDocument(id));
		// The same document attached to the initial action keeps that action from being deleted.
		d.setCodiActuacio(mb.getActuacionsList().get(0).getCodiActuacio());
		pet.saveDocument(d, "CAT");
		assertFalse(pet.validateDeleteActuacio(mb.getActuacionsList().get(0).getId()));
	}

	@Test
	public void subjecteNouOExistent() {
		PeticioModelBean mb = nova(Contenidor.num());
		SubjecteDTO s = new SubjecteDTO();
		s.setTipus("P");
		s.setTipusIdentificacio("DNI");
		// A fresh identification makes the first assignment create a subject, whose history code
		// is returned.
		s.setIdentificacio("X" + Contenidor.num());
		s.setNom("Pere");
		String codiHistoria = pet.assignarSubjecte(s, mb.getIdPeticio(), 2L, "CAT").getCodiHistoria();
		assertEquals(codiHistoria, pet.getPeticio(mb.getIdPeticio(), "CAT").getSubjecte().getCodiHistoria());
		PeticioModelBean altra = nova(Contenidor.num());
		// The same identification without a history code is refused on another request as already
		// existing. Once the code is set, the existing subject is reused and keeps its name.
		Contenidor.refusa("jsf.historialForense.msg.identificacioExistent",
				() -> pet.assignarSubjecte(s, altra.getIdPeticio(), 2L, "CAT"));
		s.setCodiHistoria(codiHistoria);
		assertEquals("Pere", pet.assignarSubjecte(s, altra.getIdPeticio(), 2L, "CAT").getNom());
	}

	@Test
	public void traspasNomesDeLesSeleccionades() {
		PeticioModelBean origen = nova(Contenidor.num());
		origen.setCodiTipusActuacio("CITAJUDI");
		// Two more actions are added, so the source holds three; only the second action of the
		// last returned list is selected.
		pet.saveActuacio(origen, 2L, null, "CAT");
		List<ActuacioDTO> acts = pet.saveActuacio(origen, 2L, null, "CAT");
		PeticioModelBean desti = nova(Contenidor.num());
		PeticioDTO o = pet.getDadesTraspasPeticio(origen.getCodiPeticio(), "CAT");
		PeticioDTO d = pet.getDadesTraspasPeticio(desti.getCodiPeticio(), "CAT");
		assertEquals(3, o.getActuacions().size());
		// With false as the third argument only the listed actions move. The source keeps two, and
		// the destination, which started with its initial action, reaches two.
		pet.traspasActuacions(o, d, false, 2L, "CAT", Arrays.asList(acts.get(1)));
		assertEquals(2, pet.getDadesTraspasPeticio(origen.getCodiPeticio(), "CAT").getActuacions().size());
		List<ActuacioDTO> ara = pet.getDadesTraspasPeticio(desti.getCodiPeticio(), "CAT").getActuacions();
		assertEquals(2, ara.size());
		assertTrue(ara.stream().anyMatch(a -> a.getId().equals(acts.get(1).getId())));
		// Transferring a request onto itself is refused with errorTraspas.
		Contenidor.refusa("jsf.gestioPeticio.msg.errorTraspas",
				() -> pet.traspasActuacions(o, o, true, 2L, "CAT", null));
	}

	@Test
	public void procedimentsDeLInstitut() {
		// PJ counts as a jury procedure and DP does not. The per-court lookup returns a procedure
		// for the first court code and null for the second.
		assertTrue(pet.comprovarProcedimentJurat("PJ"));
		assertFalse(pet.comprovarProcedimentJurat("DP"));
		assertTrue(pet.getProcedimentIMLCFC("0801943001", "PJ").getJurat());
		assertNull(pet.getProcedimentIMLCFC("1707943001", "PJ"));
	}
}
