/*
 * Manages requests (Peticio): paged search, creation and editing, state changes, subject
 * assignment, their actions through ActuacioBC, moving actions between requests, and the
 * web-service operations keyed by judicial procedure. State codes are compared as literals. New
 * requests start in OB, only OB can be cancelled to CA, and any other state can return to OB.
 * Every change of state, subject, procedure or owning request is first recorded through
 * HistoricBC.registrar, under entity P for requests or A for actions, with the old value read
 * before the setter runs.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.imlcfc.adapter.XmlBeansHelper;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampPeticioDTO;
import cat.gencat.justicia.imlcfc.model.domain.LlistatPeticionsElemWSDTO;
import cat.gencat.justicia.imlcfc.model.domain.PeticioDTO;
import cat.gencat.justicia.imlcfc.model.domain.SubjecteDTO;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.EstatPeticio;
import cat.gencat.justicia.imlcfc.model.entity.OrganJudicial;
import cat.gencat.justicia.imlcfc.model.entity.Peticio;
import cat.gencat.justicia.imlcfc.model.entity.ProcedimentIMLCFC;
import cat.gencat.justicia.imlcfc.model.entity.Subjecte;
import cat.gencat.justicia.imlcfc.model.entity.TipusProcediment;
import cat.gencat.justicia.imlcfc.model.form.CercaPeticioModelBean;
import cat.gencat.justicia.imlcfc.model.form.PeticioModelBean;
import cat.gencat.justicia.imlcfc.model.form.PeticioWSModelBean;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ProcedimentEstat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornEstatPeticio;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component de les peticions: cerca, alta i manteniment, estat, subjecte, actuacions i traspas.
 */
@Component
public class PeticioBC {

	@PersistenceContext
	private EntityManager em;

	@Autowired
	private HistoricBC historicBC;

	@Autowired
	private ActuacioBC actuacioBC;

	@Autowired
	private DocumentBC documentBC;

	/**
	 * Every business error in this class uses the jsf.gestioPeticio.msg. key prefix with "4" as
	 * the second argument. For example, error("noExisteix", "Peticio", 7) yields the key
	 * jsf.gestioPeticio.msg.noExisteix with those two arguments.
	 */
	private static JusticiaBusinessException error(String clau, Object... args) {
		return new JusticiaBusinessException("jsf.gestioPeticio.msg." + clau, "4", args);
	}

	// Peticio o subjecte pel valor del camp indicat
	private <T> T unic(Class<T> classe, String camp, Object valor) {
		// The entity and field names are joined into the JPQL text, while the value is bound as a
		// parameter. With no ORDER BY, several matches return whichever row comes first. No match
		// throws noExisteix with the class name and the value.
		List<T> l = em.createQuery("select e from " + classe.getSimpleName() + " e where e." + camp + " = :v", classe)
				.setParameter("v", valor).getResultList();
		if (l.isEmpty()) {
			throw error("noExisteix", classe.getSimpleName(), valor);
		}
		return l.get(0);
	}

	private Peticio peticio(Long id) {
		return unic(Peticio.class, "id", id);
	}

	private List<Actuacio> actuacions(Long idPeticio) {
		return em.createQuery("select a from Actuacio a where a.peticio.id = :p order by a.id", Actuacio.class)
				.setParameter("p", idPeticio).getResultList();
	}

