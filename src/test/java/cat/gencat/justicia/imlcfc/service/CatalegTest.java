/*
 * Exercises the catalogue maintenance services: action types with their visibilities and
 * templates, the web service view of those types, templates, template collaborators and procedure
 * collaborators. Each test creates rows with fixed codes and takes them through create, search,
 * update and delete. It checks the rules the services enforce, such as refusing duplicates and
 * blocking deletion while a type is still linked. All tests share one database in the embedded
 * container, so plantilles puts template 3 back and colaboradorsDePlantilla leaves template 2 with
 * no collaborators.
 */
package cat.gencat.justicia.imlcfc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.model.domain.PlantillaDTO;
import cat.gencat.justicia.imlcfc.model.domain.ProcedimentColabResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.TipusActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.TipusActuacioResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.TipusActuacioWSDTO;
import cat.gencat.justicia.imlcfc.model.entity.PerfilProfessional;
import cat.gencat.justicia.imlcfc.model.entity.Plantilla;
import cat.gencat.justicia.imlcfc.model.entity.PlantillaColab;
import cat.gencat.justicia.imlcfc.model.entity.ProcedimentColab;
import cat.gencat.justicia.imlcfc.model.entity.Seccio;
import cat.gencat.justicia.imlcfc.model.entity.Servei;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacio;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacioVisibilitat;
import cat.gencat.justicia.imlcfc.model.entity.TipusProcediment;
import cat.gencat.justicia.imlcfc.model.form.CercaPlantillesModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaTipusActuacionsModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaTipusProcedimentColModelBean;
import cat.gencat.justicia.imlcfc.model.form.PlantillaModelBean;

import java.util.List;

import org.junit.Test;

public class CatalegTest {

	/**
	 * JUnit builds a new instance for each test method, so this lookup runs once per test, while
	 * Contenidor starts the container only once.
	 */
	private final TipusActuacionsServiceEJBLocal tipus = Contenidor.bean("TipusActuacionsServiceEJBBean",
			TipusActuacionsServiceEJBLocal.class);

	// Tipus del servei de patologia (2), seccio d'autopsies, visible a la SCF en quart lloc
	private static TipusActuacio nouTipus(String codi) {
		// Only the keys of the service and the section are filled in; the search later reports the
		// service description and section code "AUT", so the service resolves them from these
		// keys.
		TipusActuacio t = new TipusActuacio();
		t.setCodi(codi);
		t.setDescripcioCat("Tipus " + codi);
		t.setDescripcioCas("Tipo " + codi);
		t.setServei(new Servei());
		t.getServei().setId(2L);
		t.setSeccio(new Seccio());
		t.getSeccio().setCodi("AUT");
		t.setNivell(2);
		t.setVisibleScf(true);
		t.setOrdreScf(4);
		return t;
	}

	@Test
	public void tipusActuacioAltaCercaIModificacio() {
		// The returned description follows the language argument: saved with "CAS", it carries
		// "Tipo T-AUT1" rather than "Tipus T-AUT1".
		TipusActuacioDTO dto = tipus.saveTipusActuacio(nouTipus("T-AUT1"), 5L, "CAS");
		assertEquals("Tipo T-AUT1", dto.getDescripcio());
		try {
			// A second save with an existing code is refused with business code "4" whatever the
			// language; fail() is reached only if nothing is thrown.
			tipus.saveTipusActuacio(nouTipus("T-AUT1"), 5L, "CAT");
			fail();
		} catch (JusticiaBusinessException e) {
			assertEquals("4", e.getCode());
		}
		CercaTipusActuacionsModelBean cerca = new CercaTipusActuacionsModelBean();
		// Lower-case, partial text still finds "Tipo T-AUT1", so the description filter is
		// expected to ignore case and match a fragment; with service 2 and "CAS" exactly one row
		// comes back.
		cerca.setDescripcio("tipo t-aut");
		cerca.setCodiServei(2L);
		cerca.setCodiIdioma("CAS");
		List<?> files = tipus.obtenirFilesAmbFiltre(0, 10, Contenidor.criteris(cerca));
		assertEquals(1, files.size());
		assertEquals(1, tipus.obtenirNumFilesAmbFiltre(Contenidor.criteris(cerca)));
		TipusActuacioResultDTO r = (TipusActuacioResultDTO) files.get(0);
		assertEquals("Patología Forense", r.getDescServei());
		assertEquals("AUT", r.getCodiSeccio());

		TipusActuacio t = dto.getTipusActuacio();
		t.setDescripcioCat("Autòpsia judicial");
		// The update by user 6 in "CAT" returns the Catalan description just set, and reading it
		// back in "CAS" shows 6 recorded as the modifying user.
		assertEquals("Autòpsia judicial", tipus.updateTipusActuacio(t, 6L, "CAT").getDescripcio());
		assertEquals(Long.valueOf(6), tipus.getTipusActuacio("T-AUT1", "CAS").getTipusActuacio().getIdUsuariModificacio());
	}

