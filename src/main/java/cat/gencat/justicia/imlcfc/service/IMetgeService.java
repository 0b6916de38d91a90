/*
 * Declares doctor operations: saving and updating a MetgeDTO on behalf of a user login, both
 * returning a Long, fetching by id in two variants, and listing result rows filtered by a search
 * form bean.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.MetgeDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeResultDTO;
import cat.gencat.justicia.imlcfc.model.form.CercaMetgesModelBean;

import java.util.List;

/**
 * Serveis de Metge.
 */
public interface IMetgeService {

	Long saveMetge(MetgeDTO metge, String loginUsuari);

	Long updateMetge(MetgeDTO metge, String loginUsuari);

	MetgeDTO getMetge(Long idMetge);

	MetgeDTO getMetgeIMLCFC(Long idMetge);

	List<MetgeResultDTO> obtenirFilesGPP(CercaMetgesModelBean filter);
}
