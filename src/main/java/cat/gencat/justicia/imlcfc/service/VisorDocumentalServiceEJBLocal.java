package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface VisorDocumentalServiceEJBLocal.
 * 
 */
public interface VisorDocumentalServiceEJBLocal extends IVisorDocumentalService {

}
