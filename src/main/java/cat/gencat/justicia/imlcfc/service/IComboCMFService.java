/*
 * Returns three ComboDTO option lists, each taking only a codiIdioma.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;

import java.util.List;

/**
 * Serveis de ComboCMF.
 */
public interface IComboCMFService {

	List<ComboDTO> obtenirJutjatCMFList(String codiIdioma);

	List<ComboDTO> obtenirTipusProcedimentCMFList(String codiIdioma);

	List<ComboDTO> obtenirTipusComunicatCMFList(String codiIdioma);
}
