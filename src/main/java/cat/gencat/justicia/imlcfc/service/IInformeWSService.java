package cat.gencat.justicia.imlcfc.service;

/**
 * Serveis de InformeWS.
 */
public interface IInformeWSService {

	String consultaSignaturaInformes();
}
