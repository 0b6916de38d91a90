package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.bc.AreaBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IAreaDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.OrganJudicialDTO;
import cat.gencat.justicia.imlcfc.model.entity.Area;
import cat.gencat.justicia.imlcfc.model.entity.AreaOrganJudicial;
import cat.gencat.justicia.imlcfc.model.form.AreaModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaAreesModelBean;
import cat.gencat.justicia.imlcfc.service.AreaServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IAreaService;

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
 * Stateless facade that serves both the area screens and the area data table, delegating all work
 * to AreaBC. SUPPORTS joins the caller's transaction if there is one and otherwise runs without
 * one.
 */
@Stateless(name = "AreaServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local(AreaServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class AreaServiceEJBBean implements IAreaService, IAreaDataProvider {

	@Autowired
	private AreaBC areaBC;

	/**
	 * Obtenir files amb filtre.
	 *
	 * @param first
	 *            the first
	 * @param rows
	 *            the rows
	 * @param filter
	 *            the filter
	 * @return the list
	 */
	@Override
	public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows,
			DataCriteria<BaseSearchModelBean> filter) {
		// The generic conditions must be a CercaAreesModelBean, or the cast throws
		// ClassCastException. If they are null, getCodiIdioma throws NullPointerException.
		// Orderings are carried over so paging follows the table's sort.
		DataCriteria<CercaAreesModelBean>  especificFilter  = new DataCriteria<CercaAreesModelBean>();
		especificFilter.setConditions((CercaAreesModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		List result = areaBC.areaObtenirFilesAmbFiltreTr(first, rows,
				especificFilter, especificFilter.getConditions().getCodiIdioma());
		return result;
	}

	/**
	 * Obtenir num files amb filtre.
	 *
	 * @param filter
	 *            the filter
	 * @return the int
	 */
	@Override
	public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {
		// The criteria are built exactly as for the rows so that the total count matches the pages
		// returned.
		DataCriteria<CercaAreesModelBean> especificFilter = new DataCriteria<CercaAreesModelBean>();
		especificFilter.setConditions((CercaAreesModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		return areaBC.areaObtenirNumFilesAmbFiltreTr(especificFilter,
				especificFilter.getConditions().getCodiIdioma());
	}

	@Override
	public String areaRemoteCall(String param) {
		// Always returns "Remote" and ignores param.
		return "Remote";
	}

	/**
	 * Save area.
	 *
	 * @param formData
	 *            the form data
	 * @param idUsuari
	 *            the id usuari
	 * @return the string
	 */
	@Override
	public String saveArea(AreaModelBean formData, Long idUsuari) {
		return areaBC.saveAreaTx(formData, idUsuari);
	}

	/**
	 * Delete area.
	 *
	 * @param codiArea
	 *            the codi area
	 */
	@Override
	public void deleteArea(String codiArea) {
		areaBC.deleteAreaTx(codiArea);
	}

	/**
	 * Baixa area.
	 *
	 * @param codiArea
	 *            the codi area
	 * @param idUsuari
	 *            the id usuari
	 * @param deleteVinculacio
	 *            the delete vinculacio
	 */
	@Override
	public void baixaArea(String codiArea, Long idUsuari, boolean deleteVinculacio) {
		areaBC.baixaAreaTx(codiArea, idUsuari, deleteVinculacio);
	}

	/**
	 * Gets the area.
	 *
	 * @param codiArea
	 *            the codi area
	 * @return the area
	 */
	@Override
	public Area getArea(String codiArea) {
		return areaBC.getAreaTr(codiArea);
	}

	/**
	 * Update area.
	 *
	 * @param formData
	 *            the form data
	 * @param idUsuari
	 *            the id usuari
	 */
	@Override
	public void updateArea(AreaModelBean formData, Long idUsuari) {
		areaBC.updateAreaTx(formData, idUsuari);
	}

	/**
	 * Assignar organ judicial.
	 *
	 * @param codiArea
	 *            the codi area
	 * @param codiOrganJudicial
	 *            the codi organ judicial
	 * @return the area organ judicial
	 */
	@Override
	public AreaOrganJudicial assignarOrganJudicial(String codiArea, String codiOrganJudicial) {
		return areaBC.assignarOrganJudicialTx(codiArea, codiOrganJudicial);
	}

	@Override
	public List<OrganJudicialDTO> getOrgansAssignatsArea(String codiArea, String codiIdioma) {
		return areaBC.getOrgansAssignatsAreaTr(codiArea, codiIdioma);
	}

	@Override
	public void desassignarOrganJudicial(String codiArea, String codiOrganJudicial) {
		areaBC.desassignarOrganJudicialTx(codiArea, codiOrganJudicial);
	}

	@Override
	public boolean validateDeleteArea(String codiArea) {
		return areaBC.validateDeleteAreaTr(codiArea);
	}

}
