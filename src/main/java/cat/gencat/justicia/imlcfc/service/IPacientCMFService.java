/*
 * Declares one lookup that builds a PacientCMFModelBean from an id and a language code.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.form.PacientCMFModelBean;

/**
 * Serveis de PacientCMF.
 */
public interface IPacientCMFService {

	PacientCMFModelBean getPacientCMF(Long idPacientCMF, String codiIdioma);
}
