package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.bc.InformeBC;
import cat.gencat.justicia.imlcfc.bc.MetgeBC;
import cat.gencat.justicia.imlcfc.bc.UsuariBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IColaboradorDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.InfColDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.model.form.AssignarColaboradorModelBean;
import cat.gencat.justicia.imlcfc.model.form.SafataAssigColabModelBean;
import cat.gencat.justicia.imlcfc.service.ColaboradorInformeServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IColaboradorInformeService;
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
 * ColaboradorInformeService.
 */
@Stateless(name = "ColaboradorInformeServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(ColaboradorInformeServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ColaboradorInformeServiceEJBBean implements
		IColaboradorInformeService, IColaboradorDataProvider {

	@Autowired
	private InformeBC informeBC;

	@Autowired
	private MetgeBC metgeBC;

	@Autowired
	private UsuariBC usuariBC;

	/**
	 * Mètode per cercar informes per colaborar.
	 * 
	 * @param first
	 * @param rows
	 * @param filter
	 * @return List<BaseSearchResultDTO>
	 */
	public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows,
			DataCriteria<BaseSearchModelBean> filter) {

		// The filter is rebuilt with the narrower type the business component expects. The
		// conditions must be a SafataAssigColabModelBean, or the cast throws ClassCastException.
		// Null conditions pass through the cast.
		DataCriteria<SafataAssigColabModelBean> especificFilter = new DataCriteria<SafataAssigColabModelBean>();
		// Casting del filtre
		especificFilter
				.setConditions((SafataAssigColabModelBean) filter.getConditions());
		// Keep this conversion the same as in obtenirNumFilesAmbFiltre, so the page of rows and
		// the total count are built from the same criteria.
		especificFilter.setOrderings(filter.getOrderings());
		List<BaseSearchResultDTO> result = informeBC
				.colaboradorInformeObtenirFilesAmbFiltreTr(first, rows, especificFilter);
		return result;
	}

	public int obtenirNumFilesAmbFiltre(
			DataCriteria<BaseSearchModelBean> filter) {

		// This is the same conversion as in obtenirFilesAmbFiltre. If the two differ, the count no
		// longer matches the rows the page query can return.
		DataCriteria<SafataAssigColabModelBean> especificFilter = new DataCriteria<SafataAssigColabModelBean>();
		// Casting del filtre
		especificFilter
				.setConditions((SafataAssigColabModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		return informeBC.colaboradorInformeObtenirNumFilesAmbFiltreTr(especificFilter);
	}

	/**
	 * Mètode per assignar un informe perque el colaboradori corresponent el resolgui.
	 * 
	 * @param idInformeColab
	 * @param idColaborador
	 */
	public void assignarColaborador(final Long idInformeColab,
			final Long idColaborador) {

		informeBC.assignarColaboradorTx(idInformeColab, idColaborador);
	}

	/**
	 * Mètode per desassignar un informe perque el colaboradori corresponent el
	 * resolgui.
	 * 
	 * @param idInformeColab
	 */
	public void desassignarColaborador(final Long idInformeColab) {

		informeBC.desassignarColaboradorTx(idInformeColab);
	}

	/**
	 * Mètode que afegeix un colaborador x un perfil a un informe
	 * 
	 * @param idInforme
	 * @param idPerfil
	 * @param idUsuari
	 * @param signatura
	 */
	public void afegirColaboradorInf(final Long idInforme, final String idPerfil,
			final Long idUsuari, final Boolean signatura) {

		informeBC.afegirColaboradorInfTx(idInforme, idPerfil, idUsuari, signatura);
	}

	/**
	 * Mètode que elimina un colaborador x un perfil a un informe
	 * 
	 * @param idInformeColab
	 */
	public void eliminarColaboradorInf(final Long idInformeColab) {

		informeBC.eliminarColaboradorInfTx(idInformeColab);
	}

	/**
	 * Mètode que retorna llista de colaborador x perfils a un informe
	 * 
	 * @param idInforme
	 * @return List<InfColDTO>
	 */
	public List<InfColDTO> cercaPerfilsColaboradorInforme(final Long idInforme) {

		return informeBC.cercaPerfilsColaboradorInformeTr(idInforme);
	}

	/**
	 * Mètode que tracta la petició de signatura de l'informe i retorna els
	 * colaboradors de l'informe.
	 * 
	 * @param informe
	 * @param indDeveloper
	 * @return List<InfColDTO>
	 */
	public List<InfColDTO> actualitzarSignants(final Informe informe,
			final boolean indDeveloper) {

		// The returned error description is raised only when indDeveloper is true. Otherwise a
		// non-empty error is dropped and the collaborators are still returned.
		String errorDesc = informeBC.tractarPeticioSignaturaTx(informe
				.getIdPeticioSignatura());
		if (indDeveloper && !Utils.isBuit(errorDesc)) {
			throw JusticiaSystemException
					.createSystemException(new JusticiaBusinessException(
							"ERROR TRACTANT SIGNATURA", "2", errorDesc, null));
		}
		// The list is read after the signature request has been processed, so it reflects that
		// outcome.
		return informeBC.cercaPerfilsColaboradorInformeTr(informe.getIdInforme());
	}

	@Override
	public String colaboradorInformeRemoteCall(final String param) {

		// Always returns the fixed string "Remote"; param is ignored.
		return "Remote";
	}

	@Override
	public List<UsuariResultDTO> getUsuarisMetgesList() {

		return informeBC.getUsuarisMetgesListTr();
	}

	@Override
	public List<UsuariResultDTO> getUsuarisPerfilList(
			final AssignarColaboradorModelBean filtres) {

		return informeBC.getUsuarisPerfilListTr(filtres);
	}

	@Override
	public MetgeDTO getMetge(Long idMetge) {

		return metgeBC.getMetgeTr(idMetge);
	}

	@Override
	public Long getIdMetgeByIdUsuari(Long idUsuari) {

		// The user is loaded with the language code "CAT", and the doctor is then found by passing
		// the user's DNI as the NIF. A null user or a null GUS user along this chain throws
		// NullPointerException.
		return usuariBC.obtenirIdMetgeByNIFTr(usuariBC.getUsuariTr(idUsuari,
				"CAT").getUsuariGUS().getDniUsuari());
	}

	@Override
	public Informe getInforme(final Long idInforme) {

		return informeBC.getInformeTr(idInforme);
	}

	@Override
	public boolean obtenirIndEnvJutjat(final Long idInforme) {

		// If getInforme returns null, this line throws NullPointerException.
		return getInforme(idInforme).getEnviamentJutjat();
	}

	/**
	 * Obtenim el nom complet del lletrat a la signatura
	 */
	@Override
	public String obtenirNomCompletLletratSignatura(final String codiLletrat) {

		return informeBC.obtenirNomCompletLletratSignaturaTr(codiLletrat);
	}

	/**
	 * Obtenim el nom complet del magistrat a la signatura
	 */
	@Override
	public String obtenirNomCompletMagistratSignatura(final String codiMagistrat) {

		return informeBC.obtenirNomCompletMagistratSignaturaTr(codiMagistrat);
	}

	@Override
	public Long obtenirIdServeiFromInforme(final Long idInforme) {

		return informeBC.obtenirIdServeiFromInformeTr(idInforme);
	}

	@Override
	public boolean isUsuariSignat(final String loginUsuari,
			final String idPeticioSignatura) {

		return informeBC.isUsuariSignatTr(loginUsuari, idPeticioSignatura);
	}

}
