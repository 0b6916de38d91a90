/*
 * Declares a single no-argument call that returns a list of MetgeWSDTO.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.MetgeWSDTO;

import java.util.List;

/**
 * Serveis de MetgeWS.
 */
public interface IMetgeWSService {

	List<MetgeWSDTO> obtenirMetgesWS();
}
