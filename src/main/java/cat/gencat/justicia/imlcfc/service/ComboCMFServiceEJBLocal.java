package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface ComboCMFServiceEJBLocal.
 * 
 */
public interface ComboCMFServiceEJBLocal extends IComboCMFService {

}
