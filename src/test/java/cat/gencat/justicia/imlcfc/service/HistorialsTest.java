/*
 * Tests forensic histories and the external records around them. In the first test, a subject is
 * saved with a unique DNI, found by search, linked to a new petition and updated; duplicate
 * identifications and deleting a linked history are both refused. The second test reads and writes
 * files under configured directories and assigns pre-collaborators to an actuation. Contenidor.num
 * keeps identifiers and procedure numbers distinct between runs.
 */
package cat.gencat.justicia.imlcfc.service;

import static org.junit.Assert.*;

import cat.gencat.justicia.architecture.Configuracio;
import cat.gencat.justicia.imlcfc.model.domain.*;
import cat.gencat.justicia.imlcfc.model.entity.Subjecte;
import cat.gencat.justicia.imlcfc.model.form.*;

import java.nio.file.*;
import java.util.List;

import org.junit.Test;

public class HistorialsTest {

	private final HistorialForenseServiceEJBLocal hf = Contenidor.bean("HistorialForenseServiceEJBBean",
			HistorialForenseServiceEJBLocal.class);

	private final PeticioServiceEJBLocal pet = Contenidor.bean("PeticioServiceEJBBean", PeticioServiceEJBLocal.class);

	private static HistorialForenseModelBean form(SubjecteDTO s) {
		HistorialForenseModelBean f = new HistorialForenseModelBean();
		f.setSubjecte(s);
		return f;
	}

	/**
	 * Saves a subject with type DNI and the given number, returning the stored entity with the
	 * history code generated for it.
	 */
	private Subjecte subjecte(String dni) {
		SubjecteDTO s = new SubjecteDTO();
		s.setTipusIdentificacio("DNI");
		s.setIdentificacio(dni);
		return hf.saveSubjecte(form(s), null);
	}

	/**
	 * Each call creates a new petition with a fresh procedure number for court "0801943001" and
	 * action type "RECOLES".
	 */
	private PeticioModelBean peticio() {
		PeticioModelBean mb = new PeticioModelBean();
		mb.setCodiOrganJudicial("0801943001");
		mb.setNumProcediment(Contenidor.num());
		mb.setCodiTipusActuacio("RECOLES");
		return pet.generarPeticio(mb, 2L, "CAT");
	}

	@Test
	public void historialDelSubjecte() {
		String dni = "H" + Contenidor.num();
		Subjecte s = subjecte(dni);
		String h = s.getCodiHistoria();
		// Once the DNI exists, the save validation answers false and a second save is refused with
		// the message key shown.
		assertFalse(hf.validateSaveSubjecte(dni, "DNI"));
		Contenidor.refusa("jsf.historialForense.msg.identificacioExistent", () -> subjecte(dni));
		CercaHistorialsForensesModelBean c = new CercaHistorialsForensesModelBean();
		c.setIdentificacio(dni);
		assertEquals(h, ((HistorialForenseResultDTO) hf.obtenirFilesAmbFiltre(0, 5, Contenidor.criteris(c)).get(0))
				.getCodiHistoria());
		PeticioModelBean mb = peticio();
		SubjecteDTO d = hf.getHistorialForense(h, "CAT").getSubjecte();
		// Linking the subject to the petition is what makes the history show one petition, whose
		// code and procedure number match the ones just generated.
		pet.assignarSubjecte(d, mb.getIdPeticio(), 2L, "CAT");
		assertEquals(1, hf.obtenirNumLlistaPeticions(h));
		assertEquals(mb.getCodiPeticio(), hf.getHistorialForense(h, "CAT").getPeticionsList().get(0).getCodiPeticio());
		assertEquals(mb.getNumProcediment(), hf.getDadesSubjecteTema(h).getNumProcediment());
		// The petition made for that court belongs to division 1.
		assertEquals(1, (int) hf.obtenirDivisioPeticio(mb.getIdPeticio(), null));
		d.setNom("Rosa");
		d.setTelefon("933000000");
		d.setEmail("rosa@exemple.cat");
		hf.updateSubjecte(form(d), null);
		SubjecteDTO llegit = hf.getHistorialForense(h, "CAT").getSubjecte();
		assertEquals("Rosa 933000000 rosa@exemple.cat", llegit.getNom() + " " + llegit.getTelefon() + " " + llegit.getEmail());
		Subjecte altre = subjecte("I" + Contenidor.num());
		d.setIdentificacio(altre.getIdentificacio());
		// Giving this history the other subject's identification fails validation, and the update
		// is refused with the same key.
		assertFalse(hf.validateUpdateSubjecte(h, d.getIdentificacio(), "DNI"));
		Contenidor.refusa("jsf.historialForense.msg.identificacioExistent", () -> hf.updateSubjecte(form(d), null));
		// This history cannot be deleted while it has a petition; the other history, which has
		// none, can be, and loading it afterwards gives a model whose subject is null.
		Contenidor.refusa("jsf.historialForense.msg.errorEsborrar", () -> hf.deleteHistorialForense(h));
		hf.deleteHistorialForense(altre.getCodiHistoria());
		assertNull(hf.getHistorialForense(altre.getCodiHistoria(), "CAT").getSubjecte());
	}

	@Test
	public void registresExternsIPreColaboradors() throws Exception {
		String n = "N" + Contenidor.num();
		// The RFID lookup reads a properties file named after the code in the configured
		// directory, so the test writes one there with the location it expects back.
		Path dir = Files.createDirectories(Paths.get(Configuracio.valor("rfid.dir")));
		Files.write(dir.resolve(n + ".properties"), "ubicacio=Cambra 3".getBytes());
		assertEquals("Cambra 3", hf.obtenirRFIDGD(n).getUbicacio());
		// registraHC3 writes a semicolon-separated record to the configured file, which must
		// contain the document, the action and the code in that order.
		hf.registraHC3("11111111H", "CONSULTA", n);
		assertTrue(new String(Files.readAllBytes(Paths.get(Configuracio.valor("hc3.fitxer"))))
				.contains(";11111111H;CONSULTA;" + n));
		MetgeDTO m = new MetgeDTO();
		m.setIdentificacio(n);
		m.setVigent(true);
		Long id = Contenidor.bean("MetgeServiceEJBBean", MetgeServiceEJBLocal.class).saveMetge(m, "apuig");
		CercaHistorialsForensesModelBean g = new CercaHistorialsForensesModelBean();
		g.setIdentificacio(n);
		assertEquals(n, hf.obtenirPersonaGPP(hf.obtenirFilesGPP(g).get(0).getIdGPP()).getIdentificacio());
		PreColabServiceEJBLocal pc = Contenidor.bean("PreColabServiceEJBBean", PreColabServiceEJBLocal.class);
		CercaPreColabModelBean c = new CercaPreColabModelBean();
		c.setIdentificacio(n);
		assertEquals(id, ((PreColabDTO) pc.obtenirFilesAmbFiltre(0, 5, Contenidor.criteris(c)).get(0)).getIdMetge());
		ActuacioDTO a = peticio().getActuacionsList().get(0);
		// The same doctor is assigned under two profiles, yet the actuation ends up with a single
		// pre-collaborator, that doctor.
		pc.assignarPreColaborador(a.getId(), "PSI", id);
		pc.assignarPreColaborador(a.getId(), "TS", id);
		List<PreColabDTO> l = Contenidor.bean("ActuacioServiceEJBBean", ActuacioServiceEJBLocal.class)
				.getActuacio(a.getId(), "CAT", false).getPreColabList();
		assertEquals(1, l.size());
		assertEquals(id, l.get(0).getIdMetge());
	}
}
