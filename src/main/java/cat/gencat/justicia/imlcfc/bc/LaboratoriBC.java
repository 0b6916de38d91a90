/*
 * Lists, counts, adds and removes DivisioOrganJudicial rows, each linking one Divisio to one
 * OrganJudicial. The paged list and its count both build their query through the same cerca
 * helper, so a page and the total always use the same filters. validaDesaTr reports whether an
 * organ already has any link at all. altaVinculacioTx does not run that check itself, so callers
 * that need the one-link rule must call validaDesaTr first.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.LaboratoriResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Divisio;
import cat.gencat.justicia.imlcfc.model.entity.DivisioOrganJudicial;
import cat.gencat.justicia.imlcfc.model.entity.OrganJudicial;
import cat.gencat.justicia.imlcfc.model.form.CercaLaboratorisModelBean;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component de les vinculacions entre divisions (laboratoris) i organs judicials.
 */
@Component
public class LaboratoriBC {

	@PersistenceContext
	private EntityManager em;

	/**
	 * Filters on the division id and the organ code from the search form, and sorts by division
	 * and then organ so that paging stays stable.
	 */
	private Cerca cerca(CercaLaboratorisModelBean f) {
		return new Cerca("select v", "from DivisioOrganJudicial v", "v")
				.igual("v.divisio.id", f.getCodiDivisio()).igual("v.organJudicial.codi", f.getCodiOrgan())
				.ordre("v.divisio.id, v.organJudicial.codi");
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> laboratoriObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaLaboratorisModelBean> criteris, String codiIdioma) {
		List<BaseSearchResultDTO> result = new ArrayList<BaseSearchResultDTO>();
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			DivisioOrganJudicial v = (DivisioOrganJudicial) o;
			Divisio d = v.getDivisio();
			OrganJudicial oj = v.getOrganJudicial();
			// Each division and organ description is taken from its Catalan or Castilian column
			// according to the requested language.
			result.add(new LaboratoriResultDTO(d.getId(),
					Utils.descIdioma(codiIdioma, d.getDescripcioCat(), d.getDescripcioCas()), oj.getCodi(),
					Utils.descIdioma(codiIdioma, oj.getDescripcioCat(), oj.getDescripcioCas())));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int laboratoriObtenirNumFilesAmbFiltreTr(DataCriteria<CercaLaboratorisModelBean> criteris,
			String codiIdioma) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	@Transactional
	public void altaVinculacioTx(Long codiDivisio, String codiOrgan) {
		DivisioOrganJudicial v = new DivisioOrganJudicial();
		// Both ends are looked up by primary key and stored as loaded, and the new link is written
		// when the transaction commits.
		v.setDivisio(em.find(Divisio.class, codiDivisio));
		v.setOrganJudicial(em.find(OrganJudicial.class, codiOrgan));
		em.persist(v);
	}

	@Transactional
	public void deleteVinculacioTx(Long codiDivisio, String codiOrgan) {
		// A bulk JPQL delete of every link for the pair. It bypasses the persistence context and
		// raises no error when nothing matches.
		em.createQuery("delete from DivisioOrganJudicial v where v.divisio.id = :divisio and v.organJudicial.codi = :organ")
				.setParameter("divisio", codiDivisio).setParameter("organ", codiOrgan).executeUpdate();
	}

	// Un organ judicial nomes es pot vincular a un laboratori
	@Transactional(readOnly = true)
	public boolean validaDesaTr(String codiOrgan) {
		return em.createQuery("select count(v) from DivisioOrganJudicial v where v.organJudicial.codi = :organ",
				Long.class).setParameter("organ", codiOrgan).getSingleResult() == 0;
	}
}
