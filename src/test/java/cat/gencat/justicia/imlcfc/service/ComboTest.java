/*
 * Checks the services that feed selection lists, each returning ComboDTO entries of code and
 * description. Fixed reference lists are read directly. The later tests create an area, a petition
 * and a doctor, then check how each list reacts as those rows are linked, assigned or cancelled.
 * The helpers reduce a list to its codes or look up one description, and nou supplies codes that
 * change from run to run.
 */
package cat.gencat.justicia.imlcfc.service;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeDTO;
import cat.gencat.justicia.imlcfc.model.form.AreaModelBean;
import cat.gencat.justicia.imlcfc.model.form.PeticioModelBean;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ComboTest {

	private final ComboServiceEJBLocal c = b(ComboServiceEJBLocal.class);

	private final ComboTipusServiceEJBLocal t = b(ComboTipusServiceEJBLocal.class);

	private final ComboJusticiaServiceEJBLocal j = b(ComboJusticiaServiceEJBLocal.class);

	/**
	 * Derives the bean name from the interface name by replacing "Local" with "Bean", so
	 * ComboServiceEJBLocal is looked up as ComboServiceEJBBean; only interfaces named that way can
	 * be fetched through it.
	 */
	private static <T> T b(Class<T> c) {
		return Contenidor.bean(c.getSimpleName().replace("Local", "Bean"), c);
	}

	private static List<String> codis(List<ComboDTO> l) {
		return l.stream().map(ComboDTO::getCodi).collect(Collectors.toList());
	}

	/**
	 * The code is turned into a string first, so numeric ids such as a Long actuation id can be
	 * matched against the string codes.
	 */
	private static boolean te(List<ComboDTO> l, Object codi) {
		return codis(l).contains(String.valueOf(codi));
	}

	/**
	 * If the code is absent, indexOf gives -1 and get throws, which fails the test.
	 */
	private static String desc(List<ComboDTO> l, Object codi) {
		return l.get(codis(l).indexOf(String.valueOf(codi))).getDescripcio();
	}

	/**
	 * Keeps the last eight digits of the nanosecond clock; for example, 123456789012 gives
	 * "C56789012".
	 */
	private static String nou() {
		return "C" + System.nanoTime() % 100000000L;
	}

	@Test
	public void estatsLlocsICmf() {
		ComboEstatServiceEJBLocal e = b(ComboEstatServiceEJBLocal.class);
		assertEquals("Cancelada", desc(e.obtenirEstatPeticio("CAS"), "CA"));
		// Order matters here: the codes must come back exactly as "S" then "C".
		assertEquals(asList("S", "C"), codis(e.obtenirEstatCivilList("CAT")));
		ComboLlocServiceEJBLocal l = b(ComboLlocServiceEJBLocal.class);
		assertEquals("Gerona", desc(l.obtenirMunicipi("17", "CAS"), "17079"));
		assertTrue(te(l.obtenirMunicipiCatalunya("CAT"), "08019") && !te(l.obtenirMunicipiCatalunya("CAT"), "28079"));
		ComboCMFServiceEJBLocal cmf = b(ComboCMFServiceEJBLocal.class);
		assertEquals("Juzgado de Guardia de L'Hospitalet", desc(cmf.obtenirJutjatCMFList("CAS"), "08101"));
		assertEquals("Part d'alta", desc(cmf.obtenirTipusComunicatCMFList("CAT"), "A"));
	}

	@Test
	public void tipusIJusticia() {
		assertEquals(asList("RECOLES"), codis(t.obtenirTipusPrimeraActuacioGuardiaPerServeiList(1L, "CAS")));
		assertTrue(te(t.obtenirTipusPrimeraActuacio("CAT"), "RECOLESP"));
		assertTrue(te(j.obtenirOrganJudicial("17079", "CAT"), "1707943001"));
		assertFalse(te(j.obtenirOrganJudicialCatalunyaList("CAT"), "2807943001"));
		assertEquals(asList("DP"), codis(j.obtenirProcediment("1707943001", "CAS")));
		assertEquals(asList("1"), codis(j.obtenirDivisioDiposit(asList(1, 2), "CAT")));
		assertEquals(asList("MEB"), codis(j.obtenirEntitatExterna("ME", "08019", "CAT")));
	}

	@Test
	public void areesIDiagnostics() {
		String area = nou();
		AreaModelBean f = new AreaModelBean();
		f.setCodi(area);
		f.setTipus("F");
		f.setCodiDivisio(1L);
		b(AreaServiceEJBLocal.class).saveArea(f, 1L);
		// The new area has no court assigned yet, so this query is empty; after
		// assignarOrganJudicial, the same query includes "RECOLES".
		assertTrue(t.obtenirTipusPrimeraActuacioPerServeiList(1L, "CAT", 1L, "2807943001").isEmpty());
		b(AreaServiceEJBLocal.class).assignarOrganJudicial(area, "2807943001");
		assertTrue(te(t.obtenirTipusPrimeraActuacioPerServeiList(1L, "CAT", 1L, "2807943001"), "RECOLES"));
		assertEquals(asList("2807943001"), codis(j.obtenirOrganJudicial(asList(area), "CAT")));
		assertTrue(te(c.obtenirAreaForenseList(asList(1L), "CAT"), area));
		// Linking user 3 to the area makes that user appear in the area's user list under id 3.
		b(UsuariServiceEJBLocal.class).saveAreaForense(area, 3L);
		assertEquals("Joan Vila Mas", desc(c.obtenirUsuariAreaList(area), 3));
		assertEquals(asList("P", "L"), codis(c.obtenirTipusGuardiaList(true, "CAT")));
		assertEquals("Fractura de la extremidad distal del radio", desc(c.obtenirDiagnosticList("radi", "CAS"), "S52.5"));
	}

	@Test
	public void actuacionsIMetges() {
		PeticioServiceEJBLocal pet = b(PeticioServiceEJBLocal.class);
		PeticioModelBean mb = new PeticioModelBean();
		mb.setCodiOrganJudicial("0801943001");
		mb.setNumProcediment(nou());
		mb.setCodiTipusActuacio("RECOLES");
		mb = pet.generarPeticio(mb, 2L, "CAT");
		Long p = mb.getIdPeticio(), act = mb.getActuacionsList().get(0).getId();
		// The new petition's first actuation is listed for service 1 but not for service 2.
		assertTrue(desc(c.obtenirActuacionsPrimerNivellPeticioList(p, 1L, "CAS"), act).endsWith("de lesiones"));
		assertTrue(c.obtenirActuacionsPrimerNivellPeticioList(p, 2L, "CAS").isEmpty());
		assertEquals(asList("A", "C"), codis(c.obtenirCitaTipActList(act, "CAT")));
		assertTrue(te(c.obtenirActuacionsServeiGuardiaList("RECOLES", false, 1L, "CAT"), act));
		MetgeDTO m = new MetgeDTO();
		m.setIdentificacio(nou());
		m.setCognom1("Serra");
		m.setIdServei(1L);
		// saveMetge returns the new doctor's id, which the doctor list for service 1 then
		// contains.
		Long id = b(MetgeServiceEJBLocal.class).saveMetge(m, "apuig");
		assertEquals("Serra", desc(c.obtenirMetge(1L), id));
		b(ActuacioServiceEJBLocal.class).assignarMetge(act, id, 2L);
		assertTrue(te(c.obtenirActuacionsObertesMetgeList(id, 1L, 1L, "CAT", null, false), act));
		// Cancelling the petition removes the actuation from the doctor's open list; passing its
		// id as the fifth argument brings it back even though it is no longer open.
		pet.cancelPeticio(p, 2L, "CAT");
		assertFalse(te(c.obtenirActuacionsObertesMetgeList(id, 1L, 1L, "CAT", null, false), act));
		assertTrue(te(c.obtenirActuacionsObertesMetgeList(id, 1L, 1L, "CAT", act, false), act));
	}
}
