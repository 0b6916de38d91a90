/*
 * Stateless EJB that answers parameter lookups by passing each call unchanged to the autowired
 * ParametritzacioBC. Its SUPPORTS transaction attribute makes it join a caller's transaction when
 * one exists and run without one otherwise.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.ParametritzacioBC;
import cat.gencat.justicia.imlcfc.service.IParametritzacioService;
import cat.gencat.justicia.imlcfc.service.ParametritzacioServiceEJBLocal;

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
 * Classe que implementa els serveis del business component de parametrització.
 */
@Stateless(name = "ParametritzacioServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(ParametritzacioServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ParametritzacioServiceEJBBean implements IParametritzacioService {
	
	/** El business component. */
	@Autowired
	private ParametritzacioBC parametritzacioBC;

	/**
	 * Returns whatever the business component resolves for the code; no null or missing-code
	 * handling happens here.
	 */
	@Override
	public String obtenirValorParametre(String codiParametre) {
		return this.parametritzacioBC.obtenirValorParametreTr(codiParametre);
	}
	
	/**
	 * Lookup in the other direction, by value, returning the business component's list as is.
	 */
	@Override
	public List<String> obtenirParametresValor(String valor) {
		return this.parametritzacioBC.obtenirParametresValorTr(valor);
	}

}
