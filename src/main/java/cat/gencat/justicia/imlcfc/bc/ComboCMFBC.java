/*
 * Supplies the CMF court, procedure-type and communication-type option lists for one language,
 * each by passing a fixed table name to the inherited taula helper.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ComboCMFBC extends BaseComboBC {

	public List<ComboDTO> obtenirJutjatCMFList(String idioma) { return taula("JutjatCMF", idioma); }
	public List<ComboDTO> obtenirTipusProcedimentCMFList(String idioma) { return taula("TipusProcedimentCMF", idioma); }
	public List<ComboDTO> obtenirTipusComunicatCMFList(String idioma) { return taula("TipusComunicatCMF", idioma); }
}
