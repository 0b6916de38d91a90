/*
 * Declares user operations: a string remote call, user lookups by id, professional id or login,
 * forensic and on-call area assignments that each return the affected Area, updates from form
 * data, a doctor id by NIF, and intranet permission strings for a work unit.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.common.dto.UsuariIntranetDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariIMLCDTO;
import cat.gencat.justicia.imlcfc.model.entity.Area;
import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;
import cat.gencat.justicia.imlcfc.model.form.UsuariModelBean;

import java.util.List;

/**
 * Serveis de Usuari.
 */
public interface IUsuariService {

	String usuariRemoteCall(String param);

	UsuariIMLCDTO getUsuari(Long idUsuari, String codiIdioma);

	UsuariIMLCDTO getUsuariByIdProfessional(Long idProfessional, String codiIdioma);

	/**
	 * Returns only the id; obtenirUsuariByLogin returns the full Usuari entity for the same login.
	 */
	Long obtenirIdUsuariByLogin(String loginUsuari);

	Area saveAreaForense(String codiAreaForense, Long idUsuari);

	Area saveAreaGuardia(String codiAreaGuardia, Long idUsuari);

	Area deleteAreaForense(String codiAreaForense, Long idUsuari);

	Area deleteAreaGuardia(String codiAreaGuardia, Long idUsuari);

	Usuari obtenirUsuariByLogin(String loginUsuari);

	void updateUsuari(UsuariModelBean formData);

	Long obtenirIdMetgeByNIF(String dni);

	List<String> obtenirPermisosUsuariIntranet(String idUnitatTreball, UsuariIntranetDTO usuari);
}