	@Test
	public void tipusEnUsNoEsEsborra() {
		tipus.saveTipusActuacio(nouTipus("T-VIS1"), 5L, "CAT");
		// A fresh type with no links can be deleted.
		assertTrue(tipus.validaDeleteTipusAct("T-VIS1"));
		tipus.asignarVisibilitat("T-VIS1", 1L, "PSQ", "CAT");
		// Each call returns the type's full visibility list: after the second assignment (service
		// 2, no section) it holds two entries, with the "PSQ" one first.
		List<TipusActuacioVisibilitat> vis = tipus.asignarVisibilitat("T-VIS1", 2L, null, "CAT");
		assertEquals(2, vis.size());
		assertEquals("PSQ", vis.get(0).getSeccio().getCodi());
		assertFalse(tipus.validaDeleteTipusAct("T-VIS1"));
		// Deleting a visibility returns what remains, so removing the second of two leaves an
		// empty list.
		tipus.deleteVisibilitat(vis.get(0).getId(), "T-VIS1", "CAT");
		assertTrue(tipus.deleteVisibilitat(vis.get(1).getId(), "T-VIS1", "CAT").isEmpty());

		// Assigning template 1 returns two entries; assigning it again still gives two, and adding
		// template 2 raises the total to three.
		List<PlantillaDTO> pl = tipus.assignarPlantilla(1L, "T-VIS1");
		assertEquals(2, pl.size());
		assertEquals("Informe de lesiones", pl.get(0).getDescripcio());
		assertEquals(2, tipus.assignarPlantilla(1L, "T-VIS1").size());
		assertEquals(3, tipus.assignarPlantilla(2L, "T-VIS1").size());
		assertFalse(tipus.validaDeleteTipusAct("T-VIS1"));
		// Removing template 1 drops the list from three to one, so both entries that came with
		// template 1 go with it.
		assertEquals(1, tipus.deletePlantilla(1L, "T-VIS1").size());
		tipus.deletePlantilla(2L, "T-VIS1");
		// The type becomes deletable again only once every visibility and template link is gone,
		// and after deletion the lookup returns null.
		assertTrue(tipus.validaDeleteTipusAct("T-VIS1"));
		tipus.deleteTipusActuacio("T-VIS1");
		assertNull(tipus.getTipusActuacio("T-VIS1", "CAT"));
	}

	@Test
	public void tipusPelServeiWeb() {
		// On top of the base type, guard visibility, guard order 3, guard exclusivity and
		// appointment type "JUD" are set so the web service view can be checked field by field.
		TipusActuacio t = nouTipus("T-WS1");
		t.setVisibleGuardia(true);
		t.setOrdreGuardia(3);
		t.setExclusiuGuardia(true);
		t.setCodiTipusCita("JUD");
		tipus.saveTipusActuacio(t, 5L, "CAT");
		// The web service returns every type, so the one just saved is picked out by code; get()
		// throws if it is absent.
		TipusActuacioWSDTO d = Contenidor.bean("TipusActuacioWSServiceEJBBean", TipusActuacioWSServiceEJBLocal.class)
				.obtenirTipusActuacionsWS().stream().filter(x -> "T-WS1".equals(x.getCodiTipusAct())).findFirst().get();
		assertEquals("Tipus T-WS1 PAT AUT 2 JUD S", String.join(" ", d.getDescripcioAct(), d.getServeiAct(),
				d.getSeccioAct(), "" + d.getNivellAct(), d.getCodiTipusCita(), d.getExclusiuGuardia()));
		// Visibility flags come back as "S" or "N" strings; only guard and SCF were set visible,
		// which gives "SNSNN".
		assertEquals("SNSNN", d.getVisibleGuardia() + d.getVisibleVido() + d.getVisibleScf() + d.getVisiblePatologia()
				+ d.getVisibleCitaJudici());
		// Orders are joined in the same sequence: guard 3, 0 for the unset VIDO order, 4 for SCF,
		// and 0 for the last two, which gives "30400".
		assertEquals("30400", "" + d.getOrdreGuardia() + d.getOrdreVido() + d.getOrdreScf() + d.getOrdrePatologia()
				+ d.getOrdreCitaJudici());
	}

