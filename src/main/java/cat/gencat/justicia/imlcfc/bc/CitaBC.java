package cat.gencat.justicia.imlcfc.bc;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component de les cites de l'agenda.
 */
@Component
public class CitaBC {

	@PersistenceContext
	private EntityManager em;

	// Una actuacio es pot esborrar si no en queda cap cita
	@Transactional(readOnly = true)
	public boolean validateDeleteActuacioCitaTr(Long idActuacio) {
		return em.createQuery("select count(c) from Cita c where c.actuacio.id = :a", Long.class)
				.setParameter("a", idActuacio).getSingleResult() == 0;
	}
}
