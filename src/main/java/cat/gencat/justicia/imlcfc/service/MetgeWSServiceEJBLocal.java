package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface MetgeWSServiceEJBLocal.
 * 
 */
public interface MetgeWSServiceEJBLocal extends IMetgeWSService {

}
