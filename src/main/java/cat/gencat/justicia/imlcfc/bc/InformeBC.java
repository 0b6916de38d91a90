package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.gdo.GestorDocumental;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampInformeDTO;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.ActuacioPrecolab;
import cat.gencat.justicia.imlcfc.model.entity.ClassificacioInforme;
import cat.gencat.justicia.imlcfc.model.entity.EstatInforme;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.model.entity.InformeColab;
import cat.gencat.justicia.imlcfc.model.entity.MotiuCanvi;
import cat.gencat.justicia.imlcfc.model.entity.Peticio;
import cat.gencat.justicia.imlcfc.model.entity.Plantilla;
import cat.gencat.justicia.imlcfc.model.entity.TipusInforme;
import cat.gencat.justicia.imlcfc.model.entity.UnitatGIT;
import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component dels informes de les actuacions.
 */
@Component
public class InformeBC {

	@PersistenceContext
	private EntityManager em;

	@Autowired
	private GestorDocumental gdo;

	@Autowired
	private HistoricBC historicBC;

	@Autowired
	private ActuacioBC actuacioBC;

	@Autowired
	private PeticioBC peticioBC;

	@Autowired
	private PlantillaBC plantillaBC;

	@Autowired
	private ParametritzacioBC parametritzacioBC;

	private static JusticiaBusinessException error(String clau, Long idInforme) {
		return new JusticiaBusinessException("jsf.informe.msg." + clau, "4", idInforme);
	}

	private Informe inf(Long idInforme) {
		return em.find(Informe.class, idInforme);
	}

	private <T> T ref(Class<T> classe, Object codi) {
		return codi == null ? null : em.find(classe, codi);
	}

	private void estat(Informe i, String codi, Long idUsuari, String motiu) {
		historicBC.registrar("I", i.getIdInforme(), "estat", i.getEstat() == null ? null : i.getEstat().getCodi(), codi,
				idUsuari, motiu);
		i.setEstat(em.find(EstatInforme.class, codi));
	}

	private List<Informe> informes(String condicio, Long id) {
		return em.createQuery("select i from Informe i where " + condicio + " order by i.idInforme", Informe.class)
				.setParameter("a", id).getResultList();
	}

	@Transactional(readOnly = true)
	public List<Informe> getInformeListTr(Long idActuacio) {
		return informes("i.idActuacio = :a", idActuacio);
	}

	// Context: els informes de totes les actuacions de la peticio
	@Transactional(readOnly = true)
	public List<Informe> getInformeListContextTr(Long idActuacio) {
		return informes("i.idActuacio in (select x.id from Actuacio x, Actuacio y where x.peticio = y.peticio"
				+ " and y.id = :a)", idActuacio);
	}

	@Transactional(readOnly = true)
	public Informe getInformeTr(Long idInforme) {
		return inf(idInforme);
	}

	@Transactional
	public void crearCarpetaGDOTx(Informe inf, Long idUsuari) {
		inf.setIdUnitatPropietaria(Long.valueOf(parametritzacioBC.obtenirValorParametreTr("ID_UNITAT_IMLC_GDO")));
		inf.setIdCarpeta(gdo.crearCarpeta(null, em.find(Actuacio.class, inf.getIdActuacio()).getCodiActuacio()));
	}

	// Esborrany amb els indicadors i una copia del document de la plantilla (buit si no en te) i, si es vol, amb els
	// pre-col·laboradors de l'actuacio com a col·laboradors. L'actuacio passa a informe en preparacio
	@Transactional
	public Long generarInformeTx(Informe inf, Long idUsuari, Boolean inclourePreColab) {
		Plantilla p = plantillaBC.getPlantillaTr(inf.getCodiPlantilla(), inf.getCodiIdioma());
		Actuacio a = em.find(Actuacio.class, inf.getIdActuacio());
		inf.setTipus(ref(TipusInforme.class, inf.getTipus().getCodi()));
		inf.setClassificacio(ref(ClassificacioInforme.class, inf.getClassificacio().getCodi()));
		inf.setServeiDesti(inf.getServeiDesti() == null ? null : ref(UnitatGIT.class, inf.getServeiDesti().getCodi()));
		inf.setSenseDiagnostic(p.getSenseDiagnostic());
		inf.setDataAlta(new Date());
		GestorDocumental.Fitxer f = p.getIdDocumentum() == null ? null : gdo.obtenir(p.getIdDocumentum());
		inf.setNomDocumentum(a.getCodiActuacio() + (f == null ? ".txt" : "_" + f.getNom()));
		inf.setIdDocumentum(gdo.guardar(inf.getIdCarpeta(), inf.getNomDocumentum(), f == null ? "text/plain" : f.getMime(),
				f == null ? null : f.getContingut()));
		em.persist(inf);
		estat(inf, "ESB", idUsuari, null);
		if (Boolean.TRUE.equals(inclourePreColab)) {
			for (ActuacioPrecolab pre : em.createQuery("select p from ActuacioPrecolab p where p.idActuacio = :a",
					ActuacioPrecolab.class).setParameter("a", a.getId()).getResultList()) {
				InformeColab c = new InformeColab();
				c.setIdInforme(inf.getIdInforme());
				c.setPerfil(pre.getPerfil());
				List<Usuari> u = em.createQuery("select u from Usuari u where u.dniUsuari = :dni", Usuari.class)
						.setParameter("dni", pre.getMetge().getIdentificacio()).getResultList();
				c.setColaborador(u.isEmpty() ? null : u.get(0));
				em.persist(c);
			}
		}
		if ("OB".equals(a.getEstatActuacio().getCodi()) || "AS".equals(a.getEstatActuacio().getCodi())) {
			actuacioBC.canviEstat(a, "IP", idUsuari);
		}
		return inf.getIdInforme();
	}

