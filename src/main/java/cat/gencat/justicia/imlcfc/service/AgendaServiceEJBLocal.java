package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface AgendaServiceEJBLocal.
 * 
 */
public interface AgendaServiceEJBLocal extends IAgendaService {

}
