/*
 * Returns state lookup lists (request, civil, action and appointment states) for a language code
 * by passing each call unchanged to the injected ComboEstatBC.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.ComboEstatBC;
import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;
import cat.gencat.justicia.imlcfc.service.ComboEstatServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IComboEstatService;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stateless with SUPPORTS, so calls run inside the caller's transaction if there is one and
 * otherwise without one; these reads open no transaction of their own.
 */
@Stateless(name = "ComboEstatServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(ComboEstatServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ComboEstatServiceEJBBean implements IComboEstatService {

	/**
	 * Sole collaborator, marked for Spring injection; every method here reads through it.
	 */
	@Autowired
	private ComboEstatBC comboEstatBC;

	@Override
	public List<ComboDTO> obtenirEstatPeticio(String codiIdioma) {

		return comboEstatBC.obtenirEstatPeticio(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirEstatCivilList(String codiIdioma) {

		return comboEstatBC.obtenirEstatCivilList(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirEstatActuacio(String codiIdioma) {

		return comboEstatBC.obtenirEstatActuacio(codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirEstatCitaList(String codiIdioma) {

		// As in the other three methods, the returned list comes back without any filtering or
		// sorting here.
		return comboEstatBC.obtenirEstatCitaList(codiIdioma);
	}
}
