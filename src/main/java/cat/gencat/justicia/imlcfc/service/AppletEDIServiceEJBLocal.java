package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface AppletEDIServiceEJBLocal.
 * 
 */
public interface AppletEDIServiceEJBLocal extends IAppletEDIService {

}
