/*
 * Single-method contract: given an AgendaWSModelBean filter, returns a list of AgendaWSDTO for a
 * metge's agenda.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.AgendaWSDTO;
import cat.gencat.justicia.imlcfc.model.form.AgendaWSModelBean;

import java.util.List;

/**
 * Serveis de AgendaWS.
 */
public interface IAgendaWSService {

	List<AgendaWSDTO> obtenirAgendaMetge(AgendaWSModelBean filtres);
}
