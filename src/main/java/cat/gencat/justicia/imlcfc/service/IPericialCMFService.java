/*
 * Declares one lookup returning a PericialCMFModelBean for a string id, an order number and a
 * language code.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.form.PericialCMFModelBean;

/**
 * Serveis de PericialCMF.
 */
public interface IPericialCMFService {

	PericialCMFModelBean getPericialCMF(String idPericialCMF, String numOrdre, String codiIdioma);
}
