/*
 * Contract for collaborators defined on a plantilla: list them by plantilla and language, remove
 * one by idPlantillaColab, and define one by perfil with a boxed signatura flag.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.entity.PlantillaColab;

import java.util.List;

/**
 * Serveis de ColaboradorPlantilla.
 */
public interface IColaboradorPlantillaService {

	List<PlantillaColab> cercaColPlantilla(Long idPlantilla, String codiIdioma);

	void eliminarColPlantilla(Long idPlantillaColab);

	void definirColPlantilla(Long codiPlantilla, String codiIdioma, String codPerfil, Boolean signatura, Long idUsuari);

	String colaboradorPlantillaRemoteCall(String param);
}
