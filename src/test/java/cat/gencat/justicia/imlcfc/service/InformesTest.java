/*
 * Tests the report life cycle. informe creates a petition, loads its first actuation into the
 * field mb and saves a report on template 1, with or without signature. The tests then store the
 * document as the editor would, validate, and follow the state code through "PAS", "ESG", "TAN"
 * and "ENV". Further tests cover diagnoses on a report, conversion to PDF and a request addressed
 * to another service.
 */
package cat.gencat.justicia.imlcfc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.common.dto.UsuariIntranetDTO;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.model.domain.InformeResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariSessioDTO;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.model.form.ActuacioModelBean;
import cat.gencat.justicia.imlcfc.model.form.AppletEDIModelBean;
import cat.gencat.justicia.imlcfc.model.form.AssignarColaboradorModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaInformeModelBean;
import cat.gencat.justicia.imlcfc.model.form.PeticioModelBean;
import cat.gencat.justicia.imlcfc.model.form.SafataAssigColabModelBean;
import cat.gencat.justicia.sse.ServeiSignatura;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class InformesTest {

	private final ActuacioServiceEJBLocal act = Contenidor.bean("ActuacioServiceEJBBean", ActuacioServiceEJBLocal.class);

	private final AppletEDIServiceEJBLocal edi = Contenidor.bean("AppletEDIServiceEJBBean", AppletEDIServiceEJBLocal.class);

	private final ColaboradorInformeServiceEJBLocal col = Contenidor.bean("ColaboradorInformeServiceEJBBean",
			ColaboradorInformeServiceEJBLocal.class);

	private final InformeServiceEJBLocal infs = Contenidor.bean("InformeServiceEJBBean", InformeServiceEJBLocal.class);

	private final DiagnosticCIE10ServiceEJBLocal diag = Contenidor.bean("DiagnosticCIE10ServiceEJBBean",
			DiagnosticCIE10ServiceEJBLocal.class);

	private final VisorDocumentalServiceEJBLocal visor = Contenidor.bean("VisorDocumentalServiceEJBBean",
			VisorDocumentalServiceEJBLocal.class);

	/**
	 * Set by each call to informe and read afterwards by the test that made the call, so informe
	 * must run before mb is used.
	 */
	private ActuacioModelBean mb;

	// Informe de lesions (plantilla 1, s'envia al jutjat) d'una actuacio nova del jutjat 1 de Barcelona
	private Long informe(boolean signatura) {
		// The procedure number comes from the nanosecond clock modulo 1000000000, so each report
		// gets a petition of its own.
		PeticioModelBean p = new PeticioModelBean();
		p.setCodiOrganJudicial("0801943001");
		p.setNumProcediment(String.valueOf(System.nanoTime() % 1000000000L));
		p.setCodiTipusActuacio("RECOLES");
		p = Contenidor.bean("PeticioServiceEJBBean", PeticioServiceEJBLocal.class).generarPeticio(p, 2L, "CAT");
		mb = act.getActuacio(p.getActuacionsList().get(0).getId(), "CAT", false);
		mb.setPlantillaInforme(1L);
		mb.setPlantillaIdioma("CAT");
		mb.setTipusInforme("P");
		mb.setSignatura(signatura);
		// saveInforme returns the id of the saved report, which every test then works with.
		return act.saveInforme(mb, 2L);
	}

	private String estat(Long id) {
		return col.getInforme(id).getEstat().getCodi();
	}

	@Test
	public void lInformeSenseSignaturaEsTancaEnValidarLo() {
		Long id = informe(false);
		UsuariSessioDTO u = new UsuariSessioDTO();
		u.setUsuari(new UsuariIntranetDTO());
		u.getUsuari().setCodiUsuari("apuig");
		// The editor parameters build the file name from the action type and the report id, and no
		// doctor is assigned to this actuation yet.
		AppletEDIModelBean d = edi.omplenaParametresApplet(id, 1L, "CAT", u, false, "S");
		assertTrue(d.getNomFitxer().startsWith("RECOLES" + id) && "imlcfc".equals(d.getDocBase()) && !d.getMetgeAssignat());
		assertEquals("0900000180000001", d.getIdPlantilla());
		assertTrue(edi.isValidDesar(id) && !edi.isDiagnosticInformat(id));
		// el document de l'informe es el que desa l'editor
		assertNull(col.getInforme(id).getIdDocumentum());
		// Contenidor.document stores the text and links it to the report, and the viewer then
		// returns the same bytes.
		Contenidor.document(id, "Lesions lleus");
		assertEquals("Lesions lleus", new String(visor.descarregarDocument(col.getInforme(id).getIdDocumentum()).getContingut()));
		// Without signature, validation closes the report straight away with "TAN", and the state
		// history shows "Tancat" as the new value of its second entry.
		edi.validarInforme(id, 2L);
		assertEquals("TAN", estat(id));
		CercaInformeModelBean c = new CercaInformeModelBean();
		c.setCodiActuacio(mb.getActuacio().getCodiActuacio());
		c.setCodiEstat("TAN");
		assertEquals(1, infs.obtenirNumFilesAmbFiltre(Contenidor.criteris(c)));
		BaseSearchModelBean fila = infs.obtenirFilesAmbFiltre(0, 1, Contenidor.criteris(c)).get(0);
		assertEquals(id, ((InformeResultDTO) fila).getIdInforme());
		assertEquals("Tancat", infs.obtenirInfoHistoricCampInforme(id, "estat", "CAT").get(1).getValorNou());
	}

	@Test
	public void lInformeAmbSignaturaSEnviaASignarISTancaQuanEsSignat() {
		Long id = informe(true);
		// Reuses the doctor linked to user 3 if there is one and creates one otherwise, so the
		// test still passes after an earlier run has saved it.
		Long idMetge = col.getIdMetgeByIdUsuari(3L);
		if (idMetge == null) {
			MetgeDTO m = new MetgeDTO();
			m.setIdentificacio("22222222J");
			m.setIdServei(1L);
			idMetge = Contenidor.bean("MetgeServiceEJBBean", MetgeServiceEJBLocal.class).saveMetge(m, "apuig");
		}
		act.assignarMetge(mb.getActuacio().getId(), idMetge, 2L);
		AssignarColaboradorModelBean f = new AssignarColaboradorModelBean();
		f.setIdServei(col.obtenirIdServeiFromInforme(id));
		assertTrue(col.getUsuarisPerfilList(f).stream().anyMatch(x -> "jvila".equals(x.getLogin())));
		// A PSI collaborator is requested but not yet assigned, so the first validation stops at
		// "PAS" with one collaborator unassigned.
		col.afegirColaboradorInf(id, "PSI", null, true);
		Contenidor.document(id, "Informe de lesions");
		edi.validarInforme(id, 2L);
		assertEquals("PAS", estat(id));
		SafataAssigColabModelBean s = new SafataAssigColabModelBean();
		s.setCodiPerfil("PSI");
		s.setIdServei(f.getIdServei());
		assertTrue(col.obtenirNumFilesAmbFiltre(Contenidor.criteris(s)) > 0 && edi.obtenirColaboradorsNoAssignatsCount(id) == 1);
		// Once the collaborator is assigned, the next validation moves the report to "ESG" with a
		// signing request id.
		col.assignarColaborador(col.cercaPerfilsColaboradorInforme(id).get(0).getId(), 2L);
		edi.validarInforme(id, 2L);
		Informe i = col.getInforme(id);
		assertEquals("ESG", i.getEstat().getCodi());
		ServeiSignatura sse = new ServeiSignatura();
		// After the first signature the document is not yet signed; after the second,
		// consultaSignaturaInformes processes the signatures, the report closes with "TAN" and the
		// document counts as signed.
		sse.signar(i.getIdPeticioSignatura(), "jvila");
		assertTrue(col.isUsuariSignat("jvila", i.getIdPeticioSignatura()) && !visor.isOficiSignat(i.getIdDocumentum()));
		sse.signar(i.getIdPeticioSignatura(), "apuig");
		assertTrue(Contenidor.bean("InformeWSServiceEJBBean", InformeWSServiceEJBLocal.class).consultaSignaturaInformes()
				.endsWith(" informes signats"));
		assertEquals("TAN", estat(id));
		assertTrue(visor.isOficiSignat(i.getIdDocumentum()) && col.actualitzarSignants(i, true).get(0).isSignat());
		assertTrue(visor.isOficiSignat(col.getInforme(id).getIdDocumentum()));
		// With a different signing request id, actualitzarSignants passes with false but throws a
		// system error with key "2" with true.
		i.setIdPeticioSignatura("SSE0");
		col.actualitzarSignants(i, false);
		try {
			col.actualitzarSignants(i, true);
			fail();
		} catch (JusticiaSystemException e) {
			assertEquals("2", e.getKey());
		}
		// The report is marked revised before it is sent to court; the sending mode comes from
		// isTipusComunicacioTelematic, and afterwards the state is "ENV" with the telematic flag
		// set.
		act.marcarRevisat(id);
		infs.enviarAlJutjat(id, 2L, infs.isTipusComunicacioTelematic(id));
		assertTrue("ENV".equals(estat(id)) && col.getInforme(id).getEnviamentTelematic());
	}

	@Test
	public void unDiagnosticNoSAfegeixDuesVegades() {
		Long id = informe(false);
		diag.afegirDiagnostic("S06.0", id);
		// After the first add, validation answers false and a second add of the same code is
		// refused with business code "4".
		assertFalse(diag.validaAfegirDiagnostic("S06.0", id));
		try {
			diag.afegirDiagnostic("S06.0", id);
			fail();
		} catch (JusticiaBusinessException e) {
			assertEquals("4", e.getCode());
		}
		// Adding and then removing another code leaves only the first diagnosis.
		diag.afegirDiagnostic("S52.5", id);
		diag.eliminaDiagnostic("S52.5", id);
		assertEquals("Commoció cerebral", diag.obtenirDiagnosticList(id, "CAT").get(0).getDescripcio());
		// Marking the report as without pathology leaves its diagnosis list empty.
		diag.updateSensePatologiaInforme(id, true, 2L);
		assertTrue(diag.sensePatologia(id) && diag.obtenirDiagnosticList(id, "CAT").isEmpty());
		assertTrue(diag.senseDiagnostic(3L) && !diag.senseDiagnostic(1L));
	}

	@Test
	public void elPdfArribaAlFlux() throws Exception {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		visor.convertirPDF("apuig", "txt", "Informe de lesions".getBytes("UTF-8"), os);
		// ISO-8859-1 maps every byte to one character, so this compares the raw header bytes with
		// "%PDF-".
		assertTrue(new String(os.toByteArray(), "ISO-8859-1").startsWith("%PDF-"));
	}

	@Test
	public void laSollicitudVaAlServeiDesti() {
		informe(false);
		// Reuses mb from informe as a request to service 2; the report id returned by the new save
		// has a destination service that reads "Patología Forense" in "CAS".
		mb.setSollicitud(true);
		mb.setIdServeiDesti(2L);
		Long id = act.saveInforme(mb, 2L);
		assertEquals("Patología Forense", edi.obtenirDescServeiDesti(col.getInforme(id).getServeiDesti().getCodi(), "CAS"));
	}
}
