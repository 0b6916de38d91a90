/*
 * Declares one no-argument call returning a list of TipusActuacioWSDTO.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.TipusActuacioWSDTO;

import java.util.List;

/**
 * Serveis de TipusActuacioWS.
 */
public interface ITipusActuacioWSService {

	List<TipusActuacioWSDTO> obtenirTipusActuacionsWS();
}
