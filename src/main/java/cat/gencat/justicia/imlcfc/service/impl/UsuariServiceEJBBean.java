/*
 * Stateless EJB facade that serves user data by handing each request to the autowired business
 * components, and adds a little logic of its own in three places. Generic data-table criteria are
 * rebuilt as user-search criteria for paging and counting. A professional's user record is
 * enriched with the judicial bodies of each forensic area. An intranet user's permission codes are
 * built by loading the user by login, adding base permissions, merging generic and per-unit
 * profile ids, and mapping each profile's flags to codes. No state is kept between calls beyond
 * the injected components.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.dto.UsuariIntranetDTO;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;
import cat.gencat.justicia.imlcfc.bc.AreaBC;
import cat.gencat.justicia.imlcfc.bc.MetgeBC;
import cat.gencat.justicia.imlcfc.bc.PerfilAccesBC;
import cat.gencat.justicia.imlcfc.bc.UsuariBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.IUsuariDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.AreaAmbOrgansDTO;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.OrganJudicialDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariIMLCDTO;
import cat.gencat.justicia.imlcfc.model.entity.Area;
import cat.gencat.justicia.imlcfc.model.entity.PerfilAcces;
import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;
import cat.gencat.justicia.imlcfc.model.form.CercaUsuarisModelBean;
import cat.gencat.justicia.imlcfc.model.form.UsuariModelBean;
import cat.gencat.justicia.imlcfc.service.IUsuariService;
import cat.gencat.justicia.imlcfc.service.UsuariServiceEJBLocal;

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
 * With SUPPORTS under container management, each method joins the caller's transaction when one
 * exists and otherwise runs without one; writes rely on the business components' own transaction
 * handling.
 */
