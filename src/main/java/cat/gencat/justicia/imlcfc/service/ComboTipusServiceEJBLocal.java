package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface ComboTipusServiceEJBLocal.
 * 
 */
public interface ComboTipusServiceEJBLocal extends IComboTipusService {

}
