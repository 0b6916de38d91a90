/*
 * Supplies petition, action and appointment status lists from named tables through taula, and
 * civil status from the CIVIL value group through valors, all for one language.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ComboEstatBC extends BaseComboBC {

	public List<ComboDTO> obtenirEstatPeticio(String idioma) { return taula("EstatPeticio", idioma); }
	public List<ComboDTO> obtenirEstatCivilList(String idioma) { return valors("CIVIL", idioma); }
	public List<ComboDTO> obtenirEstatActuacio(String idioma) { return taula("EstatActuacio", idioma); }
	public List<ComboDTO> obtenirEstatCitaList(String idioma) { return taula("EstatCita", idioma); }
}
