/*
 * Supplies place lookup lists (towns, nationalities, countries, provinces and municipalities) for
 * combo boxes, each in the requested language. Every method forwards its arguments unchanged to
 * the injected ComboLlocBC and returns its list as is. The two-argument overloads also pass a
 * province code, while obtenirMunicipiCatalunya calls a separate BC method instead of taking a
 * province argument.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.ComboLlocBC;
import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;
import cat.gencat.justicia.imlcfc.service.ComboLlocServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IComboLlocService;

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
 * Container-managed SUPPORTS transactions: a caller's transaction is joined if there is one, and
 * otherwise calls run without one.
 */
@Stateless(name = "ComboLlocServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(ComboLlocServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ComboLlocServiceEJBBean implements IComboLlocService {

	/**
	 * Marked for Spring injection; the bean keeps no other state between calls.
	 */
	@Autowired
	private ComboLlocBC comboLlocBC;

	/*
	 * (non-Javadoc)
	 * @see
	 * cat.gencat.justicia.imlcfc.service.IComboLlocService#obtenirPoblacio(java
	 * .lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirPoblacio(String codiIdioma) {

		return comboLlocBC.obtenirPoblacio(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * cat.gencat.justicia.imlcfc.service.IComboLlocService#obtenirPoblacio(java
	 * .lang.String, java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirPoblacio(String codiProvincia,
			String codiIdioma) {

		// Argument order matters here: the province code comes first and the language code second,
		// matching the BC overload.
		return comboLlocBC.obtenirPoblacio(codiProvincia, codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * cat.gencat.justicia.imlcfc.service.IComboLlocService#obtenirNacionalitat
	 * (java.lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirNacionalitat(String codiIdioma) {

		return comboLlocBC.obtenirNacionalitat(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * cat.gencat.justicia.imlcfc.service.IComboLlocService#obtenirPais(java
	 * .lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirPais(String codiIdioma) {

		return comboLlocBC.obtenirPais(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * cat.gencat.justicia.imlcfc.service.IComboLlocService#obtenirProvincia(java
	 * .lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirProvincia(String codiIdioma) {

		return comboLlocBC.obtenirProvincia(codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * cat.gencat.justicia.imlcfc.service.IComboLlocService#obtenirMunicipi(java
	 * .lang.String)
	 */
	@Override
	public List<ComboDTO> obtenirMunicipi(String codiIdioma) {

		return comboLlocBC.obtenirMunicipi(codiIdioma);
	}

	/**
	 * Uses the same province-then-language order as the two-argument obtenirPoblacio. Swapping the
	 * two strings would still compile, since both are String.
	 */
	@Override
	public List<ComboDTO> obtenirMunicipi(String codiProvincia,
			String codiIdioma) {

		return comboLlocBC.obtenirMunicipi(codiProvincia, codiIdioma);
	}

	@Override
	public List<ComboDTO> obtenirMunicipiCatalunya(String codiIdioma) {

		// Takes no province argument; the Catalonia restriction comes from which BC method is
		// called, not from any filter built in this class.
		return comboLlocBC.obtenirMunicipiCatalunya(codiIdioma);
	}
}