	@Test
	public void plantilles() {
		PlantillaServiceEJBLocal pl = Contenidor.bean("PlantillaServiceEJBBean", PlantillaServiceEJBLocal.class);
		CercaPlantillesModelBean cerca = new CercaPlantillesModelBean();
		cerca.setDescripcio("informe de lesi");
		// Without a language, two templates match the fragment; after setting "CAS", the first row
		// shows the Spanish description.
		assertEquals(2, pl.obtenirNumFilesAmbFiltre(Contenidor.criteris(cerca)));
		cerca.setIdioma("CAS");
		assertEquals("Informe de lesiones", ((PlantillaDTO) pl.obtenirFilesAmbFiltre(0, 10, Contenidor.criteris(cerca)).get(0))
				.getDescripcio());
		Plantilla p = pl.getPlantilla(2L, "CAT");
		assertEquals("0900000180000003", p.getIdDocumentum());
		assertTrue(p.getSignaturaExterna());

		PlantillaModelBean f = new PlantillaModelBean();
		f.setCodi(3L);
		f.setCodiIdioma("CAT");
		f.setDescripcio("Citació");
		f.setIdDocumentum("0900000180000009");
		f.setEnviamentJutjat(true);
		// The form sets only code, language, description, document id and court sending, and the
		// read-back shows senseDiagnostic as null, so unset form fields are written too; the
		// restore below therefore sets every flag explicitly.
		pl.updatePlantilla(f);
		p = pl.getPlantilla(3L, "CAT");
		assertEquals("Citació 0900000180000009 true null", String.join(" ", p.getDescripcio(), p.getIdDocumentum(),
				"" + p.getEnviamentJutjat(), "" + p.getSenseDiagnostic()));
		// torna a deixar la plantilla de referencia com era
		f.setDescripcio("Citació de seguiment");
		f.setIdDocumentum("0900000180000004");
		f.setEnviamentJutjat(false);
		f.setSignaturaExterna(false);
		f.setSenseDiagnostic(true);
		pl.updatePlantilla(f);
	}

	@Test
	public void colaboradorsDePlantilla() {
		ColaboradorPlantillaServiceEJBLocal col = Contenidor.bean("ColaboradorPlantillaServiceEJBBean",
				ColaboradorPlantillaServiceEJBLocal.class);
		// Defining profile "TS" twice for template 2 does not add a row: the third call replaces
		// its signature flag, so the list has two entries, "PSI" unsigned and "TS" signed.
		col.definirColPlantilla(2L, "CAT", "TS", false, 5L);
		col.definirColPlantilla(2L, "CAT", "PSI", false, 5L);
		col.definirColPlantilla(2L, "CAT", "TS", true, 6L);
		List<PlantillaColab> l = col.cercaColPlantilla(2L, "CAT");
		assertEquals(2, l.size());
		assertEquals("PSI", l.get(0).getPerfil().getCodi());
		assertFalse(l.get(0).getSignatura());
		assertTrue(l.get(1).getSignatura());
		assertEquals("Treballador social", l.get(1).getPerfil().getDescripcioCat());
		// Each collaborator is removed by its id, so template 2 ends with none.
		for (PlantillaColab pc : l) {
			col.eliminarColPlantilla(pc.getId());
		}
		assertTrue(col.cercaColPlantilla(2L, "CAT").isEmpty());
	}

	/**
	 * Builds a collaborator row holding only the procedure type code and the profile code.
	 */
	private static ProcedimentColab procCol(String tipus, String perfil) {
		ProcedimentColab pc = new ProcedimentColab();
		pc.setTipusProcediment(new TipusProcediment());
		pc.getTipusProcediment().setCodi(tipus);
		pc.setPerfil(new PerfilProfessional());
		pc.getPerfil().setCodi(perfil);
		return pc;
	}

	@Test
	public void procedimentsAmbColaborador() {
		TipusProcedimentColServiceEJBLocal tpc = Contenidor.bean("TipusProcedimentColServiceEJBBean",
				TipusProcedimentColServiceEJBLocal.class);
		tpc.saveProcedimentCol(procCol("JFALT", "PSI"), "CAT");
		try {
			// The same procedure and profile pair is refused as a system error with key "-1" and
			// the message property shown, not as a business error.
			tpc.saveProcedimentCol(procCol("JFALT", "PSI"), "CAT");
			fail();
		} catch (JusticiaSystemException e) {
			assertEquals("-1", e.getKey());
			assertEquals("ERROR desant el col·laborador", e.getExceptionDetails().getProperties().get("missatge"));
		}
		tpc.saveProcedimentCol(procCol("JFALT", "TS"), "CAT");
		CercaTipusProcedimentColModelBean cerca = new CercaTipusProcedimentColModelBean();
		cerca.setCodiTipusProcediment("JFALT");
		cerca.setCodiIdioma("CAS");
		// Two rows for "JFALT" now exist (PSI and TS); the first, read in "CAS", joins the Spanish
		// procedure and profile descriptions, and deleting it by id brings the count down to one.
		List<?> files = tpc.obtenirFilesAmbFiltre(0, 10, Contenidor.criteris(cerca));
		assertEquals(2, tpc.obtenirNumFilesAmbFiltre(Contenidor.criteris(cerca)));
		ProcedimentColabResultDTO r = (ProcedimentColabResultDTO) files.get(0);
		assertEquals("Juicio de faltas Psicólogo", r.getDescTipusProcediment() + " " + r.getDescPerfil());
		tpc.deleteTipusProcedimentCol(r.getId());
		assertEquals(1, tpc.obtenirNumFilesAmbFiltre(Contenidor.criteris(cerca)));
	}
}
