package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface ParametritzacioServiceEJBLocal.
 * 
 */
public interface ParametritzacioServiceEJBLocal extends IParametritzacioService {

}
