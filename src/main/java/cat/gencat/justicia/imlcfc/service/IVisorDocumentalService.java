/*
 * Declares document viewer operations: downloading a document by id, converting an input byte
 * array with a given extension to PDF written to an OutputStream, and signature checks.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;

import java.io.OutputStream;

/**
 * Serveis de VisorDocumental.
 */
public interface IVisorDocumentalService {

	DocumentacioDTO descarregarDocument(String idDocumentum);

	void convertirPDF(String loginUsuari, String extensioFitxer,byte[] fitxerEntrada, OutputStream os);

	boolean isOficiSignat(String idDocument);

	void tractarSignatura(String idPeticioSignatura);
}
