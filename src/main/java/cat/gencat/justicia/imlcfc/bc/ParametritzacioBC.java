/*
 * Reads application parameters from Parametre: either one value by its code, or the codes of every
 * parameter that holds a given value.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.entity.Parametre;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component dels parametres de l'aplicacio.
 */
@Component
public class ParametritzacioBC {

	@PersistenceContext
	private EntityManager em;

	@Transactional(readOnly = true)
	public String obtenirValorParametreTr(String codiParametre) {
		Parametre p = em.find(Parametre.class, codiParametre);
		// Null when no parameter has that code.
		return p == null ? null : p.getValor();
	}

	@Transactional(readOnly = true)
	public List<String> obtenirParametresValorTr(String valor) {
		// Matches the value exactly and sorts the codes. Returns an empty list when nothing
		// matches.
		return em.createQuery("select p.codi from Parametre p where p.valor = :valor order by p.codi", String.class)
				.setParameter("valor", valor).getResultList();
	}
}
