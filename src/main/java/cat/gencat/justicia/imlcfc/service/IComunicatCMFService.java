/*
 * Returns one ComunicatCMFModelBean from the three codes that also appear as filter fields in
 * ConsultaCMFComunicatModelBean.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.form.ComunicatCMFModelBean;

/**
 * Serveis de ComunicatCMF.
 */
public interface IComunicatCMFService {

	ComunicatCMFModelBean getComunicatCMF(String codtipoparte, String codigo, String numero, String codiIdioma);
}
