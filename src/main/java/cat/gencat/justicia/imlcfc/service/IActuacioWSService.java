/*
 * Declares three actuacio operations; canviarEstatWS and altaActuacioWS identify the caller by a
 * String dniUsuari, not a numeric idUsuari.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.form.ActuacioWSModelBean;

/**
 * Serveis de ActuacioWS.
 */
public interface IActuacioWSService {

	Boolean canviarEstatWS(ActuacioWSModelBean filtres, String dniUsuari);

	Long altaActuacioWS(Long idPeticio, String tipActuacio,Long codMetge, String dniUsuari, Long idServei);

	void reparteix(ActuacioWSModelBean formData);
}
