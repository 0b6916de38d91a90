/*
 * Supplies the option lists of the screens (named value lists, code tables, doctors, actions,
 * areas and users), each built as a Cerca and passed to the inherited llista. Filters added with
 * igual or with a valued condicio drop out when their argument is null, so one method serves both
 * filtered and unfiltered lists. Conditions with no values are always applied.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ComboBC extends BaseComboBC {

	/**
	 * An action counts as open unless its state is 'TA' or 'CA'.
	 */
	private static final String OBERTA = "a.estatActuacio.codi not in ('TA', 'CA')";

	private static Cerca metges() {
		// Selects four columns, so the label is the full name; only doctors marked vigent are
		// included.
		return new Cerca("select m.id, m.nom, m.primerCognom, m.segonCognom", "from Metge m", "m")
				.igual("m.vigent", true).ordre("m.primerCognom");
	}

	private static Cerca actuacions() {
		// Each label is the action code followed by the type description, in the form code -
		// description, with one column per language.
		return new Cerca("select a.id, concat(a.codiActuacio, ' - ', t.descripcioCat), concat(a.codiActuacio, ' - ',"
				+ " t.descripcioCas)", "from Actuacio a join a.tipusActuacio t", "a").ordre("a.codiActuacio");
	}

	private static Cerca arees() {
		// The description is selected twice so that the same text serves both languages.
		return new Cerca("select a.codi, a.descripcio, a.descripcio", "from Area a", "a").igual("a.actiu", true)
				.ordre("a.codi");
	}

	public List<ComboDTO> obtenirSexe(String idioma) { return valors("SEXE", idioma); }
	public List<ComboDTO> obtenirProfessio(String idioma) { return valors("PROFESSIO", idioma); }
	public List<ComboDTO> obtenirNivellActuacions(String idioma) { return valors("NIVELL", idioma); }
	public List<ComboDTO> obtenirMetge() { return obtenirMetge(null); }
	/**
	 * A null service skips the filter and lists every current doctor. No language is needed
	 * because doctors are labelled by name.
	 */
	public List<ComboDTO> obtenirMetge(Long codiServei) { return llista(metges().igual("m.idServei", codiServei), null); }
	public List<ComboDTO> obtenirResponsableActuacio(String idioma) { return valors("RESPONSABLE", idioma); }

	public List<ComboDTO> obtenirActuacionsPrimerNivellPeticioList(Long idPeticio, Long idServei, String idioma) {
		// The first-level condition has no value, so it always applies, while the petition and
		// service filters are optional.
		return llista(actuacions().igual("a.peticio.id", idPeticio).igual("a.servei.id", idServei)
				.condicio("a.actuacioInicial is null"), idioma);
	}

	// Obertes, del tipus i del servei; en mode guardia, de peticions de guardia, i si no, de les altres
	public List<ComboDTO> obtenirActuacionsServeiGuardiaList(String codiTipus, Boolean modeGuardia, Long idServei,
			String idioma) {
		return llista(actuacions().igual("t.codi", codiTipus).igual("a.servei.id", idServei)
				.igual("a.peticio.guardia", modeGuardia).condicio(OBERTA), idioma);
	}

	public List<ComboDTO> obtenirAreaList(List<Long> divisions, String idioma, boolean forenses) {
		// The divisions list is bound to the in clause as a whole, and a null list drops the
		// filter. forenses picks type F, otherwise G.
		return llista(arees().condicio("a.divisio.id in (?)", divisions).igual("a.tipus", forenses ? "F" : "G"), idioma);
	}

	public List<ComboDTO> obtenirAreesList(String idioma) { return llista(arees(), idioma); }

	public List<ComboDTO> obtenirUsuariAreaList(String codiArea) {
		// Lists active users assigned to the area through UsuariArea. A blank area code drops the
		// subquery and lists every active user.
		return llista(usuaris().condicio("u.id in (select ua.usuari.id from UsuariArea ua where ua.area.codi = ?)",
				codiArea), null);
	}

	// El tipus de cita del tipus d'actuacio (A si no en te) i la citacio a judici
	public List<ComboDTO> obtenirCitaTipActList(Long idActuacio, String idioma) {
		// A null action id drops the whole condition, so every citation type is listed.
		return llista(cerca("TipusCita").condicio("(t.codi = 'C' or t.codi = (select coalesce(ta.codiTipusCita, 'A')"
				+ " from Actuacio a join a.tipusActuacio ta where a.id = ?))", idActuacio), idioma);
	}

	// Per a una citacio a judici tambe les tancades; l'actuacio de la cita sempre hi es
	public List<ComboDTO> obtenirActuacionsObertesMetgeList(Long idMetge, Long codiDivisio, Long codiServei,
			String idioma, Long idActuacio, Boolean isCitaJudici) {
		// For a court summons, closed actions ('TA') stay available. Cancelled ones ('CA') appear
		// only when they are the given action.
		String estat = Boolean.TRUE.equals(isCitaJudici) ? "a.estatActuacio.codi <> 'CA'" : OBERTA;
		Cerca c = actuacions().igual("a.metge.id", idMetge).igual("a.servei.divisio.id", codiDivisio)
				.igual("a.servei.id", codiServei);
		return llista(idActuacio == null ? c.condicio(estat) : c.condicio("(" + estat + " or a.id = ?)", idActuacio),
				idioma);
	}

	public List<ComboDTO> obtenirEspecialitatList(String idioma) { return valors("ESPEC", idioma); }
	public List<ComboDTO> obtenirClassificacioInformeList(String idioma) { return taula("ClassificacioInforme", idioma); }

	public List<ComboDTO> obtenirAreaForenseList(List<Long> divisions, String idioma) {
		return obtenirAreaList(divisions, idioma, true);
	}

	public List<ComboDTO> obtenirAreaGuardiaList(List<Long> divisions, String idioma) {
		return obtenirAreaList(divisions, idioma, false);
	}

	public List<ComboDTO> obtenirDiesSetmanaList(String idioma) { return valors("DIA", idioma); }

	// Metges de la divisio i del servei amb usuari actiu
	public List<ComboDTO> obtenirMetgesFacultatiusPerfilList(Long codiDivisio, Long codiServei) {
		// Doctors are tied to users by matching identificacio with dniUsuari. A null division
		// skips the division subquery.
		return llista(metges().igual("m.idServei", codiServei)
				.condicio("m.idServei in (select s.id from Servei s where s.divisio.id = ?)", codiDivisio)
				.condicio("m.identificacio in (select u.dniUsuari from Usuari u where u.actiu = true)"), null);
	}

	public List<ComboDTO> obtenirDiagnosticList(String cerca, String idioma) {
		// The search text is matched case-insensitively anywhere in the code plus both
		// descriptions.
		return llista(cerca("DiagnosticCIE10").conte("concat(t.codi, ' ', t.descripcioCat, ' ', t.descripcioCas)",
				cerca), idioma);
	}

	/**
	 * The Catalan description is always used.
	 */
	public List<ComboDTO> obtenirPerfilProfessionalList() { return taula("PerfilProfessional", "CAT"); }

	public List<ComboDTO> obtenirTipusGuardiaList(boolean indVigencia, String idioma) {
		// false becomes null, so the filter drops and every guard type appears; true keeps only
		// the current ones.
		return llista(valors("GUARDIA").igual("v.vigent", indVigencia ? true : null), idioma);
	}
}
