/*
 * Declares one operation assigning a pre-collaborator id to an actuation under a profile.
 */
package cat.gencat.justicia.imlcfc.service;

public interface IPreColabService {

	void assignarPreColaborador(Long idActuacio, String idPerfil, Long idPreColaborador);
}
