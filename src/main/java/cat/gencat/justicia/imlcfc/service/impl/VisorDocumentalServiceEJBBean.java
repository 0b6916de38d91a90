/*
 * Stateless EJB facade for documents: it downloads a document by its identifier, converts an
 * uploaded file to PDF into a caller-supplied stream, asks whether an official letter is signed,
 * and hands a signature request to the report component. Each method is a thin delegation to the
 * autowired DocumentBC or InformeBC, with no state of its own.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.bc.DocumentBC;
import cat.gencat.justicia.imlcfc.bc.InformeBC;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ConsultaOficiSignat;
import cat.gencat.justicia.imlcfc.service.IVisorDocumentalService;
import cat.gencat.justicia.imlcfc.service.VisorDocumentalServiceEJBLocal;

import java.io.OutputStream;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

@Stateless(name = "VisorDocumentalServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(VisorDocumentalServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class VisorDocumentalServiceEJBBean implements IVisorDocumentalService {

    /** Servei de descàrrega de documents */
    @Autowired
    private DocumentBC documentBC;
    
    /** Servei d'informes */
    @Autowired
    private InformeBC informeBC;
    
    public DocumentacioDTO descarregarDocument(String idDocumentum) {
        return documentBC.descarregarDocumentByIdDocumentumTr(idDocumentum);
    }

    @Override
    public void convertirPDF(String loginUsuari, String extensioFitxer,byte[] fitxerEntrada,  OutputStream os) {
    	try {
    		// The converted PDF is written to os by the business component; the stream is left
    		// open here for the caller to manage.
    		documentBC.convertirPDF(loginUsuari, extensioFitxer, fitxerEntrada, os);
    	}catch(JusticiaBusinessException jbe) {
    		// A business exception from conversion is rethrown as a JusticiaSystemException built
    		// from it, so callers see a single system-level failure type.
    		throw JusticiaSystemException.createSystemException(jbe);
    	}
    }

	@Override
	public boolean isOficiSignat(String idDocument) {
		// The request is an XMLBeans object created through its Factory, and only the letter's
		// document id is set on it.
		ConsultaOficiSignat in = ConsultaOficiSignat.Factory.newInstance();
        in.setIdDocumentOfici(idDocument);
        return documentBC.serveiConsultaOficiSignatTr(in).getIsOficiSignat();
	}

	@Override
	public void tractarSignatura(String idPeticioSignatura) {
		informeBC.tractarPeticioSignaturaTx(idPeticioSignatura);
	}
}
