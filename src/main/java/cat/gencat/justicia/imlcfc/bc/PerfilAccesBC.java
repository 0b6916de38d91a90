/*
 * Loads an access profile by code and overwrites it with the values from the profile form.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.entity.PerfilAcces;
import cat.gencat.justicia.imlcfc.model.form.PerfilModelBean;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component dels permisos de cada perfil d'acces.
 */
@Component
public class PerfilAccesBC {

	@PersistenceContext
	private EntityManager em;

	@Transactional(readOnly = true)
	public PerfilAcces getPerfilAccesTr(Long codi) {
		return em.find(PerfilAcces.class, codi);
	}

	// Desa al perfil totes les opcions del formulari
	@Transactional
	public void updatePerfilAccesTx(PerfilModelBean formData) {
		// Copies every property that the form and the managed entity share by name. Because the
		// entity is managed, it is written at commit with no merge.
		BeanUtils.copyProperties(formData, em.find(PerfilAcces.class, formData.getCodi()));
	}
}
