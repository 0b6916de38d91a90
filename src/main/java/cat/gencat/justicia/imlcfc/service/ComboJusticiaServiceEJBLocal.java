package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface ComboJusticiaServiceEJBLocal.
 * 
 */
public interface ComboJusticiaServiceEJBLocal extends IComboJusticiaService {

}
