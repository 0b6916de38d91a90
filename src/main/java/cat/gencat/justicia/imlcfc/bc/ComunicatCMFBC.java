/*
 * Lists, counts and loads CMF communications (parts) for paged tables and detail views. The list
 * and the count build the same Cerca from the form conditions, so both use the same filters. fila
 * turns each entity into a result row with descriptions in the requested language. A separate
 * lookup finds the newest initial communication for a given number.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.ComunicatCMFResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.ComunicatCMF;
import cat.gencat.justicia.imlcfc.model.entity.Referencia;
import cat.gencat.justicia.imlcfc.model.form.ComunicatCMFModelBean;
import cat.gencat.justicia.imlcfc.model.form.ConsultaCMFComunicatModelBean;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component dels comunicats (parts) de la CMF.
 */
@Component
public class ComunicatCMFBC {

	// Tipus de comunicat del part inicial
	private static final String TIPUS_INICIAL = "I";

	@PersistenceContext
	private EntityManager em;

	/**
	 * Each form field feeds one filter on ComunicatCMF. Both date bounds are inclusive, and rows
	 * sort newest first, then by number.
	 */
	private Cerca cerca(ConsultaCMFComunicatModelBean f) {
		return new Cerca("select c", "from ComunicatCMF c", "c")
				.igual("c.codtipoparte", f.getCodtipoparte()).conte("c.codigo", f.getCodigo())
				.conte("c.numero", f.getNumero()).igual("c.jutjat.codi", f.getCodiJutjat())
				.igual("c.tipusProcediment.codi", f.getCodiTipusProcediment())
				.conte("c.numProcediment", f.getNumProcediment()).igual("c.pacient.id", f.getIdPacient())
				.condicio("c.data >= ?", f.getDataDesde()).condicio("c.data <= ?", f.getDataFins())
				.ordre("c.data desc, c.numero");
	}

	/**
	 * Needs a patient on the communication, whose id and full name fill the last two columns; type
	 * and court become descriptions in codiIdioma.
	 */
	private static ComunicatCMFResultDTO fila(ComunicatCMF c, String codiIdioma) {
		return new ComunicatCMFResultDTO(c.getCodtipoparte(), Referencia.desc(c.getTipus(), codiIdioma),
				c.getCodigo(), c.getNumero(), c.getData(), Referencia.desc(c.getJutjat(), codiIdioma),
				c.getNumProcediment(), c.getPacient().getId(), c.getPacient().nomComplet());
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> comunicatCMFObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<ConsultaCMFComunicatModelBean> criteris, String codiIdioma) {
		List<BaseSearchResultDTO> result = new ArrayList<BaseSearchResultDTO>();
		// llistar receives the paging window and the criteria. Each returned Object is cast to
		// ComunicatCMF because the query selects c.
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			result.add(fila((ComunicatCMF) o, codiIdioma));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int comunicatCMFObtenirNumFilesAmbFiltreTr(DataCriteria<ConsultaCMFComunicatModelBean> criteris,
			String codiIdioma) {
		// codiIdioma takes no part in the count.
		return cerca(criteris.getConditions()).comptar(em);
	}

	@Transactional(readOnly = true)
	public ComunicatCMFModelBean getComunicatCMFTr(String codtipoparte, String codigo, String numero,
			String codiIdioma) {
		// Found by its three-part composite key. The entity is used without a null check, so the
		// key must exist.
		ComunicatCMF c = em.find(ComunicatCMF.class, new ComunicatCMF.Clau(codtipoparte, codigo, numero));
		return new ComunicatCMFModelBean(fila(c, codiIdioma),
				Referencia.desc(c.getTipusProcediment(), codiIdioma), c.getText());
	}

	// El part inicial amb aquest numero (el mes recent si n'hi ha mes d'un); null si no n'hi ha
	@Transactional(readOnly = true)
	public ComunicatCMFResultDTO getComunicatInicialCMFTr(String numPartInicial) {
		// Descending date order plus setMaxResults(1) keeps only the latest initial communication
		// with this number.
		List<ComunicatCMF> l = em.createQuery("select c from ComunicatCMF c where c.codtipoparte = :tipus"
				+ " and c.numero = :numero order by c.data desc", ComunicatCMF.class).setParameter("tipus", TIPUS_INICIAL)
				.setParameter("numero", numPartInicial).setMaxResults(1).getResultList();
		// Descriptions are built with a null language, as passed to Referencia.desc.
		return l.isEmpty() ? null : fila(l.get(0), null);
	}
}
