/*
 * Searches CMF patients page by page and builds one patient's detail together with that patient's
 * comunicats. The list and the count share cerca, so both apply the same form filters. fila turns
 * an entity into the row DTO used both in the list and at the head of the detail. The detail
 * fetches the comunicats through ComunicatCMFBC, reusing its search with a criteria object that
 * holds only the patient id.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.PacientCMFResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.PacientCMF;
import cat.gencat.justicia.imlcfc.model.form.ConsultaCMFComunicatModelBean;
import cat.gencat.justicia.imlcfc.model.form.ConsultaCMFPacientModelBean;
import cat.gencat.justicia.imlcfc.model.form.PacientCMFModelBean;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component dels pacients de la CMF.
 */
@Component
public class PacientCMFBC {

	@PersistenceContext
	private EntityManager em;

	@Autowired
	private ComunicatCMFBC comunicatCMFBC;

	private Cerca cerca(ConsultaCMFPacientModelBean f) {
		// Name, surnames and document are matched with conte, while the birth date uses igual.
		// Rows sort by first surname, then second surname, then name.
		return new Cerca("select p", "from PacientCMF p", "p")
				.conte("p.nom", f.getNom()).conte("p.cognom1", f.getCognom1()).conte("p.cognom2", f.getCognom2())
				.conte("p.document", f.getDocument()).igual("p.dataNaixement", f.getDataNaixement())
				.ordre("p.cognom1, p.cognom2, p.nom");
	}

	private static PacientCMFResultDTO fila(PacientCMF p) {
		return new PacientCMFResultDTO(p.getId(), p.nomComplet(), p.getDocument(), p.getDataNaixement());
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> pacientCMFObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<ConsultaCMFPacientModelBean> criteris, String codiIdioma) {
		List<BaseSearchResultDTO> result = new ArrayList<BaseSearchResultDTO>();
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			result.add(fila((PacientCMF) o));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int pacientCMFObtenirNumFilesAmbFiltreTr(DataCriteria<ConsultaCMFPacientModelBean> criteris,
			String codiIdioma) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	// El pacient amb els seus comunicats, descrits en l'idioma demanat
	@Transactional(readOnly = true)
	public PacientCMFModelBean getPacientCMFTr(Long idPacientCMF, String codiIdioma) {
		PacientCMF p = em.find(PacientCMF.class, idPacientCMF);
		// A fresh criteria object that carries only the patient id limits the comunicat search to
		// this patient.
		DataCriteria<ConsultaCMFComunicatModelBean> criteris = new DataCriteria<ConsultaCMFComunicatModelBean>();
		criteris.setConditions(new ConsultaCMFComunicatModelBean());
		criteris.getConditions().setIdPacient(idPacientCMF);
		// The comunicat list is requested with first and rows of 0, the same values that the other
		// unpaged searches in these components pass.
		return new PacientCMFModelBean(fila(p),
				comunicatCMFBC.comunicatCMFObtenirFilesAmbFiltreTr(0, 0, criteris, codiIdioma));
	}
}
