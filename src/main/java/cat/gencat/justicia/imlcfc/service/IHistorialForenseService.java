/*
 * Contract for a historial forense keyed by a String codiHistoria: read, delete, save or update
 * its subject, and queries to GPP for rows and persons.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.*;
import cat.gencat.justicia.imlcfc.model.entity.Subjecte;
import cat.gencat.justicia.imlcfc.model.form.*;

import java.util.List;

public interface IHistorialForenseService {

	HistorialForenseModelBean getHistorialForense(String codiHistoria, String codiIdioma);

	PeticioModelBean getDadesSubjecteTema(String codiHistoria);

	void deleteHistorialForense(String codiHistoria);

	int obtenirNumLlistaPeticions(String codiHistoria);

	/**
	 * Saves and updates take the connected UsuariSessioDTO rather than an idUsuari.
	 */
	Subjecte saveSubjecte(HistorialForenseModelBean formData, UsuariSessioDTO usuariConectat);

	void updateSubjecte(HistorialForenseModelBean formData, UsuariSessioDTO usuariConectat);

	String historialForenseRemoteCall(String param);

	List<HistorialForenseResultDTO> obtenirFilesGPP(CercaHistorialsForensesModelBean filter);

	SubjecteDTO obtenirPersonaGPP(String idGPP);

	boolean validateSaveSubjecte(String identificacio, String tipusIdentificacio);

	/**
	 * The update check adds codiHistoria to the identificacio and tipusIdentificacio pair.
	 */
	boolean validateUpdateSubjecte(String codiHistoria, String identificacio, String tipusIdentificacio);

	/**
	 * Returns a boxed Integer and takes both idPeticio and idActuacio.
	 */
	Integer obtenirDivisioPeticio(Long idPeticio, Long idActuacio);

	DadesCadaverDTO obtenirRFIDGD(String numNecropsia);

	void registraHC3(String dni, String accio, String cip);
}
