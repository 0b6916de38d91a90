package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.ComboJusticiaBC;
import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;
import cat.gencat.justicia.imlcfc.service.ComboJusticiaServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IComboJusticiaService;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

@Stateless(name = "ComboJusticiaServiceEJBBean")
@Interceptors( { JusticiaSpringBeanAutowiringInterceptor.class })
@Local(ComboJusticiaServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ComboJusticiaServiceEJBBean implements IComboJusticiaService {

	@Autowired
	private ComboJusticiaBC comboJusticiaBC;

	/**
	 * Obtenim una llista de partits judicials
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirPartitJudicial(String codiIdioma) {

		return comboJusticiaBC.obtenirPartitJudicial(codiIdioma);
	}

	/**
	 * Obtenim una llista d'òrgans judicials
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirOrganJudicial(String codiIdioma) {

		return comboJusticiaBC.obtenirOrganJudicial(codiIdioma);
	}

	/**
	 * Obtenim els òrgans judicials a partir del codi de partit judicial
	 * 
	 * @param codiPartitJudicial
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirOrganJudicial(String codiPartitJudicial,
			String codiIdioma) {

		// Both parameters are Strings, so a call with the arguments swapped still compiles. The
		// partit judicial code comes first and the language code second.
		return comboJusticiaBC.obtenirOrganJudicial(codiPartitJudicial,
				codiIdioma);
	}

	/**
	 * Obtenim una llista d'òrgans judicials
	 * 
	 * @param areaList
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirOrganJudicial(List<String> areaList,
			String codiIdioma) {

		// A call with a literal null as the first argument is ambiguous with the (String, String)
		// overload and will not compile without a cast.
		return comboJusticiaBC.obtenirOrganJudicial(areaList, codiIdioma);
	}

	/**
	 * Obtenim una llista d'òrgans judicials de Catalunya
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirOrganJudicialCatalunyaList(String codiIdioma) {

		return comboJusticiaBC.obtenirOrganJudicialCatalunyaList(codiIdioma);
	}

	/**
	 * Obtenim una llista de procediments
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirProcediment(String codiIdioma) {

		return comboJusticiaBC.obtenirProcediment(codiIdioma);
	}

	/**
	 * Obtenim una llista de procediments a partir del codi d'òrgan judicial
	 * 
	 * @param codiOrganJudicial
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirProcediment(String codiOrganJudicial,
			String codiIdioma) {

		// The organ judicial code comes first; swapping it with codiIdioma compiles silently.
		return comboJusticiaBC.obtenirProcediment(codiOrganJudicial, codiIdioma);
	}

	/**
	 * Obtenim una llista de delictes.
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirDelicte(String codiIdioma) {

		return comboJusticiaBC.obtenirDelicte(codiIdioma);
	}

	/**
	 * Obtenim les entitats externes
	 * 
	 * @param codiTipusEntitat
	 * @param idPoblacio
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirEntitatExterna(String codiTipusEntitat,
			String idPoblacio, String codiIdioma) {

		// All three parameters are Strings, so their order is not checked by the compiler. The
		// order is entity type, then población id, then language.
		return comboJusticiaBC.obtenirEntitatExterna(codiTipusEntitat,
				idPoblacio, codiIdioma);
	}

	/**
	 * Obtenim els tipus d'entitat
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirTipusEntitat(String codiIdioma) {

		return comboJusticiaBC.obtenirTipusEntitat(codiIdioma);
	}

	/**
	 * Obtenim les divisions
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirDivisio(String codiIdioma) {

		return comboJusticiaBC.obtenirDivisio(codiIdioma);
	}

	/**
	 * Obtenim les divisions per a la cerca
	 * 
	 * @param unitatsList
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirDivisio(List<Integer> unitatsList,
			String codiIdioma) {

		return comboJusticiaBC.obtenirDivisio(unitatsList, codiIdioma);
	}

	/**
	 * Obtenim les divisions de diposit per a la cerca
	 * 
	 * @param unitatsList
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirDivisioDiposit(List<Integer> unitatsList,
			String codiIdioma) {

		return comboJusticiaBC.obtenirDivisioDiposit(unitatsList, codiIdioma);
	}

	/**
	 * Obtenim els serveis
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirServeis(String codiIdioma) {

		return comboJusticiaBC.obtenirServeis(codiIdioma);
	}

	/**
	 * Obtenim els serveis
	 * 
	 * @param unitatsList
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirServeis(List<Integer> unitatsList,
			String codiIdioma) {

		return comboJusticiaBC.obtenirServeis(unitatsList, codiIdioma);
	}

	/**
	 * Obtenim les seccions
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirSeccio(String codiIdioma) {

		return comboJusticiaBC.obtenirSeccio(codiIdioma);
	}

	/**
	 * Mètode que retorna la llista de perfils del sistema.
	 * 
	 * @return List<ComboDTO> llista combo dels possibles perfils del sistema.
	 */
	public List<ComboDTO> obtenirPerfilList() {

		// This method takes no language code, as do obtenirUsuarisList, obtenirPlantillaList and
		// obtenirUsuarisMetgesList. Their labels are whatever the business component returns.
		return comboJusticiaBC.obtenirPerfilList();
	}

	/**
	 * Obtenim els col·legis
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	public List<ComboDTO> obtenirColegisList(String codiIdioma) {

		return comboJusticiaBC.obtenirColegisList(codiIdioma);
	}

	public List<ComboDTO> obtenirUsuarisList() {

		return comboJusticiaBC.obtenirUsuarisList();
	}

	/**
	 * Metode per carregar el combo de plantilles
	 * 
	 * @return List<ComboDTO>
	 */
	@Override
	public List<ComboDTO> obtenirPlantillaList() {

		return comboJusticiaBC.obtenirPlantillaList();
	}

	/**
	 * Metode per carregar el combo de plantilles per tipus actuacio
	 * 
	 * @param codActuacio
	 * @return List<ComboDTO>
	 */
	@Override
	public List<ComboDTO> obtenirPlantillaTipActList(String codActuacio) {
		// codActuacio narrows the templates to one type of actuació and is passed on unchanged.
		return comboJusticiaBC.obtenirPlantillaTipActList(codActuacio);

	}

	public List<ComboDTO> obtenirUsuarisMetgesList() {

		return comboJusticiaBC.obtenirUsuarisMetgesList();
	}

	/**
	 * Metode per omplir el combo d'idiomes
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	@Override
	public List<ComboDTO> obtenirIdiomaList(String codiIdioma) {

		return comboJusticiaBC.obtenirIdiomaList(codiIdioma);
	}

	/**
	 * Metode per omplir el combo de centres de detenció
	 * 
	 * @param codiIdioma
	 * @return List<ComboDTO>
	 */
	@Override
	public List<ComboDTO> obtenirCentreDetencioList(String codiIdioma) {

		return comboJusticiaBC.obtenirCentreDetencioList(codiIdioma);
	}

}
