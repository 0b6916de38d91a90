/*
 * Stateless EJB that returns a doctor's agenda for a date range and actuacio type. It copies the
 * filter bean into a ConsultaAgendaMetge, calls agendaBC.serveiAgendaMetgeTr, and maps each
 * returned Calendar to an AgendaWSDTO that carries only its start date. Any failure in the call,
 * or a nonzero error code in the reply, is raised as a JusticiaSystemException.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.bc.AgendaBC;
import cat.gencat.justicia.imlcfc.model.domain.AgendaWSDTO;
import cat.gencat.justicia.imlcfc.model.form.AgendaWSModelBean;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ConsultaAgendaMetge;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornAgendaMetge;
import cat.gencat.justicia.imlcfc.service.AgendaWSServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IAgendaWSService;

import java.util.ArrayList;
import java.util.Calendar;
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
 * EJB per comunicacio amb WebService.
 * 
 */
@Stateless(name = "AgendaWSServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local({ AgendaWSServiceEJBLocal.class })
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class AgendaWSServiceEJBBean implements IAgendaWSService {
	/** AgendaBC. */
	@Autowired
	private AgendaBC agendaBC;	
	
	/**
	 * Obtenir l'agenda del metge amb filtres.
	 * 
	 * @param filtres
	 *            filtres associats amb l'agenda.
	 * @return retorna un list amb els AgendaWSDTO trobats.
	 */
	@Override
	public List<AgendaWSDTO> obtenirAgendaMetge(AgendaWSModelBean filtres) {
		List<AgendaWSDTO> retorn = new ArrayList<AgendaWSDTO>();	
		RetornAgendaMetge ret;		
		
		ConsultaAgendaMetge in = ConsultaAgendaMetge.Factory.newInstance();
		Calendar calInici = Calendar.getInstance();
		// Calendar.setTime needs a non-null date, and this runs before the try, so a missing start
		// or end date fails here rather than in the error path below.
		calInici.setTime(filtres.getDataInici());
		in.setDataInici(calInici);
		Calendar calFi = Calendar.getInstance();
		calFi.setTime(filtres.getDataFi());
		in.setDataFi(calFi);
		in.setCodiTipusActuacio(filtres.getCodiTipAct());	
		in.setId(filtres.getCodiMetge());	

		try {
			// An exception becomes a reply with code -1 and its message, which the else branch
			// then rethrows as a JusticiaSystemException.
			ret = agendaBC.serveiAgendaMetgeTr(in);
		} catch (Exception e) {

			ret = RetornAgendaMetge.Factory.newInstance();
			ret.setCodiError(-1);
			ret.setDescError(e.getMessage());
		}

		if (ret.getCodiError() == 0) {
			// Each Calendar produces one DTO, in the reply's order; an empty array gives an empty
			// list, not an error.
			for(Calendar calXML : ret.getDataArray()){
				AgendaWSDTO evWS = AgendaWSDTO.getNewInstance();
				evWS.setDataInici(calXML.getTime());				
				retorn.add(evWS);
			}		
		} else {
			// The numeric error code is passed as text, together with the reply's description, so
			// callers can read both from the exception.
			throw new JusticiaSystemException(String.valueOf(ret.getCodiError()), "2", ret.getDescError(), null);
		}
		return retorn;
	}


}
