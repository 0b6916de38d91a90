package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface ColaboradorPlantillaServiceEJBLocal.
 * 
 */
public interface ColaboradorPlantillaServiceEJBLocal extends IColaboradorPlantillaService {

}
