/*
 * Searches current doctors as possible pre-collaborators and keeps, for each actuacio, the
 * assigned doctors with their profile. Search rows and assigned rows go through the same dto()
 * builder. The private assignats() query is shared by the assign and list methods, so both see
 * assignments in id order.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.model.domain.*;
import cat.gencat.justicia.imlcfc.model.entity.*;
import cat.gencat.justicia.imlcfc.model.form.CercaPreColabModelBean;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

// Pre-col·laboradors de les actuacions
@Component
public class PreColabBC {

	@PersistenceContext
	private EntityManager em;

	/**
	 * Builds the row from the doctor's full name and the assignment; a missing profile gives a
	 * null description rather than an error.
	 */
	private static PreColabDTO dto(Metge m, ActuacioPrecolab ap) {
		return new PreColabDTO(ap.getId(), ap.getIdActuacio(), m.getId(),
				Utils.getNomComplet(m.getNom(), m.getPrimerCognom(), m.getSegonCognom()),
				ap.getPerfil() == null ? null : ap.getPerfil().getDescripcioCat());
	}

	private Cerca cerca(CercaPreColabModelBean f) {
		// Only doctors with vigent set are listed. Identification, name and first surname take
		// text filters, and the id tie-break after surname and name gives a fixed order for
		// paging.
		return new Cerca("select m", "from Metge m", "m").condicio("m.vigent = true")
				.conte("m.identificacio", f.getIdentificacio()).conte("m.nom", f.getNom())
				.conte("m.primerCognom", f.getCognom1())
				.ordre("m.primerCognom, m.nom, m.id");
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> preColabObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaPreColabModelBean> criteris) {
		// Search rows have no assignment yet, so each doctor is paired with a new, empty
		// ActuacioPrecolab.
		return cerca(criteris.getConditions()).<Metge>llistar(em, first, rows, criteris).stream()
				.map(m -> dto(m, new ActuacioPrecolab())).collect(Collectors.toList());
	}

	@Transactional(readOnly = true)
	public int preColabObtenirNumFilesAmbFiltreTr(DataCriteria<CercaPreColabModelBean> criteris) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	private List<ActuacioPrecolab> assignats(Long idActuacio) {
		return em.createQuery("select ap from ActuacioPrecolab ap where ap.idActuacio = :a order by ap.id",
				ActuacioPrecolab.class).setParameter("a", idActuacio).getResultList();
	}

	// Un sol cop per actuacio; si ja hi era, se li canvia el perfil
	@Transactional
	public void assignarPreColaboradorTx(Long idActuacio, String idPerfil, Long idPreColaborador) {
		// Matches on doctor id. If that doctor is already assigned to the actuacio, the existing
		// row is reused, so this method never gives a doctor a second row for the same actuacio.
		ActuacioPrecolab ap = assignats(idActuacio).stream().filter(a -> a.getMetge().getId().equals(idPreColaborador))
				.findFirst().orElseGet(ActuacioPrecolab::new);
		ap.setIdActuacio(idActuacio);
		ap.setMetge(em.find(Metge.class, idPreColaborador));
		ap.setPerfil(em.find(PerfilProfessional.class, idPerfil));
		// For a reused row, which is already managed, persist has no effect and the changed
		// profile is written at commit.
		em.persist(ap);
	}

	@Transactional
	public void desassignarPreColaboradorTx(ActuacioPrecolab actPreColab) {
		// Reloads by id, so the removal also works when the argument is a detached copy.
		em.remove(em.find(ActuacioPrecolab.class, actPreColab.getId()));
	}

	@Transactional(readOnly = true)
	public List<PreColabDTO> obtenirPreColabActuacioTr(Long idActuacio) {
		return assignats(idActuacio).stream().map(ap -> dto(ap.getMetge(), ap))
				.collect(Collectors.toList());
	}
}