	// Nomes si no ha entrat en signatura
	@Transactional
	public void deleteInformeTx(Long idInforme, Long idUsuari) {
		Informe i = inf(idInforme);
		if (!Arrays.asList("ESB", "PAS", "PES", "NSG").contains(i.getEstat().getCodi())) {
			throw error("errorEsborrar", idInforme);
		}
		em.createQuery("delete from InformeColab x where x.idInforme = :i").setParameter("i", idInforme).executeUpdate();
		gdo.esborrar(i.getIdDocumentum());
		historicBC.registrar("A", i.getIdActuacio(), "informe", i.getNomDocumentum(), null, idUsuari, null);
		em.remove(i);
	}

	// Signat, o tancat o enviat si requeria signatura
	@Transactional(readOnly = true)
	public boolean isInformeSignatTr(Long idInforme) {
		Informe i = inf(idInforme);
		String e = i.getEstat().getCodi();
		return "SIG".equals(e) || Boolean.TRUE.equals(i.getRequereixSignatura())
				&& ("TAN".equals(e) || "ENV".equals(e));
	}

	// Si requereix signatura, nomes signat
	@Transactional
	public void tancarInformeTx(Long idInforme, Long idUsuari, MotiuCanvi motiuCanvi) {
		Informe i = inf(idInforme);
		if (Boolean.TRUE.equals(i.getRequereixSignatura()) && !"SIG".equals(i.getEstat().getCodi())) {
			throw error("informeNoSignat", idInforme);
		}
		estat(i, "TAN", idUsuari, motiuCanvi.getCodi());
	}

	// Signat o tancat, i revisat si cal
	@Transactional
	public void enviarAlJutjatTx(Long idInforme, Long idUsuari, Boolean isTelematic, MotiuCanvi motiuCanvi) {
		Informe i = inf(idInforme);
		if (!Arrays.asList("SIG", "TAN").contains(i.getEstat().getCodi()) || "N".equals(i.getIndRevisat())) {
			throw error("errorEnviar", idInforme);
		}
		i.setEnviamentTelematic(isTelematic);
		estat(i, "ENV", idUsuari, motiuCanvi.getCodi());
	}

	@Transactional(readOnly = true)
	public List<HistoricCampInformeDTO> obtenirInfoHistoricCampInforme(Long idInforme, String camp, String codiIdioma) {
		return historicBC.llegir("I", idInforme, camp, codiIdioma, "estat".equals(camp) ? EstatInforme.class : null,
				HistoricCampInformeDTO::new);
	}

	@Transactional(readOnly = true)
	public boolean sensePatologiaTr(Long idInforme) {
		return Boolean.TRUE.equals(inf(idInforme).getSensePatologia());
	}

	// L'organ de la peticio de l'actuacio esta vinculat al servei web
	@Transactional(readOnly = true)
	public Boolean isTipusComunicacioTelematic(Long idActuacio) {
		return peticioBC.isOrganVinculatTr(em.find(Actuacio.class, idActuacio).getPeticio().getId());
	}

	@Transactional
	public void marcarRevisatTx(Long idInforme) {
		inf(idInforme).setIndRevisat("S");
	}

	@Transactional
	public void updateIndRevisatPro(Long idInforme) {
		inf(idInforme).setIndRevisatPro("S");
	}

	@Transactional
	public void marcarRevisatProSollicitudTx(Long idInforme) {
		inf(idInforme).setIndRevisatProSol(true);
	}

	private Peticio peticio(Informe i) {
		return em.find(Actuacio.class, i.getIdActuacio()).getPeticio();
	}

	// Copia el lletrat i el magistrat de la peticio; cert si n'hi ha
	@Transactional
	public boolean saveCodiLletratMagistratTx(Long idInforme) {
		Informe i = inf(idInforme);
		Peticio p = peticio(i);
		i.setCodiLletrat(p.getCodiLletrat());
		i.setCodiMagistrat(p.getCodiMagistrat());
		return p.getCodiLletrat() != null || p.getCodiMagistrat() != null;
	}

	@Transactional
	public void updateCodiLletratMagistratTx(Long idInforme) {
		saveCodiLletratMagistratTx(idInforme);
	}

	// La peticio ha canviat de lletrat o de magistrat des de la copia
	@Transactional(readOnly = true)
	public boolean obtenirCanviCodiLletratMagistratTr(Long idInforme) {
		Informe i = inf(idInforme);
		Peticio p = peticio(i);
		return !Objects.equals(i.getCodiLletrat(), p.getCodiLletrat())
				|| !Objects.equals(i.getCodiMagistrat(), p.getCodiMagistrat());
	}

	// La cita te algun informe que s'hi va fer
	@Transactional(readOnly = true)
	public boolean isInformeAssociatTr(Long idCita) {
		return em.createQuery("select count(i) from Informe i where i.idCita = :c", Long.class).setParameter("c", idCita)
				.getSingleResult() > 0;
	}
}
