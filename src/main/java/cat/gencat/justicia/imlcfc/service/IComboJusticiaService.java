/*
 * Returns ComboDTO option lists for justice reference data; several are overloaded so one list can
 * be requested whole or narrowed by a parent code or a list of codes.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;

import java.util.List;

/**
 * Serveis de ComboJusticia.
 */
public interface IComboJusticiaService {

	List<ComboDTO> obtenirPartitJudicial(String codiIdioma);

	List<ComboDTO> obtenirOrganJudicial(String codiIdioma);

	/**
	 * Overload narrowed by codiPartitJudicial; the next overload takes a List<String> of areas
	 * instead.
	 */
	List<ComboDTO> obtenirOrganJudicial(String codiPartitJudicial, String codiIdioma);

	List<ComboDTO> obtenirOrganJudicial(List<String> areaList, String codiIdioma);

	List<ComboDTO> obtenirOrganJudicialCatalunyaList(String codiIdioma);

	List<ComboDTO> obtenirProcediment(String codiIdioma);

	List<ComboDTO> obtenirProcediment(String codiOrganJudicial, String codiIdioma);

	List<ComboDTO> obtenirDelicte(String codiIdioma);

	List<ComboDTO> obtenirEntitatExterna(String codiTipusEntitat, String idPoblacio, String codiIdioma);

	List<ComboDTO> obtenirTipusEntitat(String codiIdioma);

	List<ComboDTO> obtenirDivisio(String codiIdioma);

	/**
	 * unitatsList is a List<Integer>, while the area methods of IComboService take List<Long>
	 * divisions.
	 */
	List<ComboDTO> obtenirDivisio(List<Integer> unitatsList, String codiIdioma);

	List<ComboDTO> obtenirDivisioDiposit(List<Integer> unitatsList, String codiIdioma);

	List<ComboDTO> obtenirServeis(String codiIdioma);

	List<ComboDTO> obtenirServeis(List<Integer> unitatsList, String codiIdioma);

	List<ComboDTO> obtenirSeccio(String codiIdioma);

	/**
	 * This and the following methods take no codiIdioma, except obtenirColegisList,
	 * obtenirIdiomaList and obtenirCentreDetencioList.
	 */
	List<ComboDTO> obtenirPerfilList();

	List<ComboDTO> obtenirColegisList(String codiIdioma);

	List<ComboDTO> obtenirUsuarisList();

	List<ComboDTO> obtenirPlantillaList();

	List<ComboDTO> obtenirPlantillaTipActList(String codActuacio);

	List<ComboDTO> obtenirUsuarisMetgesList();

	List<ComboDTO> obtenirIdiomaList(String codiIdioma);

	List<ComboDTO> obtenirCentreDetencioList(String codiIdioma);
}