	private Cerca cerca(CercaPeticioModelBean f) {
		// The left join itself does not drop requests that have no subject. Rows sort by newest
		// dataAlta first, with ties broken by descending id.
		return new Cerca("select p", "from Peticio p left join p.subjecte s", "p")
				.conte("p.codiPeticio", f.getCodiPeticio()).igual("p.organJudicial.codi", f.getCodiOrganJudicial())
				.igual("p.tipusProcediment.codi", f.getCodiProcediment()).igual("p.numProcediment", f.getNumProcediment())
				.igual("p.anyProcediment", f.getAnyProcediment()).conte("p.nig", f.getNig())
				.igual("p.estat.codi", f.getCodiEstat()).igual("s.codiHistoria", f.getCodiHistoria())
				.conte("s.identificacio", f.getIdentificacio()).condicio("p.dataAlta >= ?", f.getDataAltaDes())
				.condicio("p.dataAlta <= ?", f.getDataAltaFins()).ordre("p.dataAlta desc, p.id desc");
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> peticioObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaPeticioModelBean> criteris, String codiIdioma) {
		List<BaseSearchResultDTO> result = new ArrayList<BaseSearchResultDTO>();
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			result.add(PeticioDTO.de((Peticio) o, codiIdioma));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int peticioObtenirNumFilesAmbFiltreTr(DataCriteria<CercaPeticioModelBean> criteris, String codiIdioma) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	/**
	 * The entity is copied first and the DTO second, so the DTO's same-named values replace the
	 * entity's. The organ code, procedure code and subject are then set by hand, because the
	 * entity holds references rather than codes.
	 */
	private PeticioModelBean model(Peticio p, String codiIdioma) {
		PeticioDTO d = PeticioDTO.de(p, codiIdioma);
		PeticioModelBean mb = new PeticioModelBean();
		BeanUtils.copyProperties(p, mb);
		BeanUtils.copyProperties(d, mb);
		mb.setCodiOrganJudicial(p.getOrganJudicial() == null ? null : p.getOrganJudicial().getCodi());
		mb.setCodiProcediment(p.getTipusProcediment() == null ? null : p.getTipusProcediment().getCodi());
		mb.setSubjecte(SubjecteDTO.de(p.getSubjecte()));
		return mb;
	}

	@Transactional(readOnly = true)
	public PeticioModelBean getPeticioTr(Long id, String codiIdioma) {
		return model(peticio(id), codiIdioma);
	}

	// Actuacions de la peticio; sense les cancel·lades si no es demanen
	@Transactional(readOnly = true)
	public List<ActuacioDTO> getActuacionsListTr(Long idPeticio, String codiIdioma, boolean ambCancelades) {
		List<ActuacioDTO> result = new ArrayList<ActuacioDTO>();
		for (Actuacio a : actuacions(idPeticio)) {
			// Every action needs an estatActuacio, because its code is read for each one.
			if (ambCancelades || !"CA".equals(a.getEstatActuacio().getCodi())) {
				result.add(ActuacioDTO.de(a, codiIdioma));
			}
		}
		return result;
	}

	// Nomes s'esborra una peticio sense actuacions; se n'esborren els documents i la historia
	@Transactional
	public void deletePeticioTx(Long id) {
		Peticio p = peticio(id);
		if (!actuacions(id).isEmpty()) {
			throw error("errorEsborrarPeticio", p.getCodiPeticio());
		}
		// Documents are found by the request code and each is removed through DocumentBC. The P
		// history rows go next, and the request itself is removed last.
		for (DocumentacioDTO d : documentBC.getAdjuntsPeticioTr(p.getCodiPeticio(), null)) {
			documentBC.deleteDocumentTx(d.getIdDocument(), null);
		}
		em.createQuery("delete from HistoricCamp h where h.entitat = 'P' and h.idEntitat = :id").setParameter("id", id)
				.executeUpdate();
		em.remove(p);
	}

	private void canviEstat(Peticio p, String codiEstat, Long idUsuari) {
		// The history is recorded first, while the entity still holds the old state. registrar
		// skips equal values, so setting the current state again leaves no record.
		historicBC.registrar("P", p.getId(), "estat", p.getEstat().getCodi(), codiEstat, idUsuari, null);
		p.setEstat(em.find(EstatPeticio.class, codiEstat));
	}

	// Cancel·la una peticio oberta i les seves actuacions obertes
	@Transactional
	public PeticioModelBean cancelPeticioTx(Long id, Long idUsuari, String codiIdioma) {
		Peticio p = peticio(id);
		if (!"OB".equals(p.getEstat().getCodi())) {
			throw error("errorCancelar", p.getCodiPeticio());
		}
		// The request becomes CA before its actions are handled. Each action whose state is in
		// ActuacioBC.OBERTES is then cancelled by ActuacioBC inside this same transaction, under
		// Spring's default propagation.
		canviEstat(p, "CA", idUsuari);
		for (Actuacio a : actuacions(id)) {
			if (ActuacioBC.OBERTES.contains(a.getEstatActuacio().getCodi())) {
				actuacioBC.cancelarActuacioTx(a.getId(), idUsuari);
			}
		}
		return model(p, codiIdioma);
	}

	// Torna a obrir una peticio cancel·lada o tancada
	@Transactional
	public PeticioModelBean reobrirPeticioTx(Long id, Long idUsuari, String codiIdioma) {
		Peticio p = peticio(id);
		if ("OB".equals(p.getEstat().getCodi())) {
			throw error("errorReobrir", p.getCodiPeticio());
		}
		canviEstat(p, "OB", idUsuari);
		return model(p, codiIdioma);
	}

	@Transactional(readOnly = true)
	public List<HistoricCampPeticioDTO> obtenirInfoHistoricCampPeticio(String codiPeticio, String camp,
			String codiIdioma) {
		// Only the estat field is resolved through EstatPeticio descriptions; other fields come
		// back as stored. An unknown request code throws noExisteix.
		return historicBC.llegir("P", unic(Peticio.class, "codiPeticio", codiPeticio).getId(), camp, codiIdioma,
				"estat".equals(camp) ? EstatPeticio.class : null, HistoricCampPeticioDTO::new);
	}

	private void omplir(Peticio p, PeticioModelBean mb) {
		// codiPeticio and dataAlta are never taken from the form; they are set only at creation.
		BeanUtils.copyProperties(mb, p, "codiPeticio", "dataAlta");
		p.setOrganJudicial(mb.getCodiOrganJudicial() == null ? null
				: em.find(OrganJudicial.class, mb.getCodiOrganJudicial()));
		p.setTipusProcediment(mb.getCodiProcediment() == null ? null
				: em.find(TipusProcediment.class, mb.getCodiProcediment()));
		// A null guardia is stored as false.
		p.setGuardia(Boolean.TRUE.equals(mb.getGuardia()));
	}

	private Peticio crear(PeticioModelBean mb) {
		Peticio p = new Peticio();
		omplir(p, mb);
		p.setEstat(em.find(EstatPeticio.class, "OB"));
		// A given codiHistoria must exist as a Subjecte, or unic throws. When no code is given,
		// the request has no subject.
		p.setSubjecte(mb.getCodiHistoria() == null ? null : unic(Subjecte.class, "codiHistoria", mb.getCodiHistoria()));
		p.setDataAlta(new Date());
		// persist comes before the code is built, because the code is derived from the generated
		// id through ActuacioBC.codi with the prefix PE.
		em.persist(p);
		p.setCodiPeticio(ActuacioBC.codi("PE", p.getId()));
		return p;
	}

	@Transactional
	public PeticioModelBean savePeticioTx(PeticioModelBean mb, Long idUsuari) {
		// The form comes back with no language, so any language-dependent descriptions are built
		// with a null codiIdioma.
		return model(crear(mb), null);
	}

	@Transactional
	public PeticioModelBean updatePeticioTx(PeticioModelBean mb, Long idUsuari, String codiIdioma) {
		Peticio p = peticio(mb.getIdPeticio());
		// Only a cancelled request is refused; a request in any other state can be edited.
		if ("CA".equals(p.getEstat().getCodi())) {
			throw error("peticioCancelada", p.getCodiPeticio());
		}
		omplir(p, mb);
		return model(p, codiIdioma);
	}

	// Dona d'alta la peticio amb la seva actuacio inicial
	@Transactional
	public PeticioModelBean generarPeticioTx(PeticioModelBean mb, Long idUsuari, String codiIdioma) {
		Peticio p = crear(mb);
		// The first action gets no service and no initial action.
		actuacioBC.crearActuacio(p, mb.getCodiTipusActuacio(), null, null);
		PeticioModelBean result = model(p, codiIdioma);
		result.setActuacionsList(getActuacionsListTr(p.getId(), codiIdioma, true));
		return result;
	}

	// Afegeix l'actuacio del formulari a la peticio (una de tancada es torna a obrir)
	@Transactional
	public List<ActuacioDTO> saveActuacioTx(PeticioModelBean mb, Long idUsuari, Long idServei, String codiIdioma) {
		Peticio p = peticio(mb.getIdPeticio());
		if ("CA".equals(p.getEstat().getCodi())) {
			throw error("peticioCancelada", p.getCodiPeticio());
		}
		// A TA request is reopened, with its history record, before the new action is added. A CA
		// request has already been refused.
		if ("TA".equals(p.getEstat().getCodi())) {
			canviEstat(p, "OB", idUsuari);
		}
		// idActuacioInicial from the form ties the new action to an earlier one. The query in
		// estatTotesInicals treats actions without it as initial.
		actuacioBC.crearActuacio(p, mb.getCodiTipusActuacio(), idServei, mb.getIdActuacioInicial());
		return getActuacionsListTr(p.getId(), codiIdioma, true);
	}

	// 0: la peticio no te actuacions inicials; 1: totes son tancades o cancel·lades; 2: n'hi ha alguna d'oberta
	@Transactional(readOnly = true)
	public int estatTotesInicals(Long idPeticio, String codiIdioma) {
		List<String> estats = em.createQuery("select a.estatActuacio.codi from Actuacio a where a.peticio.id = :p"
				+ " and a.actuacioInicial is null", String.class).setParameter("p", idPeticio).getResultList();
		// Suppose there are three initial actions whose codes all lie outside OBERTES: the result
		// is 1. If one code is inside OBERTES, the result is 2. With no initial actions the result
		// is 0, before disjoint is even called.
		return estats.isEmpty() ? 0 : Collections.disjoint(estats, ActuacioBC.OBERTES) ? 1 : 2;
	}

	// No s'esborra una actuacio d'una altra peticio ni una de la qual pengen actuacions de segon nivell
	@Transactional
	public List<ActuacioDTO> deleteActuacioTx(Long idPeticio, Long idActuacio, Long idUsuari, String codiIdioma) {
		Actuacio a = em.find(Actuacio.class, idActuacio);
		// The null test comes first so that the later checks never dereference a missing action.
		// An action of another request, or one with second-level actions hanging from it, is
		// refused.
		if (a == null || !a.getPeticio().getId().equals(idPeticio)
				|| actuacioBC.existsSegonesActFromActInicialTr(idActuacio)) {
			throw error("errorEsborrarActuacio", idActuacio);
		}
		// amb el seu repartiment i els seus pre-col·laboradors
		for (String e : new String[] { "Repartiment x where x.actuacio.id", "ActuacioPrecolab x where x.idActuacio" }) {
			// Expands to "delete from Repartiment x where x.actuacio.id = :a" and "delete from
			// ActuacioPrecolab x where x.idActuacio = :a". Both run as bulk deletes before the
			// action itself is removed.
			em.createQuery("delete from " + e + " = :a").setParameter("a", idActuacio).executeUpdate();
		}
		em.remove(a);
		return getActuacionsListTr(idPeticio, codiIdioma, true);
	}

	// Dona d'alta el subjecte (copia de la persona idGPP del registre de persones) i el seu historial forense.
	// No pot tenir la identificacio d'un altre subjecte
	public Subjecte crearSubjecte(SubjecteDTO dto) {
		// Uniqueness is checked only for a non-empty identification, and only on the pair of
		// identification and identification type. The same number under another type therefore
		// passes.
		if (!Utils.isBuit(dto.getIdentificacio()) && em.createQuery("select count(s) from Subjecte s where"
				+ " s.identificacio = :i and s.tipusIdentificacio = :t", Long.class).setParameter("i", dto.getIdentificacio())
				.setParameter("t", dto.getTipusIdentificacio()).getSingleResult() > 0) {
			throw new JusticiaBusinessException("jsf.historialForense.msg.identificacioExistent", "4", dto.getIdentificacio());
		}
		Subjecte s = new Subjecte();
		BeanUtils.copyProperties(dto, s);
		// persist must come first, because codiHistoria is the generated id as text; for example,
		// id 42 gives "42".
		em.persist(s);
		s.setCodiHistoria(String.valueOf(s.getId()));
		return s;
	}

	// Assigna a la peticio el subjecte de l'historial indicat o, si no se n'indica, un de nou
	@Transactional
	public SubjecteDTO assignarSubjecteTx(SubjecteDTO dto, Long idPeticio, Long idUsuari, String codiIdioma) {
		Peticio p = peticio(idPeticio);
		// An empty codiHistoria creates a new subject from the DTO. Any other value must name an
		// existing subject, or unic throws.
		Subjecte s = Utils.isBuit(dto.getCodiHistoria()) ? crearSubjecte(dto)
				: unic(Subjecte.class, "codiHistoria", dto.getCodiHistoria());
		// The old and new values are subject codes, so reassigning the same subject leaves no
		// history.
		historicBC.registrar("P", p.getId(), "subjecte", p.getSubjecte() == null ? null : p.getSubjecte().getCodiHistoria(),
				s.getCodiHistoria(), idUsuari, null);
		p.setSubjecte(s);
		return SubjecteDTO.de(s);
	}

	@Transactional(readOnly = true)
	public PeticioDTO getDadesTraspasPeticioTr(String codPeticio, String codiIdioma) {
		PeticioDTO d = PeticioDTO.de(unic(Peticio.class, "codiPeticio", codPeticio), codiIdioma);
		d.setActuacions(getActuacionsListTr(d.getIdPeticio(), codiIdioma, true));
		return d;
	}

	// Passa a la peticio desti (oberta) totes les actuacions de l'origen o nomes les seleccionades
	@Transactional
	public void traspasActuacionsTx(PeticioDTO petOrigen, PeticioDTO petDesti, Boolean totesAct, Long idUsuari,
			String codiIdioma, List<ActuacioDTO> actuacionsSeleccionades) {
		Peticio desti = peticio(petDesti.getIdPeticio());
		// Moving actions onto the same request, or onto one that is not in OB, is refused. The
		// origin's state is not checked.
		if (desti.getId().equals(petOrigen.getIdPeticio()) || !"OB".equals(desti.getEstat().getCodi())) {
			throw error("errorTraspas", desti.getCodiPeticio());
		}
		Set<Long> ids = new HashSet<Long>();
		// A null selection counts as empty, which only matters when totesAct is not TRUE.
		for (ActuacioDTO a : actuacionsSeleccionades == null ? new ArrayList<ActuacioDTO>() : actuacionsSeleccionades) {
			ids.add(a.getId());
		}
		for (Actuacio a : actuacions(petOrigen.getIdPeticio())) {
			// When totesAct is TRUE, every action of the origin moves. When it is null or false,
			// only the actions whose ids were selected move, and selected ids that do not belong
			// to the origin are ignored.
			if (Boolean.TRUE.equals(totesAct) || ids.contains(a.getId())) {
				// Logged under entity A with the old and new request codes, which are read before
				// setPeticio replaces the owner.
				historicBC.registrar("A", a.getId(), "peticio", a.getPeticio().getCodiPeticio(), desti.getCodiPeticio(),
						idUsuari, null);
				a.setPeticio(desti);
			}
		}
	}

	@Transactional(readOnly = true)
	public boolean comprovarProcedimentJuratTr(String codiProcediment) {
		// True when any ProcedimentIMLCFC of that procedure type is marked jurat, for any organ.
		return em.createQuery("select count(p) from ProcedimentIMLCFC p where p.tipusProcediment.codi = :c"
				+ " and p.jurat = true", Long.class).setParameter("c", codiProcediment).getSingleResult() > 0;
	}

	@Transactional(readOnly = true)
	public ProcedimentIMLCFC getProcedimentIMLCFC(String codiOrgan, String codiProcediment) {
		// There is no ordering, so with several matches the row returned is whichever comes first.
		// Returns null when there are none.
		List<ProcedimentIMLCFC> l = em.createQuery("select p from ProcedimentIMLCFC p where p.organJudicial.codi = :o"
				+ " and p.tipusProcediment.codi = :c", ProcedimentIMLCFC.class).setParameter("o", codiOrgan)
				.setParameter("c", codiProcediment).getResultList();
		return l.isEmpty() ? null : l.get(0);
	}

	@Transactional(readOnly = true)
	public PeticioDTO getResumPeticioTr(Long idPeticio, String codiIdioma) {
		return PeticioDTO.de(peticio(idPeticio), codiIdioma);
	}

	@Transactional(readOnly = true)
	public boolean isOrganVinculatTr(Long idPeticio) {
		OrganJudicial o = peticio(idPeticio).getOrganJudicial();
		return o != null && Boolean.TRUE.equals(o.getVinculat());
	}

	// Servei web: peticions del procediment (els valors buits no filtren)
	private List<Peticio> delProcediment(String organ, String procediment, String num, String any) {
		// Sorted by id and fetched with first and rows of 0 and no criteria, in the same way as
		// the read in HistoricBC.
		return new Cerca("select p", "from Peticio p", "p").igual("p.organJudicial.codi", organ)
				.igual("p.tipusProcediment.codi", procediment).igual("p.numProcediment", num).igual("p.anyProcediment", any)
				.ordre("p.id").llistar(em, 0, 0, null);
	}

	@Transactional(readOnly = true)
	public List<LlistatPeticionsElemWSDTO> serveiLlistaPeticionsTr(CercaPeticioModelBean f) {
		List<LlistatPeticionsElemWSDTO> l = new ArrayList<LlistatPeticionsElemWSDTO>();
		for (Peticio p : delProcediment(f.getCodiOrganJudicial(), f.getCodiProcediment(), f.getNumProcediment(),
				f.getAnyProcediment())) {
			l.add(new LlistatPeticionsElemWSDTO(p, actuacions(p.getId())));
		}
		return l;
	}

	// Si hi ha peticions del procediment de l'organ i si cap no es oberta
	@Transactional(readOnly = true)
	public RetornEstatPeticio serveiEstatPeticioTr(cat.gencat.justicia.imlcfc.model.xmlbeans.EstatPeticio in) {
		ProcedimentEstat pr = in.getProcediment();
		// The organ is required, otherwise error code -2 is returned, so the search never runs
		// without an organ.
		if (pr == null || Utils.isBuit(pr.getCodiOrgan())) {
			throw XmlBeansHelper.errorWS("-2", "Cal el procediment amb el seu organ judicial");
		}
		List<Peticio> l = delProcediment(pr.getCodiOrgan(), pr.getCodiProcediment(), pr.getNumProcediment(),
				pr.getAnyProcediment());
		RetornEstatPeticio ret = RetornEstatPeticio.Factory.newInstance();
		ret.setCodiError(0);
		ret.setPeticionsExist(!l.isEmpty());
		// For example, requests in CA and TA give peticionsExist true and totesFinalitzades true.
		// Any request in OB makes totesFinalitzades false, and no requests make both false.
		ret.setTotesFinalitzades(!l.isEmpty() && l.stream().noneMatch(p -> "OB".equals(p.getEstat().getCodi())));
		return ret;
	}

	// Les peticions del procediment d'origen passen al nou (organ, tipus, numero, any i NIG), amb historia
	@Transactional
	public void canviProcedimentTx(PeticioWSModelBean f, Long idUsuari) {
		List<Peticio> l = delProcediment(f.getOrganJudicial(), f.getProcediment(), f.getNumProcediment(),
				f.getAnyProcediment());
		OrganJudicial o = em.find(OrganJudicial.class, f.getOrganJudicialNou());
		TipusProcediment t = em.find(TipusProcediment.class, f.getProcedimentNou());
		// Every check runs before any request changes. An empty source gives -3, and a missing
		// destination organ or type gives -2.
		if (l.isEmpty() || o == null || t == null) {
			throw XmlBeansHelper.errorWS(l.isEmpty() ? "-3" : "-2", l.isEmpty() ? "No hi ha peticions del procediment"
					: "Procediment de desti no valid");
		}
		for (Peticio p : l) {
			// The old value joins the form's source organ and type with each request's own number
			// and year. The new value joins the destination codes with the form's new number and
			// year. All parts are separated by spaces.
			historicBC.registrar("P", p.getId(), "procediment", String.join(" ", f.getOrganJudicial(), f.getProcediment(),
					p.getNumProcediment(), p.getAnyProcediment()), String.join(" ", o.getCodi(), t.getCodi(),
					f.getNumProcedimentNou(), f.getAnyProcedimentNou()), idUsuari, null);
			p.setOrganJudicial(o);
			p.setTipusProcediment(t);
			p.setNumProcediment(f.getNumProcedimentNou());
			p.setAnyProcediment(f.getAnyProcedimentNou());
			// The NIG is kept unless a non-empty new one is given.
			p.setNig(Utils.isBuit(f.getNigNou()) ? p.getNig() : f.getNigNou());
		}
	}

	// Servei web: dona d'alta la peticio oberta (i l'historial del subjecte, si es nou) amb la seva actuacio
	@Transactional
	public void altaPeticioWSTx(Actuacio a, Long idUsuari, List<DocumentacioDTO> documents) {
		Peticio p = a.getPeticio();
		// A subject without an id is new. It is created through crearSubjecte, which applies the
		// identification check and assigns codiHistoria, and it replaces the transient subject on
		// the request.
		if (p.getSubjecte() != null && p.getSubjecte().getId() == null) {
			p.setSubjecte(crearSubjecte(SubjecteDTO.de(p.getSubjecte())));
		}
		p.setEstat(em.find(EstatPeticio.class, "OB"));
		p.setDataAlta(new Date());
		// As in crear, persist comes before the PE code built from the id, and the action is added
		// only after the request has an id.
		em.persist(p);
		p.setCodiPeticio(ActuacioBC.codi("PE", p.getId()));
		actuacioBC.altaActuacioWSTx(a, documents, idUsuari);
	}
}
