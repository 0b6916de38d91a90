/*
 * Business operations on forensic actuacions: creating them, changing their state and metge,
 * notes, searches, closing, cancelling, and the web-service calls that add an actuacio or step its
 * state back. Each state, metge, observacions or deadline change is first recorded through
 * historicBC.registrar with its old and new values. Operations that close, cancel or reopen an
 * actuacio then update its peticio: an open peticio left with no open actuacio is closed, and a
 * closed one is reopened. Codes are generated after persist, because they embed the generated id.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.imlcfc.adapter.XmlBeansHelper;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampActuacioDTO;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.EstatActuacio;
import cat.gencat.justicia.imlcfc.model.entity.EstatPeticio;
import cat.gencat.justicia.imlcfc.model.entity.Metge;
import cat.gencat.justicia.imlcfc.model.entity.Nota;
import cat.gencat.justicia.imlcfc.model.entity.Peticio;
import cat.gencat.justicia.imlcfc.model.entity.Servei;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacio;
import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;
import cat.gencat.justicia.imlcfc.model.form.ActuacioModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaActuacioModelBean;
import cat.gencat.justicia.imlcfc.model.xmlbeans.CanviEstat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornCanviEstat;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import static cat.gencat.justicia.imlcfc.util.IMLCConstants.ID_USUARI_EXT;

// Actuacions forenses de les peticions
@Component
public class ActuacioBC {

	@PersistenceContext
	private EntityManager em;

	// Estats oberts d'una actuacio
	static final List<String> OBERTES = Arrays.asList("GJ", "OB", "AS", "IP");

	@Autowired
	private HistoricBC historicBC;

	@Autowired
	private CitaBC citaBC;

	@Autowired
	private ParametritzacioBC parametritzacioBC;

	@Autowired
	private DocumentBC documentBC;

	@Autowired
	private UsuariBC usuariBC;

	// Codi d'una peticio o actuacio: prefix, numero de 6 xifres i any d'alta (p. ex. AA0000122024)
	static String codi(String prefix, Long id) {
		// The id is zero-padded to at least six digits and the current year is appended, so id 12
		// gives AA000012 followed by the year; ids above 999999 add digits.
		return String.format("%s%06d%d", prefix, id, Calendar.getInstance().get(Calendar.YEAR));
	}

	// Dona d'alta una actuacio oberta de la peticio, del servei indicat o, si no n'hi ha, del del tipus
	public Actuacio crearActuacio(Peticio p, String codiTipus, Long idServei, Long idActuacioInicial) {
		// A null or unknown tipus code fails with business error code 4.
		TipusActuacio t = codiTipus == null ? null : em.find(TipusActuacio.class, codiTipus);
		if (t == null) {
			throw new JusticiaBusinessException("jsf.gestioPeticio.msg.tipusActuacioNoValid", "4", codiTipus);
		}
		Actuacio a = new Actuacio();
		a.setPeticio(p);
		a.setTipusActuacio(t);
		a.setEstatActuacio(em.find(EstatActuacio.class, "OB"));
		// Without idServei, the servei of the tipus is used.
		a.setServei(idServei == null ? t.getServei() : em.find(Servei.class, idServei));
		a.setActuacioInicial(idActuacioInicial == null ? null : em.find(Actuacio.class, idActuacioInicial));
		// A given initial actuacio must exist and belong to the same peticio; otherwise the call
		// fails with error code 4.
		if (idActuacioInicial != null && (a.getActuacioInicial() == null
				|| !a.getActuacioInicial().getPeticio().getId().equals(p.getId()))) {
			throw new JusticiaBusinessException("jsf.gestioPeticio.msg.actuacioInicialNoValida", "4", idActuacioInicial);
		}
		a.setDataAlta(new Date());
		em.persist(a);
		// This must follow persist, which gives the entity the id that the code embeds.
		a.setCodiActuacio(codi("AA", a.getId()));
		return a;
	}

	// Canvia l'estat de l'actuacio i en deixa la historia
	public void canviEstat(Actuacio a, String codiEstat, Long idUsuari) {
		// The history entry is recorded before the change, so it holds the current code as the old
		// value; no transition rule is enforced here.
		historicBC.registrar("A", a.getId(), "estat", a.getEstatActuacio().getCodi(), codiEstat, idUsuari, null);
		a.setEstatActuacio(em.find(EstatActuacio.class, codiEstat));
	}

	@Transactional(readOnly = true)
	public ActuacioDTO getResumActuacioTr(Long idActuacio, String codiIdioma) {
		return ActuacioDTO.de(em.find(Actuacio.class, idActuacio), codiIdioma);
	}

	@Transactional(readOnly = true)
	public List<Nota> getNotesAdjuntesActuacioTr(String codiActuacio) {
		return em.createQuery("select n from Nota n where n.actuacio.codiActuacio = :codi order by n.data desc, n.id desc",
				Nota.class).setParameter("codi", codiActuacio).getResultList();
	}

	@Transactional(readOnly = true)
	public boolean existsSegonesActFromActInicialTr(Long idActuacioInicial) {
		return comptar("Actuacio x where x.actuacioInicial.id", idActuacioInicial) > 0;
	}

	@Transactional(readOnly = true)
	public int getActuacionsCountByEstatsTr(Long idPeticio, List<String> estats) {
		return em.createQuery("select count(a) from Actuacio a where a.peticio.id = :p and a.estatActuacio.codi in :e",
				Long.class).setParameter("p", idPeticio).setParameter("e", estats).getSingleResult().intValue();
	}

	// Actuacions de la peticio amb algun informe en un dels estats (de signatura) indicats
	@Transactional(readOnly = true)
	public int getActuacionsPendSignaturaCountTr(Long idPeticio, List<String> estatsInforme) {
		// count distinct stops an actuacio with several matching informes from being counted more
		// than once.
		return em.createQuery("select count(distinct a) from Actuacio a, Informe i where i.idActuacio = a.id"
				+ " and a.peticio.id = :p and i.estat.codi in :e", Long.class).setParameter("p", idPeticio)
				.setParameter("e", estatsInforme).getSingleResult().intValue();
	}

	@Transactional(readOnly = true)
	public String getCodiActuacioTr(Long idActuacio) {
		return em.find(Actuacio.class, idActuacio).getCodiActuacio();
	}

	@Transactional(readOnly = true)
	public String getCodiTipusActuacioTr(Long idActuacio) {
		return em.find(Actuacio.class, idActuacio).getTipusActuacio().getCodi();
	}

	private static JusticiaBusinessException error(String clau, Actuacio a) {
		// Builds a gestioActuacio message key with code 4 and the actuacio code as argument.
		return new JusticiaBusinessException("jsf.gestioActuacio.msg." + clau, "4", a.getCodiActuacio());
	}

	private static String text(Date d) {
		// Dates go into the history as dd/MM/yyyy HH:mm text, so seconds are not recorded.
		return d == null ? null : new SimpleDateFormat("dd/MM/yyyy HH:mm").format(d);
	}

	private Actuacio oberta(Long id) {
		Actuacio a = em.find(Actuacio.class, id);
		// Only GJ, OB, AS and IP count as open; any other state fails with actuacioNoOberta.
		if (!OBERTES.contains(a.getEstatActuacio().getCodi())) {
			throw error("actuacioNoOberta", a);
		}
		return a;
	}

	private Cerca cerca(CercaActuacioModelBean f) {
		// The same Cerca serves the page list and the count, so both see identical filters. The
		// left join keeps actuacions that have no metge.
		return new Cerca("select a", "from Actuacio a left join a.metge m", "a").conte("a.codiActuacio", f.getCodiActuacio())
				.conte("a.peticio.codiPeticio", f.getCodiPeticio()).igual("a.tipusActuacio.codi", f.getCodiTipusActuacio())
				.igual("a.estatActuacio.codi", f.getCodiEstat()).igual("m.id", f.getIdMetge())
				.condicio("a.dataAlta >= ?", f.getDataAltaDes()).condicio("a.dataAlta <= ?", f.getDataAltaFins())
				.ordre("a.dataAlta desc, a.id desc");
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> actuacioObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaActuacioModelBean> criteris, String codiIdioma) {
		List<BaseSearchResultDTO> result = new ArrayList<BaseSearchResultDTO>();
		// Each row goes through ActuacioDTO, whose properties are copied by name into the result,
		// and then gets its peticio code.
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			ActuacioResultDTO r = new ActuacioResultDTO();
			BeanUtils.copyProperties(ActuacioDTO.de((Actuacio) o, codiIdioma), r);
			r.setCodiPeticio(((Actuacio) o).getPeticio().getCodiPeticio());
			result.add(r);
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int actuacioObtenirNumFilesAmbFiltreTr(DataCriteria<CercaActuacioModelBean> criteris, String codiIdioma) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	@Transactional(readOnly = true)
	public ActuacioModelBean getActuacioTr(Long id, String codiIdioma) {
		ActuacioModelBean mb = new ActuacioModelBean();
		mb.setActuacio(getResumActuacioTr(id, codiIdioma));
		return mb;
	}

	@Transactional
	public Nota saveNotaTx(ActuacioModelBean mb, Long idUsuari) {
		Nota n = new Nota();
		// The note is dated now and attributed to the given user.
		n.setActuacio(em.find(Actuacio.class, mb.getActuacio().getId()));
		n.setText(mb.getTextNota());
		n.setData(new Date());
		n.setUsuari(em.find(Usuari.class, idUsuari));
		em.persist(n);
		return n;
	}

	@Transactional
	public void deleteNotaTx(Long idNota) {
		em.remove(em.find(Nota.class, idNota));
	}

	@Transactional
	public void updateDadesGeneralTx(ActuacioDTO dto, Long idUsuari) {
		// Only open actuacions may be edited; both fields are recorded in the history before being
		// overwritten.
		Actuacio a = oberta(dto.getId());
		historicBC.registrar("A", a.getId(), "observacions", a.getObservacions(), dto.getObservacions(), idUsuari, null);
		historicBC.registrar("A", a.getId(), "dataLimitJutjat", text(a.getDataLimitJutjat()),
				text(dto.getDataLimitJutjat()), idUsuari, null);
		a.setObservacions(dto.getObservacions());
		a.setDataLimitJutjat(dto.getDataLimitJutjat());
	}

	@Transactional(readOnly = true)
	public List<HistoricCampActuacioDTO> obternirInfoHistoricCampActuacioTr(Long idActuacio, String camp,
			String codiIdioma) {
		// The EstatActuacio class is passed only for the estat field.
		return historicBC.llegir("A", idActuacio, camp, codiIdioma, "estat".equals(camp) ? EstatActuacio.class : null,
				HistoricCampActuacioDTO::new);
	}

	private static String nom(Metge m) {
		return m == null ? null : Utils.getNomComplet(m.getNom(), m.getPrimerCognom(), m.getSegonCognom());
	}

	// Amb metge, una actuacio oberta passa a assignada; sense, una d'assignada torna a oberta
	private void canviMetge(Actuacio a, Metge m, Long idUsuari, String motiu) {
		// Assigning a metge to an OB actuacio makes it AS, and removing the metge from an AS
		// actuacio returns it to OB. In GJ or IP the state is left as it is.
		historicBC.registrar("A", a.getId(), "metge", nom(a.getMetge()), nom(m), idUsuari, motiu);
		a.setMetge(m);
		String estat = a.getEstatActuacio().getCodi();
		if (m != null && "OB".equals(estat) || m == null && "AS".equals(estat)) {
			canviEstat(a, m == null ? "OB" : "AS", idUsuari);
		}
	}

	// Motiu A si assigna el repartiment automatic
	@Transactional
	public Metge assignarMetgeTx(Long idActuacio, Long idMetge, Long idUsuari, boolean automatic) {
		Actuacio a = oberta(idActuacio);
		Metge m = em.find(Metge.class, idMetge);
		// The metge must exist and be vigent; the motiu records A for automatic or M for manual
		// assignment.
		if (m == null || !m.isVigent()) {
			throw error("metgeNoVigent", a);
		}
		canviMetge(a, m, idUsuari, automatic ? "A" : "M");
		return m;
	}

	// Si s'indica un altre metge, l'actuacio hi passa
	@Transactional
	public void desassignarMetgeTx(Long idActuacio, String motiuRebuig, Long idUsuari, Long idMetgeNou) {
		// A null idMetgeNou unassigns the actuacio; the rejection reason is stored as the history
		// motiu.
		canviMetge(oberta(idActuacio), idMetgeNou == null ? null : em.find(Metge.class, idMetgeNou), idUsuari, motiuRebuig);
	}

	@Transactional(readOnly = true)
	public Metge getDadesMetgeTr(Long idMetge) {
		return em.find(Metge.class, idMetge);
	}

	// Oberta i amb tots els informes signats, tancats o enviats
	@Transactional(readOnly = true)
	public Boolean validaTancarActuacioTr(Long idActuacio) {
		// Returns true only if the actuacio is open and has no informe outside SIG, TAN or ENV.
		// The count is skipped when the actuacio is not open.
		return OBERTES.contains(em.find(Actuacio.class, idActuacio).getEstatActuacio().getCodi())
				&& comptar("Informe x where x.estat.codi not in ('SIG', 'TAN', 'ENV') and x.idActuacio", idActuacio) == 0;
	}

	@Transactional
	public void tancarActuacioTx(Long idActuacio, Long idUsuari) {
		Actuacio a = em.find(Actuacio.class, idActuacio);
		// Both conditions are rechecked inside the transaction before setting TA and the closing
		// date, and possibly closing the peticio.
		if (!validaTancarActuacioTr(idActuacio)) {
			throw error("errorTancar", a);
		}
		canviEstat(a, "TA", idUsuari);
		a.setDataTancament(new Date());
		tancarPeticio(a.getPeticio(), idUsuari);
	}

	@Transactional
	public void cancelarActuacioTx(Long idActuacio, Long idUsuari) {
		Actuacio a = oberta(idActuacio);
		canviEstat(a, "CA", idUsuari);
		// Future cites of the actuacio are annulled before the peticio may close.
		citaBC.anulaCitasFuturasTx(null, idActuacio, true);
		tancarPeticio(a.getPeticio(), idUsuari);
	}

	// La peticio oberta sense cap actuacio oberta queda tancada
	private void tancarPeticio(Peticio p, Long idUsuari) {
		// Only an open peticio with no actuacio left in GJ, OB, AS or IP closes; a cancelled
		// peticio is never touched.
		if ("OB".equals(p.getEstat().getCodi()) && getActuacionsCountByEstatsTr(p.getId(), OBERTES) == 0) {
			historicBC.registrar("P", p.getId(), "estat", "OB", "TA", idUsuari, null);
			p.setEstat(em.find(EstatPeticio.class, "TA"));
		}
	}

	// La peticio tancada es torna a obrir
	private void reobrirPeticio(Peticio p, Long idUsuari) {
		// Only a closed (TA) peticio reopens; a cancelled one stays cancelled.
		if ("TA".equals(p.getEstat().getCodi())) {
			historicBC.registrar("P", p.getId(), "estat", "TA", "OB", idUsuari, null);
			p.setEstat(em.find(EstatPeticio.class, "OB"));
		}
	}

	private long comptar(String fromWhere, Object valor) {
		// fromWhere must end with the compared path; for example, "Nota x where x.actuacio.id"
		// gives "select count(x) from Nota x where x.actuacio.id = ?1".
		return em.createQuery("select count(x) from " + fromWhere + " = ?1", Long.class).setParameter(1, valor)
				.getSingleResult();
	}

	@Transactional(readOnly = true)
	public Boolean validaEsborrarActuacioTr(Long idActuacio) {
		// Any dependent document, note, informe, cita or second actuacio blocks deletion, and the
		// first one found ends the check.
		for (String e : new String[] { "Document x where x.actuacio.id", "Nota x where x.actuacio.id",
				"Informe x where x.idActuacio", "Cita x where x.actuacio.id", "Actuacio x where x.actuacioInicial.id" }) {
			if (comptar(e, idActuacio) > 0) {
				return false;
			}
		}
		return true;
	}

	@Transactional
	public void updateIndRevisatPro(Long idActuacio) {
		// A bulk JPQL update runs directly in the database, so Informe entities already loaded in
		// this persistence context keep their old value.
		em.createQuery("update Informe i set i.indRevisatPro = 'S' where i.idActuacio = :a").setParameter("a", idActuacio)
				.executeUpdate();
	}

	@Transactional(readOnly = true)
	public List<CitaDTO> getTasquesMetgeListTr(Long idMetge, Date dataIni, Date dataFi, boolean isCitaJudici,
			Long codiDivisio, String codiIdioma) {
		// Delegates to citaBC with no actuacio filter.
		return citaBC.getTasquesTr(null, idMetge, dataIni, dataFi, isCitaJudici, codiDivisio, codiIdioma);
	}

	@Transactional(readOnly = true)
	public List<CitaDTO> getTasquesActuacioListTr(String codiActuacio, Long idMetge, Date dataIni, Date dataFi,
			boolean isCitaJudici, Long codiDivisio) {
		// The same delegation, filtered by actuacio and with no idioma.
		return citaBC.getTasquesTr(codiActuacio, idMetge, dataIni, dataFi, isCitaJudici, codiDivisio, null);
	}

	// El temps minim del tipus o, si no en te, el del parametre TEMPS_CITA
	@Transactional(readOnly = true)
	public int obtenirTempsPredefinit(Date dataSeleccionada, String codiTipusActuacio) {
		Long minuts = em.find(TipusActuacio.class, codiTipusActuacio).getTempsMinim();
		// tempsMinim is used when set; otherwise TEMPS_CITA must parse as an integer, or
		// NumberFormatException is thrown.
		return minuts != null ? minuts.intValue() : Integer.parseInt(parametritzacioBC.obtenirValorParametreTr("TEMPS_CITA"));
	}

	// L'hora d'obertura (HORA_INICI) del dia o, si ja ha passat, el proper quart d'hora
	public String obtenirHoraInici(Date dataSeleccionada) {
		Calendar c = Calendar.getInstance();
		c.setTime(dataSeleccionada);
		Utils.addCalendarHour(c, parametritzacioBC.obtenirValorParametreTr("HORA_INICI"));
		Calendar ara = Calendar.getInstance();
		// If the opening time has passed, the current time is rounded up to the next quarter hour.
		// At 10:07, 8 minutes are added to give 10:15; at exactly 10:30, 15 are added to give
		// 10:45. Seconds are not cleared.
		if (c.before(ara)) {
			c = ara;
			c.add(Calendar.MINUTE, 15 - ara.get(Calendar.MINUTE) % 15);
		}
		return String.format("%tH:%<tM", c);
	}

	// Servei web: afegeix l'actuacio a la peticio (una de tancada es torna a obrir, a una de cancel·lada no), assignada
	// si porta metge, amb els documents adjunts; en retorna l'id
	@Transactional
	public Long altaActuacioWSTx(Actuacio a, List<DocumentacioDTO> documents, Long idUsuari) {
		// merge returns the managed peticio, which for a new peticio from novaPeticio is a managed
		// copy; the actuacio is repointed to it before persisting.
		Peticio p = em.merge(a.getPeticio());
		String estat = p.getEstat().getCodi();
		// A cancelled peticio rejects the actuacio with -2; a closed one is reopened first.
		if ("CA".equals(estat)) {
			throw XmlBeansHelper.errorWS("-2", "La peticio " + p.getCodiPeticio() + " es cancel·lada");
		}
		reobrirPeticio(p, idUsuari);
		a.setPeticio(p);
		a.setDataAlta(new Date());
		em.persist(a);
		a.setCodiActuacio(codi("AA", a.getId()));
		// The actuacio arrives as OB, so with a metge it moves to AS along with its history entry.
		if (a.getMetge() != null) {
			canviEstat(a, "AS", idUsuari);
		}
		// A null list adds no documents; each document is tied to the new actuacio code and the
		// user before saving.
		for (DocumentacioDTO d : documents == null ? new ArrayList<DocumentacioDTO>() : documents) {
			d.setCodiActuacio(a.getCodiActuacio());
			d.setIdUsuari(idUsuari);
			documentBC.saveDocumentTx(d, null);
		}
		return a.getId();
	}

	// Servei web: torna l'actuacio de la peticio a un estat anterior del cicle; abans d'assignada, sense metge. El
	// canvi queda a nom de l'usuari del DNI indicat o, si no n'hi ha, de l'usuari extern
	@Transactional
	public RetornCanviEstat canviEstatTx(CanviEstat in) {
		Actuacio a = em.find(Actuacio.class, in.getIdActuacio());
		// An unknown actuacio, or one that belongs to another peticio, gives -3.
		if (a == null || !a.getPeticio().getId().equals(in.getIdPeticio())) {
			throw XmlBeansHelper.errorWS("-3", "No existeix l'actuacio " + in.getIdActuacio() + " de la peticio "
					+ in.getIdPeticio());
		}
		List<String> cicle = Arrays.asList("GJ", "OB", "AS", "IP", "TA");
		int nou = cicle.indexOf(in.getCodiNouEstat());
		// Only a move to an earlier step is allowed: from IP (index 3), a move to OB (1) passes,
		// while a move to IP or TA fails. A current state outside the cycle, such as CA, has index
		// -1, so every request fails.
		if (nou < 0 || nou >= cicle.indexOf(a.getEstatActuacio().getCodi())) {
			throw XmlBeansHelper.errorWS("-2", "L'actuacio " + a.getCodiActuacio() + " no pot tornar de l'estat "
					+ a.getEstatActuacio().getCodi() + " a " + in.getCodiNouEstat());
		}
		Usuari u = in.getUsuari() == null ? null : usuariBC.getUsuariByDNI(in.getUsuari().getDni());
		// When the message has no user, or no user matches that DNI, the change is recorded under
		// ID_USUARI_EXT.
		Long idUsuari = u == null ? ID_USUARI_EXT : u.getId();
		canviEstat(a, in.getCodiNouEstat(), idUsuari);
		if (nou < 2) {
			// An index below 2 means GJ or OB. The state is already set, so canviMetge only clears
			// the metge and records it, without changing the state again.
			canviMetge(a, null, idUsuari, null);
		}
		// A stepped-back actuacio is no longer closed, and its peticio reopens if it was TA.
		a.setDataTancament(null);
		reobrirPeticio(a.getPeticio(), idUsuari);
		RetornCanviEstat ret = RetornCanviEstat.Factory.newInstance();
		ret.setCodiError(0);
		return ret;
	}

	@Transactional(readOnly = true)
	public Actuacio obtenirActuacioByCodi(String codiActuacio) {
		// getSingleResult throws NoResultException when no actuacio has the code.
		return em.createQuery("select a from Actuacio a where a.codiActuacio = :c", Actuacio.class)
				.setParameter("c", codiActuacio).getSingleResult();
	}
}
