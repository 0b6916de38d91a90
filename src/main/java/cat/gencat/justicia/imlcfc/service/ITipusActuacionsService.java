/*
 * Declares operations on actuation types keyed by a string code: fetch, delete, save and update as
 * TipusActuacioDTO, plus managing their visibility entries and their linked templates. Visibility
 * and template changes each return the resulting list for that type.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.PlantillaDTO;
import cat.gencat.justicia.imlcfc.model.domain.TipusActuacioDTO;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacio;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacioVisibilitat;

import java.util.List;

/**
 * Serveis de TipusActuacions.
 */
public interface ITipusActuacionsService {

	String cercaTipusActuacionsRemoteCall(String param);

	TipusActuacioDTO getTipusActuacio(String codi, String codiIdioma);

	void deleteTipusActuacio(String codi);

	TipusActuacioDTO saveTipusActuacio(TipusActuacio tipusActuacio, Long idUsuari, String codiIdioma);

	TipusActuacioDTO updateTipusActuacio(TipusActuacio tipusActuacio, Long idUsuari, String codiIdioma);

	List<TipusActuacioVisibilitat> asignarVisibilitat(String codiTipusActuacio, Long codiServei, String codiSeccio, String codiIdioma);

	List<TipusActuacioVisibilitat> deleteVisibilitat(Long idVisibilitat, String codiTipusAct, String codiIdioma);

	/**
	 * Templates are linked by numeric template code and the type's string code; deletePlantilla
	 * takes the same pair.
	 */
	List<PlantillaDTO> assignarPlantilla(Long codiPlantilla, String codiTipusAct);

	List<PlantillaDTO> deletePlantilla(Long codiPlantilla, String codiTipusAct);

	/**
	 * Boolean check on a type code, declared separately from deleteTipusActuacio.
	 */
	Boolean validaDeleteTipusAct(String codiTipusActuacio);
}
