package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface ComboEstatServiceEJBLocal.
 * 
 */
public interface ComboEstatServiceEJBLocal extends IComboEstatService {

}
