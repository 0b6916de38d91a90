/*
 * Manages rest periods, stored as Cita records, for both a paginated search table and create,
 * read, update and delete screens, delegating every operation to CitaBC. The table methods rebuild
 * the generic DataCriteria around CercaDescansosModelBean so CitaBC receives typed conditions;
 * unlike the CMF provider, no language code is extracted. Single-record operations pass the form
 * bean, user id or cita id straight through. The bulk delete loops over the selection and stops at
 * the first failure, turning it into a system exception that carries the failing id.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.imlcfc.bc.CitaBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IDescansDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.form.CercaDescansosModelBean;
import cat.gencat.justicia.imlcfc.model.form.DescansModelBean;
import cat.gencat.justicia.imlcfc.service.DescansServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IDescansService;
import cat.gencat.justicia.imlcfc.util.Utils;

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
 * Implementació d'un servei per gestionar descansos.
 * 
 * 
 */
@Stateless(name = "DescansServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(DescansServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class DescansServiceEJBBean implements IDescansService, IDescansDataProvider {

	/** Default logger. **/
	private static final Logger LOG = LogManager.getLogger(DescansServiceEJBBean.class.getName());

	/**
	 * Injected by Spring through the class-level autowiring interceptor; every method, including
	 * the bulk delete loop, goes through this one CitaBC reference.
	 */
	@Autowired
	private CitaBC citaBC;

	@Override
	public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows, DataCriteria<BaseSearchModelBean> filter) {

		// The cast below requires a CercaDescansosModelBean; other search bean types fail with
		// ClassCastException.
		DataCriteria<CercaDescansosModelBean> especificFilter = new DataCriteria<CercaDescansosModelBean>();
		especificFilter.setConditions((CercaDescansosModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());

		// first and rows are forwarded unchanged as the page offset and size.
		List<BaseSearchResultDTO> result = citaBC.descansObtenirFilesAmbFiltreTr(first, rows, especificFilter);
		return result;
	}

	@Override
	public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {
		DataCriteria<CercaDescansosModelBean> especificFilter = new DataCriteria<CercaDescansosModelBean>();
		especificFilter.setConditions((CercaDescansosModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		// The count uses criteria built the same way as the page fetch, so totals and pages agree.
		return citaBC.descansObtenirNumFilesAmbFiltreTr(especificFilter);
	}

	@Override
	public Cita saveDescans(DescansModelBean formData, Long idUsuari) {
		// Returns the persisted Cita entity produced by CitaBC, not a form bean, so callers can
		// read the generated identifier from it.
		return citaBC.saveDescansTx(formData, idUsuari);
	}

	@Override
	public void updateDescans(DescansModelBean formData, Long idUsuari) {
		// The user id is forwarded alongside the form data, just as in saveDescans.
		citaBC.updateDescansTx(formData, idUsuari);
	}

	@Override
	public void deleteDescans(Long idCita) {
		// Deletes by cita id only; the bulk variant below reuses this same BC call per item.
		citaBC.deleteDescansTx(idCita);
	}

	@Override
	public DescansModelBean getDescans(Long idCita) {
		// Returns the form bean built by CitaBC for the given cita id.
		return citaBC.getDescansTr(idCita);
	}

	@Override
	public void deleteDescansMassiu(List<CitaDTO> descansosSeleccionats) {
		// An empty list deletes nothing; a null list fails at this loop with NullPointerException.
		// Items are deleted one at a time in list order.
		for (CitaDTO dDTO : descansosSeleccionats) {
			try {
				// Each deletion is a separate BC call, so if item three of five fails, items one
				// and two have already gone through and this loop does nothing to undo them.
				citaBC.deleteDescansTx(dDTO.getId());
			} catch (Exception e) {
				LOG.error(Utils.getExceptionStackTrace(e));
				// Stops at the first failure: the stack trace is logged, and the error is rethrown
				// as a system exception wrapping a business exception with the message key, the
				// code "4" and the id of the item that failed.
				throw JusticiaSystemException.createSystemException(new JusticiaBusinessException("jsf.gestioDescans.msg.errorDescansDelMassiu", "4",
						dDTO.getId()));
			}
		}
	}

}
