package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface AgendaWSServiceEJBLocal.
 * 
 */
public interface AgendaWSServiceEJBLocal extends IAgendaWSService {

}
