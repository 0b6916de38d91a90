package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.entity.Informe;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component dels informes de les actuacions.
 */
@Component
public class InformeBC {

	@PersistenceContext
	private EntityManager em;

	@Transactional(readOnly = true)
	public List<Informe> getInformeListTr(Long idActuacio) {
		return em.createQuery("select i from Informe i where i.idActuacio = :a order by i.idInforme", Informe.class)
				.setParameter("a", idActuacio).getResultList();
	}

	// La cita te algun informe que s'hi va fer
	@Transactional(readOnly = true)
	public boolean isInformeAssociatTr(Long idCita) {
		return em.createQuery("select count(i) from Informe i where i.idCita = :c", Long.class).setParameter("c", idCita)
				.getSingleResult() > 0;
	}
}
