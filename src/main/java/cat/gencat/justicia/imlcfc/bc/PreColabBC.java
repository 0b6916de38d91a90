package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.imlcfc.model.domain.PreColabDTO;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.ActuacioPrecolab;
import cat.gencat.justicia.imlcfc.model.entity.PerfilProfessional;
import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

// Pre-col·laboradors de les actuacions
@Component
public class PreColabBC {

	@PersistenceContext
	private EntityManager em;

	// Nomes a una actuacio oberta
	@Transactional
	public void assignarPreColaboradorTx(Long idActuacio, String idPerfil, Long idPreColab) {
		Actuacio a = em.find(Actuacio.class, idActuacio);
		if (!ActuacioBC.OBERTES.contains(a.getEstatActuacio().getCodi())) {
			throw new JusticiaBusinessException("jsf.gestioActuacio.msg.errorPreColab", "4", a.getCodiActuacio());
		}
		ActuacioPrecolab p = new ActuacioPrecolab();
		p.setIdActuacio(idActuacio);
		p.setPerfil(em.find(PerfilProfessional.class, idPerfil));
		p.setPreColab(em.find(Usuari.class, idPreColab));
		em.persist(p);
	}

	@Transactional
	public void desassignarPreColaboradorTx(ActuacioPrecolab actPreColab) {
		em.remove(em.find(ActuacioPrecolab.class, actPreColab.getId()));
	}

	@Transactional(readOnly = true)
	public List<PreColabDTO> obtenirPreColabActuacioTr(Long idActuacio) {
		List<PreColabDTO> result = new ArrayList<PreColabDTO>();
		for (ActuacioPrecolab p : em.createQuery("select p from ActuacioPrecolab p where p.idActuacio = :a order by p.id",
				ActuacioPrecolab.class).setParameter("a", idActuacio).getResultList()) {
			result.add(PreColabDTO.de(p, null));
		}
		return result;
	}
}
