/*
 * Operations keyed by idInforme: omplenaParametresApplet returns an AppletEDIModelBean built from
 * an informe, a plantilla, a codiIdioma and the session user, and the other methods validate,
 * close or update an informe or return its flags and counts.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.UsuariSessioDTO;
import cat.gencat.justicia.imlcfc.model.form.AppletEDIModelBean;

/**
 * Serveis de AppletEDI.
 */
public interface IAppletEDIService {

	/**
	 * consulta is a boxed Boolean, while esNou is passed as a String.
	 */
	AppletEDIModelBean omplenaParametresApplet(Long idInforme, Long codiPlantilla, String codiIdioma, UsuariSessioDTO u, Boolean consulta, String esNou);

	void validarInforme(Long idInforme, Long idUsuari);

	void validarInformeSollicitud(Long idInforme, Long idUsuari, Boolean ambDesassignacio);

	void tancarInforme(Long idInforme, Long idUsuari);

	int obtenirColaboradorsNoAssignatsCount(Long idInforme);

	void updateDadesInforme(Long idInforme, String nomDocumentum, String idDocumentum, Long idServei, Long idUsuari);

	boolean sensePatologia(Long idInforme);

	/**
	 * Keyed by codiPlantilla, not idInforme, unlike sensePatologia above.
	 */
	boolean senseDiagnostic(Long codiPlantilla);

	boolean isDiagnosticInformat(Long idInforme);

	boolean obtenirCanviCodiLletratMagistrat(Long idInforme);

	boolean isCodiLletratMagistratInformat(Long idInforme);

	boolean obtenirIndSigExt(Long idInforme);

	String obtenirDescServeiDesti(Long idServeiDesti, String codiIdioma);

	boolean isValidDesar(Long idInforme);
}