@Stateless(name = "UsuariServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(UsuariServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class UsuariServiceEJBBean implements IUsuariService, IUsuariDataProvider {

	private static final Logger LOG = LogManager.getLogger(UsuariServiceEJBBean.class.getName());
	
	/** Servei de UsuariBC */
    @Autowired
    private UsuariBC usuariBC;

    /** Servei de MetgeBC */
    @Autowired
    private MetgeBC metgeBC;

    /** Servei de PerfilAccesBC */
    @Autowired
    private PerfilAccesBC perfilAccesBC;
    
    /** Servei de AreaBC */
    @Autowired
    private AreaBC areaBC;


	@Override
	public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows, DataCriteria<BaseSearchModelBean> filter) {
		// Rebuilds the criteria with the user-search condition type the business component
		// expects; the cast throws ClassCastException if the conditions are any other
		// BaseSearchModelBean subtype, while null conditions pass through.
		DataCriteria<CercaUsuarisModelBean> especificFilter = new DataCriteria<CercaUsuarisModelBean>();
		especificFilter.setConditions((CercaUsuarisModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		// The raw List lets the business component's result be returned as
		// List<BaseSearchResultDTO> through an unchecked conversion.
		List result = usuariBC.usuariObtenirFilesAmbFiltreTr(first, rows, especificFilter);
		return result;
	}

	@Override
	public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {
		// Same conversion as obtenirFilesAmbFiltre, so the count and the page are computed from
		// identical conditions and orderings.
		DataCriteria<CercaUsuarisModelBean> especificFilter = new DataCriteria<CercaUsuarisModelBean>();
		especificFilter.setConditions((CercaUsuarisModelBean) filter.getConditions());
		especificFilter.setOrderings(filter.getOrderings());
		return usuariBC.usuariObtenirNumFilesAmbFiltreTr(especificFilter);
	}	
	
	@Override
	public String usuariRemoteCall(String param) {
		// Returns the same constant whatever param holds.
		return "Remote";
	}

	@Override
	public UsuariIMLCDTO getUsuari(Long idUsuari, String codiIdioma) {
		return usuariBC.getUsuariTr(idUsuari, codiIdioma);
	}

	@Override
	public UsuariIMLCDTO getUsuariByIdProfessional(Long idProfessional, String codiIdioma) {
		// Two steps: the professional (metge) id is first resolved to a user id, then the full
		// user DTO is loaded in the requested language.
		UsuariIMLCDTO usuari = getUsuari(usuariBC.obtenirIdUsuariByIdMetgeTr(idProfessional), codiIdioma);
		// The area-and-organs list is only replaced when the user has forensic areas; otherwise it
		// is left as loaded.
		if (null != usuari.getAreaForenseList() && !usuari.getAreaForenseList().isEmpty()) {
			usuari.setAreaAmbOrgansList(new ArrayList<AreaAmbOrgansDTO>());
			// One builder is reused for every area and cleared per area, so descriptions never
			// carry over between areas.
			StringBuilder oSb = new StringBuilder("");
			for (Area a : usuari.getAreaForenseList()) {
				AreaAmbOrgansDTO aoDTO = AreaAmbOrgansDTO.getNewInstance();
				aoDTO.setArea(a);
				List<OrganJudicialDTO> oList = areaBC.getOrgansAssignatsAreaTr(a.getCodi(), codiIdioma);
				if (null != oList && !oList.isEmpty()) {
					oSb.setLength(0);
					for (OrganJudicialDTO o : oList) {
						// Every description is followed by " \n", the last one included; organs
						// "A" and "B" give "A \nB \n".
						oSb.append(o.getDescripcio());
						oSb.append(" \n");
					}
					aoDTO.setOrgansList(oSb.toString());
				} else {
					// Areas with no assigned organs still get an entry, with an empty string, so
					// the result holds one entry per forensic area.
					aoDTO.setOrgansList("");
				}
				usuari.getAreaAmbOrgansList().add(aoDTO);
			}
		}
		return usuari;
	}	
	
	@Override
	public Long obtenirIdUsuariByLogin(String loginUsuari) {
		return usuariBC.obtenirIdUsuariByLoginTr(loginUsuari);
	}

	@Override
	public Area saveAreaForense(String codiAreaForense, Long idUsuari) {
		return usuariBC.saveAreaForenseTx(codiAreaForense, idUsuari);
	}
	
	@Override
	public Area saveAreaGuardia(String codiAreaGuardia, Long idUsuari) {
		return usuariBC.saveAreaGuardiaTx(codiAreaGuardia, idUsuari);
	}	

	@Override
	public Area deleteAreaForense(String codiAreaForense, Long idUsuari) {
		return usuariBC.deleteAreaForenseTx(codiAreaForense, idUsuari);
	}
	
	@Override
	public Area deleteAreaGuardia(String codiAreaGuardia, Long idUsuari) {
		return usuariBC.deleteAreaGuardiaTx(codiAreaGuardia, idUsuari);
	}

	@Override
	public Usuari obtenirUsuariByLogin(String loginUsuari) {
		return usuariBC.obtenirUsuariByLoginTr(loginUsuari);
	}

	@Override
	public void updateUsuari(UsuariModelBean formData) {
		usuariBC.updateUsuariTx(formData);
	}	
	
	@Override
	public Long obtenirIdMetgeByNIF(String dni) {
	    return usuariBC.obtenirIdMetgeByNIFTr(dni);
	}

	@Override
	public List<String> obtenirPermisosUsuariIntranet(String idUnitatTreball, UsuariIntranetDTO usuari) {
	    LOG.info("--> obtenirPermisosUsuariIntranet usuari: " + usuari);
	    // Permission codes are collected in a List, not a Set, so one code can appear several
	    // times when more than one source grants it.
	    List<String> permisos = new ArrayList<String>();
	    List<Long> perfils = new ArrayList<Long>();
	    // With a null intranet user, or a login that has no application user, nothing below runs
	    // and an empty list is returned.
	    Usuari usuIMLC = null;
	    if (null != usuari) {
	        LOG.info("recuperem usuariIMLC: " + usuari.getCodiUsuari());
	        usuIMLC = usuariBC.obtenirUsuariByLoginTr(usuari.getCodiUsuari());
	    }
	    // An inactive application user also gets an empty list, with not even the base permission.
	    if (null != usuIMLC && usuIMLC.getActiu()) {
            // si es un usuari de l'aplcicacio i esta actiu se li donen permisos
            // minims
            permisos.add("PERMIS_USUARI_IMLCFC");
            // Permis especial. Si indDeveloper = true s'activen les "Meves. Actuacions"
            if (usuIMLC.getIndDeveloper()) {
                // This code can be added a second time by a profile flag further down.
                permisos.add("PERMIS_MEVES_ACTUACIONS");
            }
            // obtenim l'id si es un professional
            Long idMetge = usuariBC.obtenirIdMetgeByNIFTr(usuari.getDni());
            LOG.info("idMetge: " + idMetge);
            if (null != idMetge && metgeBC.isMetgeColegiat(idMetge)) {
                // si es un professional afegim el permis
                permisos.add("PERMIS_METGE_COLEGIAT");
            }
            // perfils genercs
            if (null != usuari.getPerfils()) {
                // Generic profiles are added without a duplicate check, so an id repeated here is
                // looked up and mapped twice.
                for (Integer p : usuari.getPerfils()) {
                    perfils.add(p.longValue());
                }
            }
            //perfils específics per unitats de treball
            if (null != usuari.getUnitatsPerfils()) {
                // Only the map's values are read, so profiles assigned to any work unit are
                // applied to the user as a whole.
                for (List<Integer> pList : usuari.getUnitatsPerfils().values()) {
                    if (null != pList && !pList.isEmpty()) {
                        for (Integer p : pList) {
                            // The long is boxed to Long, so contains compares by value; a unit
                            // profile already present is not added again.
                            if (!perfils.contains(p.longValue())) {
                                perfils.add(p.longValue());
                            }
                        }
                    }
                }
            }
            // Permissions are the union over all profiles: a code is added once for each profile
            // whose flag is true.
            for (Long p : perfils) {
                PerfilAcces pa = perfilAccesBC.getPerfilAccesTr(p);
                // Profile ids with no stored PerfilAcces are skipped silently.
                if (pa != null) {
                    // MENU AGENDA
                    afegirPermis("PERMIS_AGENDA", permisos, pa.getMenuAgenda());
                    afegirPermis("PERMIS_VISUALITZAR_CALENDARI", permisos, pa.getOpcioVisualitzarCalendari());
                    afegirPermis("PERMIS_PARAM_AGENDA_METGE", permisos, pa.getOpcioParamAgendaMetge());
                    // MENU PETICIO
                    afegirPermis("PERMIS_PETICIONS", permisos, pa.getMenuPeticions());
                    afegirPermis("PERMIS_NOVA_PETICIO", permisos, pa.getOpcioNovaPeticio());
                    afegirPermis("PERMIS_GESTIO_PETICIONS", permisos, pa.getOpcioGestioPeticions());
                    afegirPermis("PERMIS_ESBORRAR_PETICIO", permisos, pa.getOpcioEsborrarPeticio());
                    afegirPermis("PERMIS_TRASPAS_PETICIONS", permisos, pa.getOpcioTraspasPeticions());
                    //MENU ACTUACIONS
                    afegirPermis("PERMIS_ACTUACIONS", permisos, pa.getMenuActuacions());
                    afegirPermis("PERMIS_MEVES_ACTUACIONS", permisos, pa.getOpcioMevesActuacions());
                    afegirPermis("PERMIS_GESTIO_ACTUACIONS", permisos, pa.getOpcioGestioActuacions());
                    afegirPermis("PERMIS_SAFATA_ASSIGNACIO", permisos, pa.getOpcioSafataAssignacions());
                    afegirPermis("PERMIS_SAFATA_COLLABORADORS", permisos, pa.getOpcioSafataAssignacioCollaborador());
                    afegirPermis("PERMIS_ENVIAMENT_JUTJAT", permisos, pa.getOpcioEnviamentJutjat());
                    // MENU HISTORIAL 
                    afegirPermis("PERMIS_HISTORIAL_FORENSE", permisos, pa.getMenuHistorialForense());
                    afegirPermis("PERMIS_CERCA_HISTORIALS", permisos, pa.getOpcioCercaHistorialsForenses());
                    afegirPermis("PERMIS_FUSIO_HISTORIALS", permisos, pa.getOpcioFusioHistorialsForenses());
                    // MENU FONTS CONSULTA 
                    afegirPermis("PERMIS_CONSULTA_CMFB_PACIENTS",       permisos, pa.getOpcioPacient());
                    afegirPermis("PERMIS_CONSULTA_CMFB_COMUNICATS",     permisos, pa.getOpcioComunicat());
                    afegirPermis("PERMIS_CONSULTA_CMFB_PERICIALS",      permisos, pa.getOpcioPericial());
                    // MENU CONSULTES  
                    afegirPermis("PERMIS_CONSULTES", permisos, pa.getMenuConsultes());
                    afegirPermis("PERMIS_CONSULTA_PETICIONS", permisos, pa.getOpcioPeticions());
                    afegirPermis("PERMIS_CONSULTA_ACTUACIONS", permisos, pa.getOpcioActuacions());
                    afegirPermis("PERMIS_CONSULTA_HISTORIALS", permisos, pa.getOpcioHistorialsForenses());
                    // MENU ADMINISTRACIÓ 
                    afegirPermis("PERMIS_ADMINISTRACIO", permisos, pa.getMenuAdministracio());
                    afegirPermis("PERMIS_REPARTIMENT", permisos, pa.getOpcioRepartiment());
                    afegirPermis("PERMIS_USUARIS", permisos, pa.getOpcioUsuaris());
                    afegirPermis("PERMIS_PERFILS", permisos, pa.getOpcioPerfils());
                    afegirPermis("PERMIS_METGES", permisos, pa.getOpcioMetges());
                    afegirPermis("PERMIS_VACANCES", permisos, pa.getOpcioVacances());
                    afegirPermis("PERMIS_BAIXES", permisos, pa.getOpcioBaixes());
                    afegirPermis("PERMIS_ELABORACIO_INF", permisos, pa.getOpcioElaboracioInf());
                    afegirPermis("PERMIS_SUPORTS", permisos, pa.getOpcioSuport());
                    afegirPermis("PERMIS_DESCANSOS", permisos, pa.getOpcioDescans());
                    afegirPermis("PERMIS_FESTIUS", permisos, pa.getOpcioFestius());
                    afegirPermis("PERMIS_GUARDIES", permisos, pa.getOpcioGuardies());
                    afegirPermis("PERMIS_AREES", permisos, pa.getOpcioArees());
                    afegirPermis("PERMIS_LABORATORIS", permisos, pa.getOpcioLaboratoris());
                    afegirPermis("PERMIS_SUBSTITUCIONS", permisos, pa.getOpcioSubstitucions());
                    // MENU MESTRES  
                    afegirPermis("PERMIS_MESTRES", permisos, pa.getMenuMestres());
                    afegirPermis("PERMIS_TIPUS_ACTUACIONS", permisos, pa.getOpcioTipusActuacions());
                    afegirPermis("PERMIS_TIPUS_PROCEDIMENT_COL", permisos, pa.getOpcioTipusProcedimentCol());
                    afegirPermis("PERMIS_CERCA_PLANTILLES", permisos, pa.getOpcioDefinicioColaboradors());
                    afegirPermis("PERMIS_GESTIO_PLANTILLES", permisos, pa.getOpcioPlantilles());
                }
            }
            // A missing "entorn" system property compares as unequal, so the environment
            // permission is only added when it is exactly "LOC" or "DES".
            if ("LOC".equals(System.getProperty("entorn")) || "DES".equals(System.getProperty("entorn"))) {
                permisos.add("PERMIS_ENTORN_LOC");
            } 
            
	    }
	    LOG.info("<-- obtenirPermisosUsuariIntranet usuari");
	    return permisos;
	}
	  
	/**
	 * Treats a null flag like false, so profiles with unset options grant nothing for them.
	 */
	private void afegirPermis(String permis, List<String> permisos, Boolean condicio) {
	    if (null != condicio && condicio) {
	        permisos.add(permis);
	    }
	}

}
