package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface PeticioWSServiceEJBLocal.
 * 
 */
public interface PeticioWSServiceEJBLocal extends IPeticioWSService {

}
