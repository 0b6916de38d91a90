/*
 * Exercises the user, doctor and profile services against a shared database, checking stored
 * values, search counts and the business exception keys the services raise. Each service is looked
 * up through Contenidor by bean name and local interface. Small helpers build doctors and intranet
 * users. metgeApuig first looks the doctor up by NIF and only creates it when it is missing, so
 * any test can call it in any order without hitting the duplicate-doctor check. Most tests write
 * through one service and read back through another, so later assertions depend on rows left by
 * earlier steps.
 */
package cat.gencat.justicia.imlcfc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cat.gencat.justicia.common.dto.UsuariIntranetDTO;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.imlcfc.model.domain.MetgeDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeWSDTO;
import cat.gencat.justicia.imlcfc.model.domain.PerfilResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariIMLCDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariResultDTO;
import cat.gencat.justicia.imlcfc.model.form.AreaModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaMetgesModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaPerfilsModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaUsuarisModelBean;
import cat.gencat.justicia.imlcfc.model.form.PerfilModelBean;
import cat.gencat.justicia.imlcfc.model.form.UsuariModelBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PersonesTest {

	private final UsuariServiceEJBLocal usuari = Contenidor.bean("UsuariServiceEJBBean", UsuariServiceEJBLocal.class);

	private final MetgeServiceEJBLocal metge = Contenidor.bean("MetgeServiceEJBBean", MetgeServiceEJBLocal.class);

	private final PerfilServiceEJBLocal perfil = Contenidor.bean("PerfilServiceEJBBean", PerfilServiceEJBLocal.class);

	/**
	 * Casts the first row to whatever DTO type the caller assigns it to. An empty list throws
	 * IndexOutOfBoundsException, which fails the test.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T primera(List<?> files) {
		return (T) files.get(0);
	}

	/**
	 * Saves a doctor with a fixed first name and the given colegiat and vigent flags, under the
	 * login given as the second argument to saveMetge, and returns the new id. A second doctor
	 * with the same identification is rejected with jsf.metges.msg.metgeExistent.
	 */
	private Long nouMetge(String dni, String cognom, boolean colegiat, boolean vigent) {
		MetgeDTO m = new MetgeDTO();
		m.setIdentificacio(dni);
		m.setNom("Pere");
		m.setCognom1(cognom);
		m.setColegiat(colegiat);
		m.setVigent(vigent);
		return metge.saveMetge(m, "apuig");
	}

	// L'usuari apuig (11111111H) es metge colegiat
	private Long metgeApuig() {
		// Reuses an existing doctor for this NIF, so repeated calls return one id instead of
		// failing as a duplicate.
		Long id = usuari.obtenirIdMetgeByNIF("11111111H");
		return id != null ? id : nouMetge("11111111H", "Puig", true, true);
	}

	/**
	 * Sets only login and DNI; callers add profiles or unit profiles where a test needs them.
	 */
	private static UsuariIntranetDTO intranet(String login, String dni) {
		UsuariIntranetDTO u = new UsuariIntranetDTO();
		u.setCodiUsuari(login);
		u.setDni(dni);
		return u;
	}

	@Test
	public void usuarisIArees() {
		AreaServiceEJBLocal area = Contenidor.bean("AreaServiceEJBBean", AreaServiceEJBLocal.class);
		// The area type is the text after the dash, so U-F gets type F and U-G gets type G. The
		// test then expects F to be accepted as a forensic area and refused as a guard area.
		for (String codi : new String[] { "U-F", "U-G" }) {
			AreaModelBean f = new AreaModelBean();
			f.setCodi(codi);
			f.setTipus(codi.substring(2));
			area.saveArea(f, 1L);
		}
		area.assignarOrganJudicial("U-F", "0801943001");
		Long id = usuari.obtenirIdUsuariByLogin("apuig");
		assertEquals("Puig", usuari.obtenirUsuariByLogin("apuig").getCognom1());
		assertEquals("U-F", usuari.saveAreaForense("U-F", id).getCodi());
		// Saving the same forensic area twice is accepted, and the size check of 1 below shows it
		// does not add a second link.
		usuari.saveAreaForense("U-F", id);
		usuari.saveAreaGuardia("U-G", id);
		// A type F area given as a guard area must throw with the areaNoValida key.
		try {
			usuari.saveAreaGuardia("U-F", id);
			fail();
		} catch (JusticiaBusinessException e) {
			assertEquals("jsf.usuaris.msg.areaNoValida", e.getKey());
		}
		UsuariIMLCDTO u = usuari.getUsuari(id, "CAT");
		assertEquals("11111111H", u.getUsuariGUS().getDniUsuari());
		assertEquals(1, u.getAreaForenseList().size());
		assertEquals("U-G", u.getAreaGuardiaList().get(0).getCodi());
		// The guard area is still linked to the user, so it cannot be deleted yet; after
		// deleteAreaGuardia the same check returns true.
		assertFalse(area.validateDeleteArea("U-G"));

		CercaUsuarisModelBean c = new CercaUsuarisModelBean();
		c.setCodiArea("U-G");
		// Lowercase, partial surnames combined with the area code match exactly one user. Once the
		// area link is removed, the same criteria count 0.
		c.setCognom("puig sol");
		assertEquals(1, usuari.obtenirNumFilesAmbFiltre(Contenidor.criteris(c)));
		UsuariResultDTO fila = primera(usuari.obtenirFilesAmbFiltre(0, 5, Contenidor.criteris(c)));
		assertEquals("Anna Puig Soler", fila.getNomComplet());
		assertEquals("U-G", usuari.deleteAreaGuardia("U-G", id).getCodi());
		assertTrue(area.validateDeleteArea("U-G"));
		assertEquals(0, usuari.obtenirNumFilesAmbFiltre(Contenidor.criteris(c)));

		// Looking the user up from the doctor id must give the same user id as the login lookup.
		// With CAS the organ names come back in Spanish, each ending in a newline.
		UsuariIMLCDTO p = usuari.getUsuariByIdProfessional(metgeApuig(), "CAS");
		assertEquals(id, p.getUsuariGUS().getId());
		assertEquals("Juzgado de Instrucción 1 de Barcelona \n", p.getAreaAmbOrgansList().get(0).getOrgansList());
	}

	@Test
	public void perfils() {
		CercaPerfilsModelBean c = new CercaPerfilsModelBean();
		// The accented Spanish term with language CAS selects a single profile, whose code is 2.
		c.setDescripcio("médico");
		c.setCodiIdioma("CAS");
		assertEquals(1, perfil.obtenirNumFilesAmbFiltre(Contenidor.criteris(c)));
		PerfilResultDTO fila = primera(perfil.obtenirFilesAmbFiltre(0, 5, Contenidor.criteris(c)));
		assertEquals(Long.valueOf(2), fila.getCodi());
		assertEquals("Administrador", perfil.getPerfilAcces(1L).getDescripcioCat());
	}

	@Test
	public void permisos() {
		// This same intranet object gets no permissions here but gets PERMIS_USUARI_IMLCFC once
		// user 4 is updated to active. The result therefore depends on that stored row, not only
		// on the profiles carried by the object. An unknown login with a null DNI also gets an
		// empty list.
		UsuariIntranetDTO baixa = intranet("mroca", "33333333P");
		baixa.setPerfils(Arrays.asList(1));
		assertTrue(usuari.obtenirPermisosUsuariIntranet("U1", baixa).isEmpty());
		assertTrue(usuari.obtenirPermisosUsuariIntranet("U1", intranet("ningu", null)).isEmpty());
		UsuariModelBean f = new UsuariModelBean();
		f.setId(4L);
		f.setActiu(true);
		f.setIndDeveloper(false);
		usuari.updateUsuari(f);
		// The expected lists are compared with equals, so the order of the permissions matters,
		// not just their presence.
		assertEquals(Arrays.asList("PERMIS_USUARI_IMLCFC"), usuari.obtenirPermisosUsuariIntranet("U1", baixa));
		assertEquals(Arrays.asList("PERMIS_USUARI_IMLCFC", "PERMIS_MEVES_ACTUACIONS"),
				usuari.obtenirPermisosUsuariIntranet("U1", intranet("jvila", "22222222J")));

		// Makes sure the doctor record for this DNI exists, so PERMIS_METGE_COLEGIAT can appear
		// below.
		metgeApuig();
		PerfilModelBean pf = new PerfilModelBean();
		pf.setCodi(2L);
		pf.setMenuAgenda(true);
		pf.setOpcioArees(true);
		pf.setOpcioMetges(false);
		// Turns on agenda and areas for profile 2, which the unit mapping then turns into
		// PERMIS_AGENDA and PERMIS_AREES. Profile 99 in the same list adds nothing to the expected
		// result.
		perfil.updatePerfilAcces(pf);
		assertTrue(perfil.getPerfilAcces(2L).getOpcioArees());
		UsuariIntranetDTO a = intranet("apuig", "11111111H");
		// Unit profiles are keyed by unit code; only the U1 entry matches the unit being queried.
		a.setUnitatsPerfils(Collections.singletonMap("U1", Arrays.asList(2, 99)));
		assertEquals(Arrays.asList("PERMIS_USUARI_IMLCFC", "PERMIS_METGE_COLEGIAT", "PERMIS_AGENDA", "PERMIS_AREES"),
				usuari.obtenirPermisosUsuariIntranet("U1", a));
	}

	@Test
	public void metgesIRegistre() {
		// The second save uses the same identification with a different surname and must be
		// refused.
		Long id = nouMetge("44444444A", "Garriga", true, true);
		try {
			nouMetge("44444444A", "Altre", true, true);
			fail();
		} catch (JusticiaBusinessException e) {
			assertEquals("jsf.metges.msg.metgeExistent", e.getKey());
		}
		MetgeDTO m = metge.getMetgeIMLCFC(id);
		assertTrue(m.isColegiat());
		// Saving also fills in the GPP id, which is later matched against the row from
		// obtenirFilesGPP.
		assertNotNull(m.getIdGPP());
		m.setCognom2("Pons");
		m.setColegiat(false);
		assertEquals(id, metge.updateMetge(m, "jvila"));
		assertEquals("Pons", metge.getMetge(id).getCognom2());
		metgeApuig();
		// Changing the identification to one already held by another doctor is refused on update,
		// just as on create.
		m.setIdentificacio("11111111H");
		try {
			metge.updateMetge(m, "jvila");
			fail();
		} catch (JusticiaBusinessException e) {
			assertEquals("jsf.metges.msg.metgeExistent", e.getKey());
		}

		CercaMetgesModelBean c = new CercaMetgesModelBean();
		// Lowercase, partial surnames find exactly one row, and that row shows the colegiat flag
		// cleared by the earlier update.
		c.setCognom1("garriga");
		c.setCognom2("pon");
		assertEquals(1, metge.obtenirNumFilesAmbFiltre(Contenidor.criteris(c)));
		MetgeResultDTO fila = primera(metge.obtenirFilesAmbFiltre(0, 5, Contenidor.criteris(c)));
		assertFalse(fila.getColegiat());
		// The GPP query takes the form bean itself rather than criteria. Its row still carries
		// 44444444A, showing the refused update stored nothing.
		List<MetgeResultDTO> gpp = metge.obtenirFilesGPP(c);
		assertEquals(1, gpp.size());
		assertEquals(m.getIdGPP(), gpp.get(0).getIdGPP());
		assertEquals("44444444A", gpp.get(0).getIdentificacio());
	}

	@Test
	public void metgesWSNomesVigents() {
		// Creates one current and one lapsed doctor. The web-service listing must leave out the
		// lapsed one and report every doctor it returns with state A.
		Long vigent = nouMetge("55555555K", "Vigent", false, true);
		Long baixa = nouMetge("66666666Q", "Baixa", false, false);
		MetgeWSServiceEJBLocal ws = Contenidor.bean("MetgeWSServiceEJBBean", MetgeWSServiceEJBLocal.class);
		boolean trobat = false;
		for (MetgeWSDTO w : ws.obtenirMetgesWS()) {
			assertFalse(baixa.equals(w.getMetge().getId()));
			assertEquals("A", w.getEstat());
			if (vigent.equals(w.getMetge().getId())) {
				// trobat is overwritten, not accumulated, when the current doctor's row is seen,
				// so it reflects that row's identification and surname.
				trobat = "55555555K".equals(w.getMetge().getIdentificacio()) && "Vigent".equals(w.getMetge().getPrimerCognom());
			}
		}
		assertTrue(trobat);
	}
}
