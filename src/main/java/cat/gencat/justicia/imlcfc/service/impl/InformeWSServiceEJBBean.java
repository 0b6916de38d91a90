/*
 * Stateless EJB that runs the BC's signature-control process and turns its RetornControlSignatura
 * result into one line of text for a web-service caller.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.InformeBC;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornControlSignatura;
import cat.gencat.justicia.imlcfc.service.IInformeWSService;
import cat.gencat.justicia.imlcfc.service.InformeWSServiceEJBLocal;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Classe que implementa la interficie del EJB de la funcionalitat de Informes Webservice
 * 
 */
@Stateless(name = "InformeWSServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local(InformeWSServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class InformeWSServiceEJBBean implements IInformeWSService {

    /**
     * Injecció del component Business.
     */
    @Autowired
    private InformeBC informeBC;
    
    /**
     * {@inheritDoc}
     */
	@Override
	public String consultaSignaturaInformes() {
		RetornControlSignatura ret;
		// Any exception from the BC becomes a result with error code -1 and the exception's
		// message, so the BC call never makes this method throw.
		try {
		    ret = informeBC.serveiControlSignaturesTx();
		} catch (Exception e) {
			ret=RetornControlSignatura.Factory.newInstance();
			ret.setCodiError(-1);
			ret.setDescError(e.getMessage());
		}
		// Code 0 means success and reports the count: 3 signed reports give "3 informes signats".
		// Any other code, including the -1 set above, returns the error description.
		if (ret.getCodiError()==0) {
			return ret.getInformesSignats()+" informes signats";
		}
		return ret.getDescError();
	}

}
