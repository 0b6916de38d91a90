package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.bc.CitaBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.ICitaDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.form.CercaCitesModelBean;
import cat.gencat.justicia.imlcfc.model.form.CitaModelBean;
import cat.gencat.justicia.imlcfc.service.CitaServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.ICitaService;

import java.util.Date;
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
 * Stateless facade that serves both the cita screens and the cita data table, delegating all work
 * to CitaBC. SUPPORTS joins the caller's transaction if there is one and otherwise runs without
 * one.
 */
@Stateless(name = "CitaServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local(CitaServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(value = TransactionManagementType.CONTAINER)
public class CitaServiceEJBBean implements ICitaService, ICitaDataProvider {

	@Autowired
	private CitaBC citaBC;

	@Override
	public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows,
			DataCriteria<BaseSearchModelBean> filter) {
		// The generic conditions must be a CercaCitesModelBean, or the cast throws
		// ClassCastException. Orderings are copied so paging follows the table's sort. Unlike
		// areas, no separate language argument is passed.
		DataCriteria<CercaCitesModelBean>  especificFilter  = new DataCriteria<CercaCitesModelBean>();
		especificFilter
				.setConditions((CercaCitesModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		List result = citaBC.citaObtenirFilesAmbFiltreTr(
				first, rows, especificFilter);
		return result;
	}

	@Override
	public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {
		// The count must use the same conditions as the row query, or the table's page count and
		// its rows disagree.
		DataCriteria<CercaCitesModelBean>  especificFilter  = new DataCriteria<CercaCitesModelBean>();
		especificFilter
				.setConditions((CercaCitesModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		return citaBC.citaObtenirNumFilesAmbFiltreTr(especificFilter);
	}

	@Override
	public Cita saveCita(CitaModelBean formData, Long idUsuari) {
		// Returns the stored Cita, whereas saveCitaDivisible returns nothing to the caller.
		return citaBC.saveCitaTx(formData, idUsuari);
	}

	/**
	 * Save cita divisible.
	 *
	 * @param formData
	 *            the form data
	 * @param idUsuari
	 *            the id usuari
	 */
	@Override
	public void saveCitaDivisible(CitaModelBean formData, Long idUsuari) {
		citaBC.saveCitaDivisibleTx(formData, idUsuari);
	}

	/**
	 * Delete cita.
	 *
	 * @param idCita
	 *            the id cita
	 */
	@Override
	public void deleteCita(Long idCita) {
		citaBC.deleteCitaTx(idCita);
	}

	@Override
	public String citaRemoteCall(String param) {
		// Always returns "Remote" and ignores param.
		return "Remote";
	}

	/**
	 * Gets the cita.
	 *
	 * @param idCita
	 *            the id cita
	 * @return the cita
	 */
	@Override
	public CitaDTO getCita(Long idCita) {
		return citaBC.getCitaTr(idCita);
	}

	/**
	 * Update cita.
	 *
	 * @param formData
	 *            the form data
	 * @param idUsuari
	 *            the id usuari
	 */
	@Override
	public void updateCita(CitaModelBean formData, Long idUsuari) {
		citaBC.updateCitaTx(formData, idUsuari);
	}

	/**
	 * Gets the guardies list.
	 *
	 * @param codiTipusCita
	 *            the codi tipus cita
	 * @param codiIdioma
	 *            the codi idioma
	 * @return the guardies list
	 */
	@Override
	public List<CitaDTO> getGuardiesList(String codiTipusCita, String codiIdioma) {
		return citaBC.getGuardiesListTr(codiTipusCita, codiIdioma);
	}

	/**
	 * Cerca cites a judici.
	 *
	 * @param idUsuari
	 *            the id usuari
	 * @param dataInici
	 *            the data inici
	 * @param dataFi
	 *            the data fi
	 * @param codiDivisio
	 *            the codi divisio
	 * @param codiServei
	 *            the codi servei
	 * @param codiIdioma
	 *            the codi idioma
	 * @return the int
	 */
	@Override
	public int cercaCitesAJudici(Long idUsuari, Date dataInici, Date dataFi,
			Long codiDivisio, Long codiServei, String codiIdioma) {
		return citaBC.cercaCitesAJudiciTr(idUsuari, dataInici, dataFi, codiDivisio, codiServei, codiIdioma);
	}

	/**
	 * Cerca cites a substituir.
	 *
	 * @param idUsuari
	 *            the id usuari
	 * @param dataInici
	 *            the data inici
	 * @param dataFi
	 *            the data fi
	 * @param codiDivisio
	 *            the codi divisio
	 * @param codiServei
	 *            the codi servei
	 * @param codiIdioma
	 *            the codi idioma
	 * @return the list
	 */
	@Override
	public List<CitaDTO> cercaCitesASubstituir(Long idUsuari, Date dataInici, Date dataFi, Long codiDivisio, Long codiServei, String codiIdioma) {
		return citaBC.cercaCitesASubstituirTr(idUsuari, dataInici, dataFi, codiDivisio, codiServei, codiIdioma);
	}

	/**
	 * Obtenir disponibilitat.
	 *
	 * @param idUsuari
	 *            the id usuari
	 * @param dataInici
	 *            the data inici
	 * @param dataFi
	 *            the data fi
	 * @return the int
	 */
	@Override
	public int obtenirDisponibilitat(Long idUsuari, Date dataInici, Date dataFi) {
		return citaBC.obtenirDisponibilitatTr(idUsuari, dataInici, dataFi);
	}

	/**
	 * Obtenir cites totes.
	 *
	 * @param idUsuari
	 *            the id usuari
	 * @param dataInici
	 *            the data inici
	 * @param dataFi
	 *            the data fi
	 * @param codiIdioma
	 *            the codi idioma
	 * @return the list
	 */
	@Override
	public List<CitaDTO> obtenirCitesTotes(Long idUsuari, Date dataInici, Date dataFi, String codiIdioma) {
		return citaBC.obtenirCitesTotesTr(idUsuari, dataInici, dataFi, codiIdioma);
	}

	/**
	 * Update cita substitucions.
	 *
	 * @param idUsuari
	 *            the id usuari
	 * @param idMetge
	 *            the id metge
	 * @param citesList
	 *            the cites list
	 */
	@Override
	public void updateCitaSubstitucions(Long idUsuari, Long idMetge, List<CitaDTO> citesList) {
		// The whole list is handed over in one call together with idMetge and the acting user.
		citaBC.updateCitaSubstitucionsTx(idUsuari, idMetge, citesList);
	}
	/**
	 * Obtenir metges substituts.
	 *
	 * @param idUsuari
	 *            the id usuari
	 * @return the metge result
	 */
	@Override
	public MetgeResultDTO obtenirMetgesSubstituts(Long idUsuari) {
		return citaBC.obtenirMetgesSubstitutsTr(idUsuari);
	}
}
