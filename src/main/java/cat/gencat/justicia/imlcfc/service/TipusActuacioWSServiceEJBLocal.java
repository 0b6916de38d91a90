package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface TipusActuacioWSServiceEJBLocal.
 * 
 */
public interface TipusActuacioWSServiceEJBLocal extends ITipusActuacioWSService {

}
