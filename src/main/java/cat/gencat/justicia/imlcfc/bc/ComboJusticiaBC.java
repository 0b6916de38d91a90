/*
 * Builds justice-related option lists as ComboDTO lists: judicial districts, courts, procedures,
 * offences, external entities, divisions, services, templates and users. Unfiltered lists come
 * from the inherited taula and valors helpers. Filtered ones start from a Cerca made by cerca,
 * valors, usuaris or the local plantilles and unitats builders, add a JPQL condition, and pass it
 * to llista with the language. Template and user lists pass a null language to llista.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;
import cat.gencat.justicia.imlcfc.util.IMLCConstants;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

// Unitats: les divisions de l'usuari. Entitats externes d'un tipus: llista ENT_<tipus>, per poblacio
@Component
public class ComboJusticiaBC extends BaseComboBC {

	/**
	 * Restricts the entity's rows to the given unit ids, matched on the field the caller names,
	 * such as t.id or t.divisio.id. The Integer ids are turned into Longs before they are bound to
	 * the single in (?) parameter, so [3, 7] becomes [3L, 7L].
	 */
	private static Cerca unitats(String entitat, String camp, List<Integer> unitats) {
		return cerca(entitat, "id").condicio(camp + " in (?)",
				unitats.stream().map(Integer::longValue).collect(Collectors.toList()));
	}

	/**
	 * Reads Catalan-language templates only, ordered by code. The description is selected twice,
	 * so both the second and the third selected columns carry it.
	 */
	private static Cerca plantilles() {
		return new Cerca("select p.codi, p.descripcio, p.descripcio", "from Plantilla p", "p")
				.igual("p.codiIdioma", "CAT").ordre("p.codi");
	}

	public List<ComboDTO> obtenirPartitJudicial(String idioma) { return valors("PARTIT", idioma); }
	public List<ComboDTO> obtenirOrganJudicial(String idioma) { return taula("OrganJudicial", idioma); }

	// El codi de l'organ judicial comenca pel del seu partit (INE del municipi)
	public List<ComboDTO> obtenirOrganJudicial(String partit, String idioma) {
		// Prefix match on the court code: partit "08019" keeps every court whose code begins with
		// "08019".
		return llista(cerca("OrganJudicial").condicio("t.codi like concat(?, '%')", partit), idioma);
	}

	public List<ComboDTO> obtenirOrganJudicial(List<String> areaList, String idioma) {
		// Keeps courts that AreaOrganJudicial links to any of the given area codes; the whole list
		// is bound to the single in (?) parameter.
		return llista(cerca("OrganJudicial").condicio("t.codi in (select ao.organJudicial.codi"
				+ " from AreaOrganJudicial ao where ao.area.codi in (?))", areaList), idioma);
	}

	public List<ComboDTO> obtenirOrganJudicialCatalunyaList(String idioma) {
		// Reuses the prefix condition from ComboLlocBC, so only courts whose code starts with one
		// of its four two-digit prefixes are kept.
		return llista(cerca("OrganJudicial").condicio(ComboLlocBC.DE_CATALUNYA), idioma);
	}

	public List<ComboDTO> obtenirProcediment(String idioma) { return taula("TipusProcediment", idioma); }

	// Els que l'organ judicial tramita amb l'institut
	public List<ComboDTO> obtenirProcediment(String organ, String idioma) {
		// Only procedure types that have a ProcedimentIMLCFC row for the given court code are
		// listed.
		return llista(cerca("TipusProcediment").condicio("t.codi in (select p.tipusProcediment.codi"
				+ " from ProcedimentIMLCFC p where p.organJudicial.codi = ?)", organ), idioma);
	}

	public List<ComboDTO> obtenirDelicte(String idioma) { return valors("DELICTE", idioma); }

	public List<ComboDTO> obtenirEntitatExterna(String tipus, String poblacio, String idioma) {
		// The value group name is ENT_ followed by the type, so tipus "X" reads group ENT_X,
		// further limited to values whose parent code equals the town.
		return llista(valors("ENT_" + tipus).igual("v.codiPare", poblacio), idioma);
	}

	public List<ComboDTO> obtenirTipusEntitat(String idioma) { return valors("ENTITAT", idioma); }
	public List<ComboDTO> obtenirDivisio(String idioma) { return llista(cerca("Divisio", "id"), idioma); }

	public List<ComboDTO> obtenirDivisio(List<Integer> unitats, String idioma) {
		return llista(unitats("Divisio", "t.id", unitats), idioma);
	}

	public List<ComboDTO> obtenirDivisioDiposit(List<Integer> unitats, String idioma) {
		// Same unit restriction as the division list above, further limited to divisions whose
		// diposit flag is true.
		return llista(unitats("Divisio", "t.id", unitats).igual("t.diposit", true), idioma);
	}

	public List<ComboDTO> obtenirServeis(String idioma) { return llista(cerca("Servei", "id"), idioma); }

	public List<ComboDTO> obtenirServeis(List<Integer> unitats, String idioma) {
		// Services are matched on their division id, not their own id, so passing division units
		// returns every service in those divisions.
		return llista(unitats("Servei", "t.divisio.id", unitats), idioma);
	}

	public List<ComboDTO> obtenirSeccio(String idioma) { return taula("Seccio", idioma); }
	/**
	 * Takes no language: descriptions are always read in Catalan.
	 */
	public List<ComboDTO> obtenirPerfilList() { return taula("PerfilAcces", "CAT"); }
	public List<ComboDTO> obtenirColegisList(String idioma) { return valors("COLEGI", idioma); }

	// Llevat de l'usuari del servei web
	public List<ComboDTO> obtenirUsuarisList() {
		// Leaves out only the user whose id equals IMLCConstants.ID_USUARI_EXT.
		return llista(usuaris().condicio("u.id <> ?", IMLCConstants.ID_USUARI_EXT), null);
	}

	public List<ComboDTO> obtenirPlantillaList() { return llista(plantilles(), null); }

	public List<ComboDTO> obtenirPlantillaTipActList(String codActuacio) {
		// Narrows the Catalan template list to codes that TipusActuacioPlantilla links to the
		// given action type.
		return llista(plantilles().condicio("p.codi in (select tp.codiPlantilla from TipusActuacioPlantilla tp"
				+ " where tp.tipusActuacio.codi = ?)", codActuacio), null);
	}

	// Els que son metges vigents (pel DNI)
	public List<ComboDTO> obtenirUsuarisMetgesList() {
		// Users are matched to doctors by DNI against Metge.identificacio, keeping only doctors
		// with vigent true; this condition binds no parameter.
		return llista(usuaris().condicio("u.dniUsuari in (select m.identificacio from Metge m where m.vigent = true)"),
				null);
	}

	public List<ComboDTO> obtenirIdiomaList(String idioma) { return valors("IDIOMA", idioma); }
	public List<ComboDTO> obtenirCentreDetencioList(String idioma) { return valors("CENTRE", idioma); }
}
