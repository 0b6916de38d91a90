/*
 * Maintains which procedure types require a collaborator of a given professional profile. The grid
 * list and its count share cerca(). List rows pass the filter's language code to Utils.descIdioma
 * for the type and profile descriptions. Saving rejects a second row for the same type and profile
 * before merging.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.ProcedimentColabResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.PerfilProfessional;
import cat.gencat.justicia.imlcfc.model.entity.ProcedimentColab;
import cat.gencat.justicia.imlcfc.model.entity.TipusProcediment;
import cat.gencat.justicia.imlcfc.model.form.CercaTipusProcedimentColModelBean;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

// Tipus de procediment que demanen un col·laborador d'un perfil
@Component
public class TipusProcedimentColBC {

	@PersistenceContext
	private EntityManager em;

	private Cerca cerca(CercaTipusProcedimentColModelBean f) {
		// Exact filters on type code and profile code, sorted by type and then profile.
		return new Cerca("select pc", "from ProcedimentColab pc", "pc")
				.igual("pc.tipusProcediment.codi", f.getCodiTipusProcediment()).igual("pc.perfil.codi", f.getCodiPerfil())
				.ordre("pc.tipusProcediment.codi, pc.perfil.codi");
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> tipusProcedimentColObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaTipusProcedimentColModelBean> criteris) {
		String idioma = criteris.getConditions().getCodiIdioma();
		List<BaseSearchResultDTO> result = new ArrayList<BaseSearchResultDTO>();
		// Each row is a ProcedimentColab, since the query selects pc.
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			ProcedimentColab pc = (ProcedimentColab) o;
			TipusProcediment t = pc.getTipusProcediment();
			PerfilProfessional p = pc.getPerfil();
			result.add(new ProcedimentColabResultDTO(pc.getId(), t.getCodi(),
					Utils.descIdioma(idioma, t.getDescripcioCat(), t.getDescripcioCas()), p.getCodi(),
					Utils.descIdioma(idioma, p.getDescripcioCat(), p.getDescripcioCas())));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int tipusProcedimentColObtenirNumFilesAmbFiltreTr(DataCriteria<CercaTipusProcedimentColModelBean> criteris) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	// Un tipus de procediment nomes pot demanar una vegada cada perfil
	@Transactional
	public void saveProcedimentColTx(ProcedimentColab procedimentColab, String codiIdioma) {
		// Loads the type so the duplicate check can compare the entity and the error message can
		// show its description.
		TipusProcediment t = em.find(TipusProcediment.class, procedimentColab.getTipusProcediment().getCodi());
		// A new record is compared against -1, because pc.id <> null is never true in JPQL.
		// Editing row 8 without changing its pair counts 0 and saves. A new row for an existing
		// type and profile counts 1 and fails.
		if (em.createQuery("select count(pc) from ProcedimentColab pc where pc.tipusProcediment = :t"
				+ " and pc.perfil.codi = :p and pc.id <> :id", Long.class).setParameter("t", t)
				.setParameter("p", procedimentColab.getPerfil().getCodi())
				.setParameter("id", procedimentColab.getId() == null ? -1L : procedimentColab.getId())
				.getSingleResult() > 0) {
			throw new JusticiaBusinessException("jsf.gestioTipusProcedimentCol.msg.errorExistent", "4",
					Utils.descIdioma(codiIdioma, t.getDescripcioCat(), t.getDescripcioCas()));
		}
		// merge inserts a new record or updates the existing one by id.
		em.merge(procedimentColab);
	}

	@Transactional
	public void deleteTipusProcedimentColTx(Long idProcedimentColab) {
		em.remove(em.find(ProcedimentColab.class, idProcedimentColab));
	}
}
