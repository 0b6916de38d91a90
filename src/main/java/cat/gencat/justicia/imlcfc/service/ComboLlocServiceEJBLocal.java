package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface ComboLlocServiceEJBLocal.
 * 
 */
public interface ComboLlocServiceEJBLocal extends IComboLlocService {

}
