/*
 * Declares two procedure-collaborator operations: delete by numeric id, and save of a
 * ProcedimentColab entity with a language code.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.entity.ProcedimentColab;

/**
 * Serveis de TipusProcedimentCol.
 */
public interface ITipusProcedimentColService {

	void deleteTipusProcedimentCol(Long idProcedimentColab);

	void saveProcedimentCol(ProcedimentColab procedimentColab, String codiIdioma);
}
