package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface InformeWSServiceEJBLocal.
 * 
 */
public interface InformeWSServiceEJBLocal extends IInformeWSService {

}
