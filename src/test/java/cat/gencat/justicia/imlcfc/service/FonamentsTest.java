/*
 * Tests the basic maintenance services: parameters, forensic areas with their court assignments,
 * and laboratory links to courts. novaArea creates each area through saveArea. The tests then
 * search, update, assign and unassign courts, deactivate and delete, checking that each delete
 * validation reflects the links that still exist.
 */
package cat.gencat.justicia.imlcfc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cat.gencat.justicia.imlcfc.model.domain.AreaResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.LaboratoriResultDTO;
import cat.gencat.justicia.imlcfc.model.form.AreaModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaAreesModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaLaboratorisModelBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FonamentsTest {

	private final AreaServiceEJBLocal area = Contenidor.bean("AreaServiceEJBBean", AreaServiceEJBLocal.class);

	/**
	 * Every area is placed in division 1 and saved by user 7; the assertion also checks that
	 * saveArea returns the code it was given.
	 */
	private void novaArea(String codi, String tipus) {
		AreaModelBean f = new AreaModelBean();
		f.setCodi(codi);
		f.setDescripcio("Area " + codi);
		f.setTipus(tipus);
		f.setCodiDivisio(1L);
		assertEquals(codi, area.saveArea(f, 7L));
	}

	@Test
	public void parametres() {
		ParametritzacioServiceEJBLocal p = Contenidor.bean("ParametritzacioServiceEJBBean",
				ParametritzacioServiceEJBLocal.class);
		assertEquals("S", p.obtenirValorParametre("WIN_10"));
		// The reverse lookup finds parameters by value, and "WIN_10" must be the only one holding
		// "S".
		assertEquals(Arrays.asList("WIN_10"), p.obtenirParametresValor("S"));
	}

	@Test
	public void areaCercaIOrgans() {
		novaArea("T-F1", "F");
		novaArea("T-G1", "G");
		CercaAreesModelBean cerca = new CercaAreesModelBean();
		// Code "t-" in lower case matches both new areas, and type "G" keeps only "T-G1".
		cerca.setCodi("t-");
		cerca.setTipus("G");
		cerca.setCodiIdioma("CAS");
		List<?> files = area.obtenirFilesAmbFiltre(0, 10, Contenidor.criteris(cerca));
		assertEquals(1, files.size());
		assertEquals("División de Barcelona", ((AreaResultDTO) files.get(0)).getDescDivisio());
		assertEquals(1, area.obtenirNumFilesAmbFiltre(Contenidor.criteris(cerca)));

		AreaModelBean f = new AreaModelBean();
		f.setCodi("T-G1");
		f.setDescripcio("Guardia");
		f.setTipus("G");
		// The update by user 8 replaces the description that getArea reads back.
		area.updateArea(f, 8L);
		assertEquals("Guardia", area.getArea("T-G1").getDescripcio());

		assertEquals("0801943001", area.assignarOrganJudicial("T-F1", "0801943001").getOrganJudicial().getCodi());
		area.assignarOrganJudicial("T-F1", "0801943002");
		assertEquals("Juzgado de Instrucción 1 de Barcelona", area.getOrgansAssignatsArea("T-F1", "CAS").get(0).getDescripcio());
		// An area with court assignments cannot be deleted; it becomes deletable only after both
		// courts are removed, and getArea then returns null.
		assertFalse(area.validateDeleteArea("T-F1"));
		area.desassignarOrganJudicial("T-F1", "0801943001");
		assertEquals(1, area.getOrgansAssignatsArea("T-F1", "CAT").size());
		area.desassignarOrganJudicial("T-F1", "0801943002");
		assertTrue(area.validateDeleteArea("T-F1"));
		area.deleteArea("T-F1");
		assertEquals(null, area.getArea("T-F1"));
	}

	@Test
	public void baixaAmbISenseOrgans() {
		novaArea("T-B1", "F");
		novaArea("T-B2", "F");
		area.assignarOrganJudicial("T-B1", "1707943001");
		area.assignarOrganJudicial("T-B2", "1707943001");
		// The last argument decides whether the court assignments go with the deactivation: false
		// keeps the one court of "T-B1", true clears the one of "T-B2".
		area.baixaArea("T-B1", 9L, false);
		area.baixaArea("T-B2", 9L, true);
		assertFalse(area.getArea("T-B1").isActiu());
		assertEquals(1, area.getOrgansAssignatsArea("T-B1", "CAT").size());
		assertTrue(area.getOrgansAssignatsArea("T-B2", "CAT").isEmpty());
		CercaAreesModelBean cerca = new CercaAreesModelBean();
		cerca.setCodi("T-B");
		cerca.setActiu(false);
		// Both deactivated areas match prefix "T-B" once actiu is set to false.
		assertEquals(2, area.obtenirNumFilesAmbFiltre(Contenidor.criteris(cerca)));
	}

	@Test
	public void laboratoris() {
		LaboratoriServiceEJBLocal lab = Contenidor.bean("LaboratoriServiceEJBBean", LaboratoriServiceEJBLocal.class);
		// validaDesa is true only while the court has no laboratory link: it turns false after
		// altaVinculacio with division 3 and true again after deleteVinculacio.
		assertTrue(lab.validaDesa("0801943002"));
		lab.altaVinculacio(3L, "0801943002");
		assertFalse(lab.validaDesa("0801943002"));
		CercaLaboratorisModelBean cerca = new CercaLaboratorisModelBean();
		cerca.setCodiDivisio(3L);
		List<?> files = lab.obtenirFilesAmbFiltre(0, 10, Contenidor.criteris(cerca));
		assertEquals(1, lab.obtenirNumFilesAmbFiltre(Contenidor.criteris(cerca)));
		assertEquals("Laboratori de Toxicologia", ((LaboratoriResultDTO) files.get(0)).getDescDivisio());
		lab.deleteVinculacio(3L, "0801943002");
		assertTrue(lab.validaDesa("0801943002"));
	}
}
