/*
 * Contract for the diagnostics attached to an informe: add, remove, list, a boolean check for
 * adding, and the informe's sensePatologia flag.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.DiagnosticDTO;

import java.util.List;

/**
 * Serveis de DiagnosticCIE10.
 */
public interface IDiagnosticCIE10Service {

	boolean sensePatologia(Long idInforme);

	void updateSensePatologiaInforme(Long idInforme, boolean sensePatologia, Long idUsuari);

	/**
	 * Bulk removal takes DiagnosticDTO rows, while eliminaDiagnostic removes one by
	 * codiDiagnostic.
	 */
	void esborrarInformeDiagnosticList(List<DiagnosticDTO> diagnosticList, Long idInforme);

	void afegirDiagnostic(String codiDiagnostic, Long idInforme);

	List<DiagnosticDTO> obtenirDiagnosticList(Long idInforme, String codiIdioma);

	boolean validaAfegirDiagnostic(String codiDiagnostic, Long idInforme);

	void eliminaDiagnostic(String codiDiagnostic, Long idInforme);

	boolean senseDiagnostic(Long codiPlantilla);
}
