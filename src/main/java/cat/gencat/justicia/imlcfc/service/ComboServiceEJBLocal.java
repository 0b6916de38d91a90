package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface ComboServiceEJBLocal.
 * 
 */
public interface ComboServiceEJBLocal extends IComboService {

}
