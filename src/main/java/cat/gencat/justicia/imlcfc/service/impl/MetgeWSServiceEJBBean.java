/*
 * Fetches the doctors list from the business component's web-service call and turns the XMLBean
 * reply into a list of MetgeWSDTO. obtenirMetgesWS sends a Metges request with vigent set to "S"
 * and folds any exception into an error reply. It throws JusticiaSystemException on any nonzero
 * error code; otherwise it copies each returned Metge into a new entity wrapped in a DTO.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.bc.MetgeBC;
import cat.gencat.justicia.imlcfc.model.domain.MetgeWSDTO;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Metge;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Metges;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornMetges;
import cat.gencat.justicia.imlcfc.service.IMetgeWSService;
import cat.gencat.justicia.imlcfc.service.MetgeWSServiceEJBLocal;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Classe que implementa els serveis del business component de Metge WS.
 */
@Stateless(name = "MetgeWSServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(MetgeWSServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class MetgeWSServiceEJBBean implements IMetgeWSService {
	
	/** El business component. */
	@Autowired
	private MetgeBC metgeBC;

	/**
	* @see cat.gencat.justicia.imlcfc.service.IMetgeWSService#obtenirMetgesWS()
	*/
	@Override
	public List<MetgeWSDTO> obtenirMetgesWS () {
		List<MetgeWSDTO> retorn = new ArrayList<MetgeWSDTO> ();
		RetornMetges ret;
		try {
			Metges metges = Metges.Factory.newInstance();
			metges.setVigent("S");
			ret = this.metgeBC.serveiMetgesTr(metges);
		} catch (Exception e) {
			// A thrown call becomes a reply with code -1 and the exception message as description,
			// so the one check below handles both failures and service-reported errors.
			ret = RetornMetges.Factory.newInstance();
			ret.setCodiError(-1);
			ret.setDescError(e.getMessage());
		}
		// Any nonzero code, including the -1 above, ends the call with no partial list; the code
		// string becomes the exception's first argument.
		if (ret.getCodiError() != 0) {
			throw new JusticiaSystemException(String.valueOf(ret.getCodiError()), "2", ret.getDescError(), null);
		}
		// An empty metge array yields an empty list.
		for (Metge metge : ret.getMetgeArray()) {
			MetgeWSDTO mDTO = MetgeWSDTO.getNewInstance();
			
			// Fully qualified because the simple name Metge already refers to the XMLBean type.
			cat.gencat.justicia.imlcfc.model.entity.Metge m = cat.gencat.justicia.imlcfc.model.entity.Metge.getNewInstance();
			
			m.setIdentificacio(metge.getDni());
			m.setNom(metge.getNom());
			// The whole cognoms value goes into primerCognom; no other surname field is set.
			m.setPrimerCognom(metge.getCognoms());
			m.setId(metge.getId());
			mDTO.setMetge(m);
			mDTO.setEstat(metge.getEstat());
			retorn.add(mDTO);
		}
		return retorn;
	}

}
