/*
 * Declares access-profile operations: a string-in, string-out remote call, fetching a PerfilAcces
 * by numeric code, and updating one from form data.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.entity.PerfilAcces;
import cat.gencat.justicia.imlcfc.model.form.PerfilModelBean;

/**
 * Serveis de Perfil.
 */
public interface IPerfilService {

	String perfilRemoteCall(String param);

	PerfilAcces getPerfilAcces(Long codi);

	void updatePerfilAcces(PerfilModelBean formData);
}
