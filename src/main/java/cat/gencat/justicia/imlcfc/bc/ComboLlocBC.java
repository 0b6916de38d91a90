/*
 * Supplies place option lists: towns (municipalities), nationalities, countries and provinces,
 * with towns also filterable by a province code prefix or by the shared Catalan prefix condition.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;

import java.util.List;

import org.springframework.stereotype.Component;

// Les poblacions son els municipis; el codi d'un municipi o d'un organ judicial comenca pel de la provincia (INE)
@Component
public class ComboLlocBC extends BaseComboBC {

	/**
	 * Shared JPQL condition that keeps rows whose first two code characters are one of the four
	 * listed prefixes. It expects the entity alias t, and ComboJusticiaBC reuses it.
	 */
	static final String DE_CATALUNYA = "substring(t.codi, 1, 2) in ('08', '17', '25', '43')";

	public List<ComboDTO> obtenirPoblacio(String idioma) { return taula("Municipi", idioma); }
	/**
	 * Towns by province delegate to the municipality variant, so both overloads return the same
	 * list.
	 */
	public List<ComboDTO> obtenirPoblacio(String provincia, String idioma) { return obtenirMunicipi(provincia, idioma); }
	public List<ComboDTO> obtenirNacionalitat(String idioma) { return valors("NACIO", idioma); }
	public List<ComboDTO> obtenirPais(String idioma) { return valors("PAIS", idioma); }
	public List<ComboDTO> obtenirProvincia(String idioma) { return valors("PROVINCIA", idioma); }
	public List<ComboDTO> obtenirMunicipi(String idioma) { return taula("Municipi", idioma); }

	public List<ComboDTO> obtenirMunicipi(String provincia, String idioma) {
		// Prefix match: provincia "08" keeps every town whose code starts with "08".
		return llista(cerca("Municipi").condicio("t.codi like concat(?, '%')", provincia), idioma);
	}

	public List<ComboDTO> obtenirMunicipiCatalunya(String idioma) {
		return llista(cerca("Municipi").condicio(DE_CATALUNYA), idioma);
	}
}
