/*
 * Stateless EJB facade that serves peticio screens and the peticio datatable by handing each call
 * to Spring business components, which the interceptor autowires into the fields. Transactions are
 * container-managed with SUPPORTS, so a method joins the caller's transaction when there is one
 * and otherwise runs without one. Most methods forward their arguments and return the component's
 * result unchanged. A few combine calls: the datatable methods narrow the generic filter before
 * querying, getPeticio enriches the loaded model, validateDeleteActuacio chains four checks, and
 * the two state checks build fixed lists of state codes and compare a count against zero.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.imlcfc.bc.ActuacioBC;
import cat.gencat.justicia.imlcfc.bc.CitaBC;
import cat.gencat.justicia.imlcfc.bc.DocumentBC;
import cat.gencat.justicia.imlcfc.bc.InformeBC;
import cat.gencat.justicia.imlcfc.bc.PeticioBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IPeticioDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampPeticioDTO;
import cat.gencat.justicia.imlcfc.model.domain.PeticioDTO;
import cat.gencat.justicia.imlcfc.model.domain.SubjecteDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariSessioDTO;
import cat.gencat.justicia.imlcfc.model.entity.ProcedimentIMLCFC;
import cat.gencat.justicia.imlcfc.model.form.CercaPeticioModelBean;
import cat.gencat.justicia.imlcfc.model.form.PeticioModelBean;
import cat.gencat.justicia.imlcfc.service.IPeticioService;
import cat.gencat.justicia.imlcfc.service.PeticioServiceEJBLocal;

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
 * Implementacio ServiceEJB per a les operacions relacionades amb Peticio
 */
