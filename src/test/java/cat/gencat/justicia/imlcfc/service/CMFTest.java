/*
 * Checks the three read-only CMF query services (communications, patients and expert reports)
 * against fixed reference rows, each in the same way. A search form is wrapped by criteris with a
 * language code, and the service returns a page of rows and a separate count. A single record is
 * then loaded by its keys. The tests only read data, so they can run in any order inside the
 * container that Contenidor.bean starts on first use.
 */
package cat.gencat.justicia.imlcfc.service;

import static org.junit.Assert.assertEquals;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.model.domain.ComunicatCMFResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.PacientCMFResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.PericialCMFResultDTO;
import cat.gencat.justicia.imlcfc.model.form.ComunicatCMFModelBean;
import cat.gencat.justicia.imlcfc.model.form.ConsultaCMFComunicatModelBean;
import cat.gencat.justicia.imlcfc.model.form.ConsultaCMFPacientModelBean;
import cat.gencat.justicia.imlcfc.model.form.ConsultaCMFPericialModelBean;
import cat.gencat.justicia.imlcfc.model.form.PacientCMFModelBean;
import cat.gencat.justicia.imlcfc.model.form.PericialCMFModelBean;

import java.util.List;

import org.junit.Test;

// Dades de la CMF: les de import.sql (pacients 1 i 2, tres comunicats, dues pericials)
public class CMFTest {

	/**
	 * Sets the language on the form itself before wrapping it, so the form is changed in place; a
	 * later call with another language overwrites it, as the comunicats test does when it counts
	 * in "CAT" after searching in "CAS".
	 */
	private static DataCriteria<BaseSearchModelBean> criteris(BaseSearchModelBean form, String idioma) {
		form.setCodiIdioma(idioma);
		DataCriteria<BaseSearchModelBean> c = new DataCriteria<BaseSearchModelBean>();
		c.setConditions(form);
		return c;
	}

	@Test
	public void comunicats() {
		ComunicatCMFServiceEJBLocal b = Contenidor.bean("ComunicatCMFServiceEJBBean", ComunicatCMFServiceEJBLocal.class);
		ConsultaCMFComunicatModelBean f = new ConsultaCMFComunicatModelBean();
		f.setCodiJutjat("08019");
		// Asks for rows 0 to 10 under the court filter; the count on the next line is a separate
		// query with fresh criteria and must agree, at two rows.
		List<?> files = b.obtenirFilesAmbFiltre(0, 10, criteris(f, "CAS"));
		assertEquals(2, b.obtenirNumFilesAmbFiltre(criteris(f, "CAS")));
		ComunicatCMFResultDTO r = (ComunicatCMFResultDTO) files.get(0);
		assertEquals("Parte de seguimiento", r.getDescTipus());
		assertEquals("Joan Puig Soler", r.getNomPacient());
		// Adding type "I" to the same form narrows that court's two communications to one.
		f.setCodtipoparte("I");
		assertEquals(1, b.obtenirNumFilesAmbFiltre(criteris(f, "CAT")));

		ComunicatCMFModelBean c = b.getComunicatCMF("I", "CMF1", "2024/0002", "CAT");
		assertEquals("Jutjat de Guàrdia de l'Hospitalet", c.getComunicat().getDescJutjat());
		assertEquals("Judici ràpid", c.getDescTipusProcediment());
		assertEquals("Ferida incisa a la mà dreta", c.getText());
	}

	@Test
	public void pacients() {
		PacientCMFServiceEJBLocal b = Contenidor.bean("PacientCMFServiceEJBBean", PacientCMFServiceEJBLocal.class);
		ConsultaCMFPacientModelBean f = new ConsultaCMFPacientModelBean();
		f.setCognom1("vil");
		List<?> files = b.obtenirFilesAmbFiltre(0, 10, criteris(f, "CAT"));
		assertEquals(1, b.obtenirNumFilesAmbFiltre(criteris(f, "CAT")));
		assertEquals("Maria Vila Roca", ((PacientCMFResultDTO) files.get(0)).getNomComplet());

		PacientCMFModelBean p = b.getPacientCMF(1L, "CAS");
		assertEquals("11111111H", p.getPacient().getDocument());
		assertEquals(2, p.getComunicats().size());
		assertEquals("Parte inicial", ((ComunicatCMFResultDTO) p.getComunicats().get(1)).getDescTipus());
	}

	@Test
	public void pericials() {
		PericialCMFServiceEJBLocal b = Contenidor.bean("PericialCMFServiceEJBBean", PericialCMFServiceEJBLocal.class);
		ConsultaCMFPericialModelBean f = new ConsultaCMFPericialModelBean();
		f.setIdPacient(1L);
		f.setNomMetge("ferrer");
		// Only one row is requested while the count reports two matches for patient 1 and the
		// doctor filter, so the count ignores paging; the single row returned is the one with
		// order number "2".
		List<?> files = b.obtenirFilesAmbFiltre(0, 1, criteris(f, "CAS"));
		assertEquals(2, b.obtenirNumFilesAmbFiltre(criteris(f, "CAS")));
		PericialCMFResultDTO r = (PericialCMFResultDTO) files.get(0);
		assertEquals("2", r.getNumOrdre());
		assertEquals("Juzgado de Guardia de Barcelona", r.getDescJutjat());

		PericialCMFModelBean p = b.getPericialCMF("P-2024-10", "1", "CAS");
		assertEquals("Diligencias previas", p.getDescTipusProcediment());
		assertEquals("Joan Puig Soler", p.getPericial().getNomPacient());
		assertEquals("Lesions curades en 30 dies sense seqüeles", p.getConclusions());
	}
}
