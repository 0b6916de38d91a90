/*
 * Declares report operations: a field's history as a list of DTOs in a given language, sending a
 * report to court, and a communication-type check.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.HistoricCampInformeDTO;

import java.util.List;

/**
 * Serveis de Informe.
 */
public interface IInformeService {

	List<HistoricCampInformeDTO> obtenirInfoHistoricCampInforme(Long idInforme, String camp, String codiIdioma);

	void enviarAlJutjat(Long idInforme, Long idUsuari, Boolean isTelematic);

	Boolean isTipusComunicacioTelematic(Long idInforme);
}
