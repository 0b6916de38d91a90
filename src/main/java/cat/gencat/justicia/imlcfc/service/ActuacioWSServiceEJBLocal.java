package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface ActuacioWSServiceEJBLocal.
 * 
 */
public interface ActuacioWSServiceEJBLocal extends IActuacioWSService {

}
