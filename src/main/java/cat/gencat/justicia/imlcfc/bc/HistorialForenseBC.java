package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.domain.SubjecteDTO;
import cat.gencat.justicia.imlcfc.model.entity.Subjecte;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component dels historials forenses dels subjectes.
 */
@Component
public class HistorialForenseBC {

	@PersistenceContext
	private EntityManager em;

	@Transactional(readOnly = true)
	public SubjecteDTO getResumSubjecteTr(String codiHistoria, String codiIdioma) {
		return SubjecteDTO.de(em.createQuery("select s from Subjecte s where s.codiHistoria = :h", Subjecte.class)
				.setParameter("h", codiHistoria).getResultList().stream().findFirst().orElse(null));
	}
}
