/*
 * Searches CMF pericials page by page and loads one pericial's detail by its composite key of id
 * and order number. The list and the count share cerca. fila builds the row DTO used both for list
 * rows and for the head of the detail, where the detail adds the procedure type description and
 * the conclusions.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.PericialCMFResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.PericialCMF;
import cat.gencat.justicia.imlcfc.model.entity.Referencia;
import cat.gencat.justicia.imlcfc.model.form.ConsultaCMFPericialModelBean;
import cat.gencat.justicia.imlcfc.model.form.PericialCMFModelBean;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component de les pericials de la CMF.
 */
@Component
public class PericialCMFBC {

	@PersistenceContext
	private EntityManager em;

	private Cerca cerca(ConsultaCMFPericialModelBean f) {
		// The id matches with conte, the patient and the court match exactly, and the date range
		// is checked with both bounds inclusive. Rows sort newest first, with id and order number
		// breaking ties so that rows sharing a date keep one order.
		return new Cerca("select p", "from PericialCMF p", "p")
				.conte("p.id", f.getId()).igual("p.pacient.id", f.getIdPacient()).conte("p.nomMetge", f.getNomMetge())
				.igual("p.jutjat.codi", f.getCodiJutjat()).conte("p.numProcediment", f.getNumProcediment())
				.condicio("p.data >= ?", f.getDataDesde()).condicio("p.data <= ?", f.getDataFins())
				.ordre("p.data desc, p.id, p.numOrdre");
	}

	/**
	 * The pericial must have a patient, because its id and full name are read directly. The court
	 * is described in the requested language.
	 */
	private static PericialCMFResultDTO fila(PericialCMF p, String codiIdioma) {
		return new PericialCMFResultDTO(p.getId(), p.getNumOrdre(), p.getData(), p.getPacient().getId(),
				p.getPacient().nomComplet(), p.getNomMetge(), Referencia.desc(p.getJutjat(), codiIdioma),
				p.getNumProcediment());
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> pericialCMFObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<ConsultaCMFPericialModelBean> criteris, String codiIdioma) {
		List<BaseSearchResultDTO> result = new ArrayList<BaseSearchResultDTO>();
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			result.add(fila((PericialCMF) o, codiIdioma));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int pericialCMFObtenirNumFilesAmbFiltreTr(DataCriteria<ConsultaCMFPericialModelBean> criteris,
			String codiIdioma) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	@Transactional(readOnly = true)
	public PericialCMFModelBean getPericialCMFTr(String idPericialCMF, String numOrdre, String codiIdioma) {
		// Both parts of the key are needed, because the key is the pair of id and order number.
		PericialCMF p = em.find(PericialCMF.class, new PericialCMF.Clau(idPericialCMF, numOrdre));
		return new PericialCMFModelBean(fila(p, codiIdioma),
				Referencia.desc(p.getTipusProcediment(), codiIdioma), p.getConclusions());
	}
}
