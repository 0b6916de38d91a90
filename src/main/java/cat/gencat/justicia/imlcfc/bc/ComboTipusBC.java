package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;

import java.util.List;

import org.springframework.stereotype.Component;

// Primera actuacio: tipus de primer nivell, fora de guardia els no exclusius de guardia i en guardia els visibles
@Component
public class ComboTipusBC extends BaseComboBC {

	// Del servei, si s'indica: els seus i els que hi son visibles
	private static Cerca primerNivell(Long idServei) {
		return cerca("TipusActuacio").igual("t.nivell", 1).condicio("(t.servei.id = ? or t.codi in (select"
				+ " v.tipusActuacio.codi from TipusActuacioVisibilitat v where v.servei.id = ?))", idServei, idServei);
	}

	public List<ComboDTO> obtenirTipusIdentificacio(String idioma) { return valors("IDENTIF", idioma); }
	public List<ComboDTO> obtenirTipusActuacio(String idioma) { return taula("TipusActuacio", idioma); }
	public List<ComboDTO> obtenirTipusVial(String idioma) { return valors("VIA", idioma); }
	public List<ComboDTO> obtenirTipusDocumentacio(String idioma) { return valors("DOCUM", idioma); }
	public List<ComboDTO> obtenirTipusSubjecte(String idioma) { return valors("SUBJECTE", idioma); }
	public List<ComboDTO> obtenirTipusTema(String idioma) { return valors("TEMA", idioma); }
	public List<ComboDTO> obtenirTipusAutoMan(String idioma) { return taula("TipusAutoMan", idioma); }
	public List<ComboDTO> obtenirTipusCita(String idioma) { return taula("TipusCita", idioma); }

	// Els exclusius de guardia
	public List<ComboDTO> obtenirTipusActuacionsPrimerNivellGuardia(String idioma) {
		return llista(primerNivell(null).igual("t.exclusiuGuardia", true), idioma);
	}

	public List<ComboDTO> obtenirTipusPrimeraActuacio(String idioma) {
		return obtenirTipusPrimeraActuacioPerServeiList(null, idioma, null, null);
	}

	public List<ComboDTO> obtenirTipusPrimeraActuacioGuardia(String idioma) {
		return obtenirTipusPrimeraActuacioGuardiaPerServeiList(null, idioma);
	}

	// Descansos, suports i elaboracions d'informes tenen alta propia
	public List<ComboDTO> obtenirTipusCitaAltaCitaList(String idioma) {
		return llista(cerca("TipusCita").condicio("t.codi in ('A', 'C')"), idioma);
	}

	// Actius: els que tenen servei
	public List<ComboDTO> obtenirTipusActiusList(String idioma) {
		return llista(cerca("TipusActuacio").condicio("t.servei is not null"), idioma);
	}

	public List<ComboDTO> obtenirTipusPrimeraActuacioGuardiaPerServeiList(Long idServei, String idioma) {
		return llista(primerNivell(idServei).igual("t.visibleGuardia", true), idioma);
	}

	// De la divisio, si l'organ judicial es d'alguna area seva; sense l'indicador de guardia, no n'es exclusiu
	public List<ComboDTO> obtenirTipusPrimeraActuacioPerServeiList(Long idServei, String idioma, Long codiDivisio,
			String codiOrgan) {
		return llista(primerNivell(idServei).condicio("(t.exclusiuGuardia is null or t.exclusiuGuardia = false)")
				.igual("t.servei.divisio.id", codiDivisio).condicio("t.servei.divisio.id in (select ao.area.divisio.id"
						+ " from AreaOrganJudicial ao where ao.organJudicial.codi = ?)", codiOrgan), idioma);
	}

	public List<ComboDTO> obtenirTipusInformeList(String idioma) { return taula("TipusInforme", idioma); }
	public List<ComboDTO> obtenirTipusAreaList(String idioma) { return valors("AREA", idioma); }

	// Llevat de "sense identificar"
	public List<ComboDTO> obtenirTipusIdentificacioIdentificatList(String idioma) {
		return llista(valors("IDENTIF").condicio("v.codi <> 'SI'"), idioma);
	}

	public List<ComboDTO> obtenirTipusBlocAgenda(String idioma) { return taula("TipusBlocAgenda", idioma); }
}