@Stateless(name = "PeticioServiceEJBBean")
@Interceptors({JusticiaSpringBeanAutowiringInterceptor.class})
@Local(PeticioServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class PeticioServiceEJBBean implements IPeticioService, IPeticioDataProvider {

	/** Logger */
	private static final Logger LOG = LogManager.getLogger(PeticioServiceEJBBean.class.getName());

	/** The peticio bc. */
	@Autowired
	private PeticioBC peticioBC;

	/** The actuacio bc. */
	@Autowired
	private ActuacioBC actuacioBC;

	/** The document bc. */
	@Autowired
	private DocumentBC documentBC;

	/** The informe bc. */
	@Autowired
	private InformeBC informeBC;

	/** The cita bc. */
	@Autowired
	private CitaBC citaBC;

	// Returns one page of search results for the datatable, with first as the row offset and rows
	// as the page size, after copying the generic criteria into a CercaPeticioModelBean-typed
	// criteria.
	@Override
	public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows, DataCriteria<BaseSearchModelBean> filter) {
		DataCriteria<CercaPeticioModelBean> especificFilter = new DataCriteria<CercaPeticioModelBean>();
		// The conditions must be a non-null CercaPeticioModelBean; any other type makes this cast
		// throw ClassCastException.
		especificFilter.setConditions((CercaPeticioModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());

		// The language code comes from the filter conditions, not from a separate argument.
		List<BaseSearchResultDTO> result = peticioBC.peticioObtenirFilesAmbFiltreTr(first, rows, especificFilter, especificFilter.getConditions().getCodiIdioma());

		return result;
	}

	// Narrows the criteria in the same way as obtenirFilesAmbFiltre, so the total count is taken
	// over the same conditions and orderings as the pages.
	@Override
	public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {
		DataCriteria<CercaPeticioModelBean> especificFilter = new DataCriteria<CercaPeticioModelBean>();
		especificFilter.setConditions((CercaPeticioModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());

		return peticioBC.peticioObtenirNumFilesAmbFiltreTr(especificFilter, especificFilter.getConditions().getCodiIdioma());
	}

	// Builds the full peticio model in three steps: the base data first, then its attached
	// documents and its actuacions.
	@Override
	public PeticioModelBean getPeticio(Long id, String codiIdioma) {

		// The later steps read codiPeticio and idPeticio from this result, so a null return here
		// would fail with NullPointerException.
		PeticioModelBean petMB = peticioBC.getPeticioTr(id, codiIdioma);

		// Attachments are looked up by the peticio's code, while actuacions on the next line are
		// looked up by its numeric id.
		petMB.setDocumentsList(documentBC.getAdjuntsPeticioTr(petMB.getCodiPeticio(), codiIdioma));
		petMB.setActuacionsList(peticioBC.getActuacionsListTr(petMB.getIdPeticio(), codiIdioma, true));

		return petMB;
	}

	@Override
	public void deletePeticio(Long id) {
		peticioBC.deletePeticioTx(id);
	}

	// Cancelling and reopening both return the updated model built by the business component, so
	// the caller can refresh its view from it.
	@Override
	public PeticioModelBean cancelPeticio(Long id, Long idUsuari, String codiIdioma) {
		return peticioBC.cancelPeticioTx(id, idUsuari, codiIdioma);
	}

	@Override
	public PeticioModelBean reobrirPeticio(Long id, Long idUsuari, String codiIdioma) {
		return peticioBC.reobrirPeticioTx(id, idUsuari, codiIdioma);
	}

	@Override
	public List<HistoricCampPeticioDTO> obternirInfoHistoricCampPeticio(String codiPeticio, String camp, String codiIdioma) {
		return peticioBC.obtenirInfoHistoricCampPeticio(codiPeticio, camp, codiIdioma);
	}

	@Override
	public PeticioModelBean savePeticio(PeticioModelBean peticio, Long idUsuari) {
		return peticioBC.savePeticioTx(peticio, idUsuari);
	}

	@Override
	public PeticioModelBean updatePeticio(PeticioModelBean peticio, Long idUsuari, String codiIdioma) {
		return peticioBC.updatePeticioTx(peticio, idUsuari, codiIdioma);
	}

	@Override
	public PeticioModelBean generarPeticio(PeticioModelBean peticio, Long idUsuari, String codiIdioma) {
		return peticioBC.generarPeticioTx(peticio, idUsuari, codiIdioma);
	}

	// Returns the peticio's actuacio list produced by the business component after the save.
	@Override
	public List<ActuacioDTO> saveActuacio(PeticioModelBean peticio, Long idUsuari, Long idServei, String codiIdioma) {
		return peticioBC.saveActuacioTx(peticio, idUsuari, idServei, codiIdioma);
	}

	// Returns the int from estatTotesInicals unchanged; any meaning given to its values is set by
	// the caller.
	@Override
	public int validateAddInicial(Long idPeticio, String codiIdioma) {
		return peticioBC.estatTotesInicals(idPeticio, codiIdioma);
	}

	@Override
	public List<ActuacioDTO> deleteActuacio(Long idPeticio, Long idActuacio, Long idUsuari, String codiIdioma) {
		return peticioBC.deleteActuacioTx(idPeticio, idActuacio, idUsuari, codiIdioma);
	}

	@Override
	public SubjecteDTO assignarSubjecte(SubjecteDTO subjecteDTO, Long idPeticio, Long idUsuari, String codiIdioma) {
		return peticioBC.assignarSubjecteTx(subjecteDTO, idPeticio, idUsuari, codiIdioma);

	}

	// Of all the methods here, only this one writes a debug log entry before delegating.
	@Override
	public DocumentacioDTO saveDocument(DocumentacioDTO documentDTO, String codiIdioma) {
		LOG.debug("--> PeticioServiceEJBBean saveDocument");
		return documentBC.saveDocumentTx(documentDTO, codiIdioma);
	}

	@Override
	public void deleteDocument(String idDocument, UsuariSessioDTO usuariSessio) {
		documentBC.deleteDocumentTx(idDocument, usuariSessio);
	}

	@Override
	public PeticioDTO getDadesTraspasPeticio(String codPeticio, String codiIdioma) {
		return peticioBC.getDadesTraspasPeticioTr(codPeticio, codiIdioma);
	}

	// Both totesAct and actuacionsSeleccionades reach the business component unchanged; this
	// method does not choose between them.
	@Override
	public void traspasActuacions(PeticioDTO petOrigen, PeticioDTO petDesti, Boolean totesAct, Long idUsuari, String codiIdioma, List<ActuacioDTO> actuacionsSeleccionades) {
		peticioBC.traspasActuacionsTx(petOrigen, petDesti, totesAct, idUsuari, codiIdioma, actuacionsSeleccionades);
	}

	@Override
	public DocumentacioDTO getDocument(String idDocument) {
		return documentBC.getDocumentTr(idDocument);
	}

	@Override
	public DocumentacioDTO descarregarDocument(String idDocument) {
		return documentBC.descarregarDocumentTr(idDocument);

	}

	/**
	 * Valida si una actuacio es pot eliminar.
	 *
	 * @param idActuacio the id actuacio
	 * @return true, si es pot eliminar
	 */
	@Override
	public boolean validateDeleteActuacio(Long idActuacio) {
		// The summary is read with the fixed language code "CAT" whatever the caller's language,
		// and only its codiActuacio is used afterwards.
		ActuacioDTO actDTO = actuacioBC.getResumActuacioTr(idActuacio, "CAT");
		// Allowed only when the actuacio has no attachments, no attached notes and no informes,
		// and the cita component also approves. The && operators short-circuit, so once one check
		// fails the later lookups are not run.
		return documentBC.getAdjuntsActuacioTr(actDTO.getCodiActuacio(), "CAT").size() == 0

				&& actuacioBC.getNotesAdjuntesActuacioTr(actDTO.getCodiActuacio()).size() == 0

				&& informeBC.getInformeListTr(idActuacio).size() == 0

				&& citaBC.validateDeleteActuacioCitaTr(idActuacio);
	}

	/**
	 * Comprova si el procediment indicat es de jurat.
	 */
	@Override
	public boolean comprovarProcedimentJurat(String procedimentInf) {
		return peticioBC.comprovarProcedimentJuratTr(procedimentInf);
	}

	/**
	 * Comprova si existeixen segones actuacions a partir de l'actuacio inicial que es passa per parametre.
	 *
	 * @param idActuacioInicial the id actuacio inicial
	 * @return true, si n'existeix alguna
	 */
	@Override
	public boolean existsSegonesActFromActInicial(Long idActuacioInicial) {
		return actuacioBC.existsSegonesActFromActInicialTr(idActuacioInicial);
	}

	@Override
	public ProcedimentIMLCFC getProcedimentIMLCFC(String codiOrgan, String codiProcediment) {
		return peticioBC.getProcedimentIMLCFC(codiOrgan, codiProcediment);
	}

	@Override
	public boolean isAllActuacionsTancadesCancelades(Long idPeticio) {
		// True when the count of the peticio's actuacions in any of the four listed states is
		// zero. A peticio with no actuacions at all also gives true.
		List<String> estatsList = new ArrayList<String>();
		estatsList.add("GJ");
		estatsList.add("OB");
		estatsList.add("AS");
		estatsList.add("IP");
		return 0 == actuacioBC.getActuacionsCountByEstatsTr(idPeticio, estatsList);
	}

	@Override
	public boolean isActuacionsSignaturaPendent(Long idPeticio) {
		// True when at least one of the peticio's actuacions is counted for the three listed state
		// codes.
		List<String> estatsList = new ArrayList<String>();
		estatsList.add("ESG");
		estatsList.add("PAS");
		estatsList.add("PES");
		return 0 < actuacioBC.getActuacionsPendSignaturaCountTr(idPeticio, estatsList);
	}

}
