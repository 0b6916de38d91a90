/*
 * Declares parameter lookups: one value by parameter code, and a list of strings for a given
 * value.
 */
package cat.gencat.justicia.imlcfc.service;

import java.util.List;

/**
 * Serveis del bean Parametritzacio.
 */
public interface IParametritzacioService {

	String obtenirValorParametre(String codiParametre);

	List<String> obtenirParametresValor(String valor);
}
