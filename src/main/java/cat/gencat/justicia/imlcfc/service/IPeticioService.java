/*
 * Declares request operations built around PeticioModelBean: reading, saving, updating,
 * generating, cancelling and reopening a request, managing its actuations, subject and documents,
 * and moving actuations between requests. Many mutating calls take the acting user's numeric id
 * and a language code, and several return the refreshed bean or the updated actuation list.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampPeticioDTO;
import cat.gencat.justicia.imlcfc.model.domain.PeticioDTO;
import cat.gencat.justicia.imlcfc.model.domain.SubjecteDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariSessioDTO;
import cat.gencat.justicia.imlcfc.model.entity.ProcedimentIMLCFC;
import cat.gencat.justicia.imlcfc.model.form.PeticioModelBean;

import java.util.List;

/**
 * Serveis de Peticio.
 */
public interface IPeticioService {

	PeticioModelBean getPeticio(Long id, String codiIdioma);

	void deletePeticio(Long id);

	PeticioModelBean cancelPeticio(Long id, Long idUsuari, String codiIdioma);

	PeticioModelBean reobrirPeticio(Long id, Long idUsuari, String codiIdioma);

	/**
	 * Takes the request by its string code rather than the numeric id that getPeticio uses.
	 */
	List<HistoricCampPeticioDTO> obternirInfoHistoricCampPeticio(String codiPeticio, String camp, String codiIdioma);

	PeticioModelBean savePeticio(PeticioModelBean peticio, Long idUsuari);

	PeticioModelBean updatePeticio(PeticioModelBean peticio, Long idUsuari, String codiIdioma);

	PeticioModelBean generarPeticio(PeticioModelBean peticio, Long idUsuari, String codiIdioma);

	/**
	 * Returns the actuation list after saving and takes a service id alongside the user id.
	 */
	List<ActuacioDTO> saveActuacio(PeticioModelBean peticio, Long idUsuari, Long idServei, String codiIdioma);

	int validateAddInicial(Long idPeticio, String codiIdioma);

	/**
	 * Like saveActuacio, returns the list of ActuacioDTO after the change.
	 */
	List<ActuacioDTO> deleteActuacio(Long idPeticio, Long idActuacio, Long idUsuari, String codiIdioma);

	SubjecteDTO assignarSubjecte(SubjecteDTO subjecteDTO, Long idPeticio, Long idUsuari, String codiIdioma);

	DocumentacioDTO saveDocument(DocumentacioDTO documentDTO, String codiIdioma);

	/**
	 * Unlike the other mutating calls, deletion takes the whole session user DTO rather than a
	 * user id.
	 */
	void deleteDocument(String idDocument, UsuariSessioDTO usuariSessio);

	PeticioDTO getDadesTraspasPeticio(String codPeticio, String codiIdioma);

	/**
	 * getDadesTraspasPeticio returns the PeticioDTO type expected here for both the source and
	 * target requests.
	 */
	void traspasActuacions(PeticioDTO petOrigen, PeticioDTO petDesti, Boolean totesAct, Long idUsuari, String codiIdioma, List<ActuacioDTO> actuacionsSeleccionades);

	DocumentacioDTO getDocument(String idDocument);

	DocumentacioDTO descarregarDocument(String idDocument);

	/**
	 * Boolean check on a single actuation id, declared separately from deleteActuacio.
	 */
	boolean validateDeleteActuacio(Long idActuacio);

	boolean comprovarProcedimentJurat(String procedimentInf);

	boolean existsSegonesActFromActInicial(Long idActuacioInicial);

	/**
	 * Returns a ProcedimentIMLCFC entity rather than a DTO, keyed by an organ code and a procedure
	 * code.
	 */
	ProcedimentIMLCFC getProcedimentIMLCFC(String codiOrgan, String codiProcediment);

	boolean isAllActuacionsTancadesCancelades(Long idPeticio);

	boolean isActuacionsSignaturaPendent(Long idPeticio);
}
