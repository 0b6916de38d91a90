package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.PlantillaBC;
import cat.gencat.justicia.imlcfc.model.entity.PlantillaColab;
import cat.gencat.justicia.imlcfc.service.ColaboradorPlantillaServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IColaboradorPlantillaService;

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
 * ColaboradorPlantillaServiceEJBBean.
 */
@Stateless(name = "ColaboradorPlantillaServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(ColaboradorPlantillaServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class ColaboradorPlantillaServiceEJBBean implements
		IColaboradorPlantillaService {

	/**
	 * The field is filled by the class-level Spring interceptor. With SUPPORTS, these calls run
	 * inside the caller's transaction when there is one and without a transaction otherwise.
	 */
	@Autowired
	private PlantillaBC plantillaBC;

	/**
	 * Mètode que retorna llista de colaborador x perfils a una plantilla
	 * 
	 * @param idPlantilla
	 * @param codiIdioma
	 * @return List<PlantillaColab>
	 */
	public List<PlantillaColab> cercaColPlantilla(Long idPlantilla,
			String codiIdioma) {

		return plantillaBC.cercaColPlantillaTr(idPlantilla, codiIdioma);
	}

	/**
	 * Mètode que elimina un colaborador x un perfil a una plantilla
	 * 
	 * @param idPlantillaColab
	 */
	public void eliminarColPlantilla(Long idPlantillaColab) {

		plantillaBC.eliminarColPlantillaTx(idPlantillaColab);
	}

	/**
	 * Mètode que afegeix un colaborador x un perfil a una plantilla
	 * 
	 * @param codiPlantilla
	 * @param codiIdioma
	 * @param codPerfil
	 * @param signatura
	 * @param idUsuari
	 */
	public void definirColPlantilla(Long codiPlantilla, String codiIdioma,
			String codPerfil, Boolean signatura, Long idUsuari) {

		// Arguments are passed on in the same order. Here signatura comes before idUsuari, the
		// reverse of afegirColaboradorInf in the informe service, so check the order when calling
		// both.
		plantillaBC.definirColPlantillaTx(codiPlantilla, codiIdioma, codPerfil,
				signatura, idUsuari);

	}

	/**
	 * Mètode remot
	 * 
	 * @param param
	 */
	public String colaboradorPlantillaRemoteCall(final String param) {

		// Always returns the fixed string "Remote" whatever param holds.
		return "Remote";
	}
}
