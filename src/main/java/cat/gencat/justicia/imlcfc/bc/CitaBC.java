/*
 * Reads, saves and deletes Cita entities of every agenda type, and most queries go through the
 * private cerca method. That method turns a CercaCitesModelBean into a Cerca, filtering only by
 * the fields that are set, so listing and counting share the same filters. Writes go through
 * desar, which checks for overlaps with solapades, records each changed field through historicBC
 * under entity "C", and persists only new rows. Methods that take a fixed type code reject ids of
 * other types as if the cita did not exist.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.domain.ElaboracioInfResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampCitaDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.entity.EstatCita;
import cat.gencat.justicia.imlcfc.model.entity.Metge;
import cat.gencat.justicia.imlcfc.model.entity.TipusCita;
import cat.gencat.justicia.imlcfc.model.form.ActuacioModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaCalendariModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaCitesModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaDescansosModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaElaboracioInfModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaSuportsModelBean;
import cat.gencat.justicia.imlcfc.model.form.CitaModelBean;
import cat.gencat.justicia.imlcfc.model.form.DescansModelBean;
import cat.gencat.justicia.imlcfc.model.form.ElaboracioInfModelBean;
import cat.gencat.justicia.imlcfc.model.form.SuportModelBean;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component de les cites de l'agenda: d'actuacions (A) i de judici (C), i els descansos (D),
 * suports (S) i elaboracions d'informes (E), que son cites del seu tipus.
 */
@Component
public class CitaBC {

	/**
	 * Every query and write in this component uses this one context, inside the transaction opened
	 * by each public method.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Stores and reads the per-field change history of cites, keyed by entity "C" and the cita id.
	 */
	@Autowired
	private HistoricBC historicBC;

	/**
	 * Every agenda error uses code "4" and a message key under "jsf.agenda.msg.".
	 */
	private static JusticiaBusinessException error(String clau, Object... args) {
		return new JusticiaBusinessException("jsf.agenda.msg." + clau, "4", args);
	}

	// Una actuacio es pot esborrar si no en queda cap cita
	@Transactional(readOnly = true)
	public boolean validateDeleteActuacioCitaTr(Long idActuacio) {
		// Counts cites of every state, including cancelled ones, so any cita at all blocks
		// deletion.
		return em.createQuery("select count(c) from Cita c where c.actuacio.id = :a", Long.class)
				.setParameter("a", idActuacio).getSingleResult() == 0;
	}

	// Cites del tipus (tots si es null) que toquen el periode i compleixen els altres camps informats
	private Cerca cerca(CercaCitesModelBean f, String tipus) {
		// A null tipus skips the type filter. The period test is strict on both ends: with an
		// existing cita from 9:00 to 10:00 and a period from 10:00 to 11:00, 10:00 > 10:00 is
		// false, so touching intervals do not overlap. A missing start or end leaves that side
		// open.
		return new Cerca("select c", "from Cita c", "c").igual("c.tipusCita.codi", tipus)
				.igual("c.estat.codi", f.getCodiEstat()).igual("c.metge.id", f.getIdMetge())
				.igual("c.actuacio.codiActuacio", f.getCodiActuacio()).igual("c.metge.idServei", f.getIdServei())
				.condicio("exists (select s from Servei s where s.id = c.metge.idServei and s.divisio.id = ?)",
						f.getIdDivisio())
				.condicio("c.dataFi > ?", f.getDataInici()).condicio("c.dataInici < ?", f.getDataFi())
				.ordre("c.dataInici, c.id");
	}

	/**
	 * Only these four fields are set, so the rest of the form adds no filter.
	 */
	private static CercaCitesModelBean form(Long idMetge, Date dataInici, Date dataFi, String codiEstat) {
		CercaCitesModelBean f = new CercaCitesModelBean();
		f.setIdMetge(idMetge);
		f.setDataInici(dataInici);
		f.setDataFi(dataFi);
		f.setCodiEstat(codiEstat);
		return f;
	}

	private <T extends CitaDTO> List<T> llista(Cerca cerca, int first, int rows, DataCriteria<?> criteris,
			String codiIdioma, Supplier<T> nou) {
		List<T> result = new ArrayList<T>();
		for (Object o : cerca.llistar(em, first, rows, criteris)) {
			// Each Cita fills a fresh DTO from nou, so the caller chooses the subclass.
			result.add(CitaDTO.de((Cita) o, codiIdioma, nou.get()));
		}
		return result;
	}

	private List<CitaDTO> llista(Cerca cerca, String codiIdioma) {
		// No paging and no criteria, so every match is returned in the default order.
		return llista(cerca, 0, 0, null, codiIdioma, CitaDTO::new);
	}

	private List<BaseSearchResultDTO> files(int first, int rows, DataCriteria<? extends CercaCitesModelBean> c,
			String tipus) {
		// Elaboracions d'informes are returned as ElaboracioInfResultDTO, and every other type as
		// a plain CitaDTO.
		Supplier<CitaDTO> nou = "E".equals(tipus) ? ElaboracioInfResultDTO::new : CitaDTO::new;
		CercaCitesModelBean f = c.getConditions();
		return new ArrayList<BaseSearchResultDTO>(llista(cerca(f, tipus), first, rows, c, f.getCodiIdioma(), nou));
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> citaObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaCitesModelBean> c) {
		// The type comes from the form, so leaving it empty lists every type.
		return files(first, rows, c, c.getConditions().getCodiTipusCita());
	}

	@Transactional(readOnly = true)
	public int citaObtenirNumFilesAmbFiltreTr(DataCriteria<CercaCitesModelBean> c) {
		// The same filters as the matching list method, so the total and the pages agree.
		return cerca(c.getConditions(), c.getConditions().getCodiTipusCita()).comptar(em);
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> descansObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaDescansosModelBean> c) {
		return files(first, rows, c, "D");
	}

	@Transactional(readOnly = true)
	public int descansObtenirNumFilesAmbFiltreTr(DataCriteria<CercaDescansosModelBean> c) {
		return cerca(c.getConditions(), "D").comptar(em);
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> suportObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaSuportsModelBean> c) {
		return files(first, rows, c, "S");
	}

	@Transactional(readOnly = true)
	public int suportObtenirNumFilesAmbFiltreTr(DataCriteria<CercaSuportsModelBean> c) {
		return cerca(c.getConditions(), "S").comptar(em);
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> elaboracioInfObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaElaboracioInfModelBean> c) {
		return files(first, rows, c, "E");
	}

	@Transactional(readOnly = true)
	public int elaboracioInfObtenirNumFilesAmbFiltreTr(DataCriteria<CercaElaboracioInfModelBean> c) {
		return cerca(c.getConditions(), "E").comptar(em);
	}

	@Transactional(readOnly = true)
	public Long getCitesCercaCalendariCountTr(CercaCalendariModelBean f) {
		// The form is passed to cerca, so the calendar count uses the same filters as
		// getCitesCercaCalendariTr.
		return (long) cerca(f, f.getCodiTipusCita()).comptar(em);
	}

	@Transactional(readOnly = true)
	public List<CitaDTO> getCitesCercaCalendariTr(CercaCalendariModelBean f) {
		return llista(cerca(f, f.getCodiTipusCita()), f.getCodiIdioma());
	}

	// Cita del tipus indicat (de qualsevol si es null)
	private Cita cita(Long id, String tipus) {
		Cita c = id == null ? null : em.find(Cita.class, id);
		// A null id, a missing row and a cita of another type all raise the same "citaNoExisteix"
		// error.
		if (c == null || tipus != null && !tipus.equals(c.getTipusCita().getCodi())) {
			throw error("citaNoExisteix", id);
		}
		return c;
	}

	private void canvi(Cita c, String camp, Object abans, Object despres, Long idUsuari) {
		// Dates are written as dd/MM/yyyy HH:mm, and any other value is passed on as a String.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		historicBC.registrar("C", c.getId(), camp, abans instanceof Date ? df.format(abans) : (String) abans,
				despres instanceof Date ? df.format(despres) : (String) despres, idUsuari, null);
	}

	// Alta (sense id) o modificacio, amb historia, d'una cita del tipus; una cita no anul·lada no es pot
	// solapar amb cap altra del metge
	private Cita desar(CitaModelBean f, String tipus, Long idUsuari) {
		// An empty state means "PR". A cancelled ("AN") cita skips the overlap check entirely.
		EstatCita e = em.find(EstatCita.class, Utils.isBuit(f.getCodiEstat()) ? "PR" : f.getCodiEstat());
		// validateSaveCitaTr also fails when a date is missing or the start is not before the end,
		// and that case is reported as "citaSolapada" too. The form's own id is excluded so that
		// an update does not clash with itself.
		if (!"AN".equals(e.getCodi()) && !validateSaveCitaTr(f.getDataInici(), f.getDataFi(), f.getIdMetge(), f.getId())) {
			throw error("citaSolapada", f.getDataInici(), f.getDataFi());
		}
		// Validation runs before the cita is loaded, so an invalid period is reported ahead of a
		// wrong id or type.
		Cita c = f.getId() == null ? new Cita() : cita(f.getId(), tipus);
		Metge m = f.getIdMetge() == null ? null : em.find(Metge.class, f.getIdMetge());
		if (c.getId() == null) {
			// A new cita takes the fixed type, then the form's type, then "A". An existing cita
			// keeps its type.
			String t = tipus != null ? tipus : f.getCodiTipusCita();
			c.setTipusCita(em.find(TipusCita.class, Utils.isBuit(t) ? "A" : t));
		} else {
			// History is recorded before the setters below, while the entity still holds the old
			// values.
			canvi(c, "dataInici", c.getDataInici(), f.getDataInici(), idUsuari);
			canvi(c, "dataFi", c.getDataFi(), f.getDataFi(), idUsuari);
			canvi(c, "metge", CitaDTO.nom(c.getMetge()), CitaDTO.nom(m), idUsuari);
			canvi(c, "estat", c.getEstat().getCodi(), e.getCodi(), idUsuari);
		}
		c.setEstat(e);
		c.setMetge(m);
		c.setActuacio(f.getIdActuacio() == null ? null : em.find(Actuacio.class, f.getIdActuacio()));
		c.setDataInici(f.getDataInici());
		c.setDataFi(f.getDataFi());
		c.setObservacions(f.getObservacions());
		// Only new cites are persisted. An existing one is already managed, so its changes are
		// written when the transaction ends.
		if (c.getId() == null) {
			em.persist(c);
		}
		return c;
	}

	private <T extends CitaModelBean> T model(Cita c, T mb) {
		// Copies the DTO's properties with matching names into the model bean, then sets the type
		// code.
		BeanUtils.copyProperties(CitaDTO.de(c, null, new CitaDTO()), mb);
		mb.setCodiTipusCita(c.getTipusCita().getCodi());
		return mb;
	}

	private void esborrar(Long id, String tipus) {
		Cita c = cita(id, tipus);
		// Deletes the cita's history rows with a bulk query before removing the cita itself.
		em.createQuery("delete from HistoricCamp h where h.entitat = 'C' and h.idEntitat = :id").setParameter("id", id)
				.executeUpdate();
		em.remove(c);
	}

	@Transactional
	public Cita saveCitaTx(CitaModelBean f, Long idUsuari) {
		// With no fixed type, any cita can be updated here, and a new one gets the form's type.
		return desar(f, null, idUsuari);
	}

	@Transactional
	public void updateCitaTx(CitaModelBean f, Long idUsuari) {
		desar(f, null, idUsuari);
	}

	// Una cita per dia, de l'hora d'inici a l'hora de fi, des del dia d'inici fins al de fi
	@Transactional
	public void saveCitaDivisibleTx(CitaModelBean f, Long idUsuari) {
		Calendar dia = Calendar.getInstance();
		dia.setTime(f.getDataInici());
		Calendar fi = Calendar.getInstance();
		fi.setTime(f.getDataFi());
		// Each day from the start day up to the end is covered, and adding a day keeps the start's
		// time. For 3 March 9:00 to 5 March 14:00 this gives 3, 4 and 5 March, each from 9:00 to
		// 14:00.
		for (; dia.before(fi); dia.add(Calendar.DATE, 1)) {
			CitaModelBean p = new CitaModelBean();
			BeanUtils.copyProperties(f, p);
			p.setDataInici(dia.getTime());
			Calendar fiDia = (Calendar) dia.clone();
			// The end takes the hour and minute of the original end, and the seconds of the day's
			// start. If that hour is earlier than the start hour, the piece has an end before its
			// start and desar rejects it.
			fiDia.set(Calendar.HOUR_OF_DAY, fi.get(Calendar.HOUR_OF_DAY));
			fiDia.set(Calendar.MINUTE, fi.get(Calendar.MINUTE));
			p.setDataFi(fiDia.getTime());
			// Each day passes through desar, so each one is checked for overlaps on its own.
			desar(p, null, idUsuari);
		}
	}

	@Transactional
	public void deleteCitaTx(Long idCita) {
		esborrar(idCita, null);
	}

	@Transactional(readOnly = true)
	public CitaDTO getCitaTr(Long idCita) {
		return CitaDTO.de(cita(idCita, null), null, new CitaDTO());
	}

	@Transactional
	public Cita saveDescansTx(DescansModelBean f, Long idUsuari) {
		return desar(f, "D", idUsuari);
	}

	@Transactional
	public void updateDescansTx(DescansModelBean f, Long idUsuari) {
		desar(f, "D", idUsuari);
	}

	@Transactional
	public void deleteDescansTx(Long idCita) {
		esborrar(idCita, "D");
	}

	@Transactional(readOnly = true)
	public DescansModelBean getDescansTr(Long idCita) {
		return model(cita(idCita, "D"), new DescansModelBean());
	}

	@Transactional
	public Cita saveSuportTx(SuportModelBean f, Long idUsuari) {
		return desar(f, "S", idUsuari);
	}

	@Transactional
	public void updateSuportTx(SuportModelBean f, Long idUsuari) {
		desar(f, "S", idUsuari);
	}

	@Transactional
	public void deleteSuportTx(Long idCita) {
		esborrar(idCita, "S");
	}

	@Transactional(readOnly = true)
	public SuportModelBean getSuportTr(Long idCita) {
		return model(cita(idCita, "S"), new SuportModelBean());
	}

	@Transactional
	public Cita saveElaboracioInfTx(ElaboracioInfModelBean f, Long idUsuari) {
		return desar(f, "E", idUsuari);
	}

	@Transactional
	public void updateElaboracioInfTx(ElaboracioInfModelBean f, Long idUsuari) {
		desar(f, "E", idUsuari);
	}

	@Transactional
	public void deleteElaboracioInfTx(Long idCita) {
		esborrar(idCita, "E");
	}

	@Transactional(readOnly = true)
	public ElaboracioInfModelBean getElaboracioInfTr(Long idCita) {
		return model(cita(idCita, "E"), new ElaboracioInfModelBean());
	}

	// Cites no anul·lades del metge (de tots si es null) que se solapen amb el periode, llevat de la indicada
	private int solapades(Date dataInici, Date dataFi, Long idMetge, Long idCita) {
		// A null idCita becomes -1 so that the condition, and with it the exclusion of cancelled
		// cites, stays in the query. A null idMetge counts overlaps across all metges.
		return cerca(form(idMetge, dataInici, dataFi, null), null)
				.condicio("c.estat.codi <> 'AN' and c.id <> ?", idCita == null ? -1L : idCita).comptar(em);
	}

	@Transactional(readOnly = true)
	public boolean validateSaveCitaTr(Date dataInici, Date dataFi, Long idMetge, Long idCita) {
		// Without a metge only the dates are checked.
		return dataInici != null && dataFi != null && dataInici.before(dataFi)
				&& (idMetge == null || solapades(dataInici, dataFi, idMetge, idCita) == 0);
	}

	// Cert si la cita no coincideix amb cap altra del metge
	@Transactional(readOnly = true)
	public boolean validateCohincidenciaTr(Date dataInici, Date dataFi, Long idMetge) {
		// Nothing checks the dates here, so a null date leaves that side of the period open.
		return solapades(dataInici, dataFi, idMetge, null) == 0;
	}

	@Transactional(readOnly = true)
	public List<HistoricCampCitaDTO> obternirInfoHistoricCampCitaTr(Long idCita, String camp, String codiIdioma) {
		return historicBC.llegir("C", idCita, camp, codiIdioma, EstatCita.class, HistoricCampCitaDTO::new);
	}

	// El metge d'un usuari es el del seu DNI
	@Transactional(readOnly = true)
	public Long obtenirIdMetgeByIdUsuariTr(Long idUsuari) {
		// When several metges share the DNI, the lowest id wins; with none, null is returned.
		List<Long> l = em.createQuery("select m.id from Metge m, Usuari u where u.id = :u and m.identificacio = u.dniUsuari"
				+ " order by m.id", Long.class).setParameter("u", idUsuari).getResultList();
		return l.isEmpty() ? null : l.get(0);
	}

	// Filtre pel metge de l'usuari: cap si no hi ha usuari; cap cita si l'usuari no es metge
	private Long metgeUsuari(Long idUsuari) {
		Long m = idUsuari == null ? null : obtenirIdMetgeByIdUsuariTr(idUsuari);
		// A null user gives no metge filter. A user with no metge gives -1, which keeps the filter
		// in the query instead of letting it be dropped as empty.
		return m == null && idUsuari != null ? -1L : m;
	}

	// Cites programades del periode, del metge de l'usuari i de la divisio i servei, si s'informen
	private Cerca programades(Long idUsuari, Date dataInici, Date dataFi, Long idDivisio, Long idServei, String tipus) {
		// Only cites in state "PR" are counted or listed.
		CercaCitesModelBean f = form(metgeUsuari(idUsuari), dataInici, dataFi, "PR");
		f.setIdDivisio(idDivisio);
		f.setIdServei(idServei);
		return cerca(f, tipus);
	}

	@Transactional(readOnly = true)
	public int cercaCitesAJudiciTr(Long idUsuari, Date dataInici, Date dataFi, Long codiDivisio, Long codiServei,
			String codiIdioma) {
		return programades(idUsuari, dataInici, dataFi, codiDivisio, codiServei, "C").comptar(em);
	}

	// Les cites d'actuacions i de judici, que un altre metge pot fer
	@Transactional(readOnly = true)
	public List<CitaDTO> cercaCitesASubstituirTr(Long idUsuari, Date dataInici, Date dataFi, Long codiDivisio,
			Long codiServei, String codiIdioma) {
		return llista(programades(idUsuari, dataInici, dataFi, codiDivisio, codiServei, null)
				.condicio("c.tipusCita.codi in ('A', 'C')"), codiIdioma);
	}

	// Nombre de cites que ocupen el metge de l'usuari en el periode (0: disponible)
	@Transactional(readOnly = true)
	public int obtenirDisponibilitatTr(Long idUsuari, Date dataInici, Date dataFi) {
		// A null user gives a null metge, so cites of every metge are counted.
		return solapades(dataInici, dataFi, metgeUsuari(idUsuari), null);
	}

	@Transactional(readOnly = true)
	public List<CitaDTO> obtenirCitesTotesTr(Long idUsuari, Date dataInici, Date dataFi, String codiIdioma) {
		// Every type and state is included.
		return llista(cerca(form(metgeUsuari(idUsuari), dataInici, dataFi, null), null), codiIdioma);
	}

	@Transactional(readOnly = true)
	public List<CitaDTO> getGuardiesListTr(String codiTipusCita, String codiIdioma) {
		// With no end date only cites that have not yet ended are included, and a null type gives
		// all types.
		return llista(cerca(form(null, new Date(), null, "PR"), codiTipusCita), codiIdioma);
	}

	// Passa les cites al metge substitut, si no li coincideixen amb cap altra
	@Transactional
	public void updateCitaSubstitucionsTx(Long idUsuari, Long idMetge, List<CitaDTO> citesList) {
		Metge m = em.find(Metge.class, idMetge);
		for (CitaDTO d : citesList) {
			Cita c = cita(d.getId(), null);
			// Each cita is checked against the substitute's other cites, excluding itself. The
			// first overlap throws, after earlier cites in the list were already reassigned in
			// this transaction.
			if (solapades(c.getDataInici(), c.getDataFi(), idMetge, c.getId()) > 0) {
				throw error("citaSolapada", c.getDataInici(), c.getDataFi());
			}
			canvi(c, "metge", CitaDTO.nom(c.getMetge()), CitaDTO.nom(m), idUsuari);
			c.setMetge(m);
		}
	}

	// El metge vigent del mateix servei amb menys cites programades pendents
	@Transactional(readOnly = true)
	public MetgeResultDTO obtenirMetgesSubstitutsTr(Long idUsuari) {
		Long propi = obtenirIdMetgeByIdUsuariTr(idUsuari);
		Metge jo = propi == null ? null : em.find(Metge.class, propi);
		// A null own metge becomes -1 so that the "vigent" filter is kept, and the servei filter
		// is then dropped.
		List<Metge> metges = new Cerca("select m", "from Metge m", "m")
				.condicio("m.vigent = true and m.id <> ?", propi == null ? -1L : propi)
				.igual("m.idServei", jo == null ? null : jo.getIdServei()).ordre("m.id").llistar(em, 0, 0, null);
		Date ara = new Date();
		// Runs one count of programmed, unfinished cites per candidate. Stream.min keeps the first
		// minimum, so ties go to the lowest id, and an empty list gives null.
		return metges.stream().min(Comparator.comparingInt((Metge m) -> cerca(form(m.getId(), ara, null, "PR"), null).comptar(em)))
				.map(m -> new MetgeResultDTO(m.getId(), m.getIdGPP(), m.getIdentificacio(), m.getNom(),
						m.getPrimerCognom(), m.getSegonCognom(), m.isColegiat(), m.isVigent()))
				.orElse(null);
	}

	// Una actuacio nomes pot tenir una citacio a judici no anul·lada
	@Transactional(readOnly = true)
	public boolean validaNumCitaJudiciTr(Long idActuacio) {
		// A null idActuacio drops this whole condition, and then every judici cita is counted.
		return cerca(new CercaCitesModelBean(), "C").condicio("c.actuacio.id = ? and c.estat.codi <> 'AN'", idActuacio)
				.comptar(em) == 0;
	}

	// Les actuacions de tipus amb cites de judici (C)
	@Transactional(readOnly = true)
	public boolean validaTipusCitaJudiciTr(Long idActuacio) {
		Actuacio a = em.find(Actuacio.class, idActuacio);
		// A missing actuacio counts as not valid.
		return a != null && "C".equals(a.getTipusActuacio().getCodiTipusCita());
	}

	// Cita o tasca de l'actuacio; per defecte, del seu metge
	private CitaModelBean tasca(ActuacioModelBean mb) {
		CitaModelBean f = mb.getCita();
		f.setIdActuacio(mb.getActuacio().getId());
		// This changes the cita bean inside mb, adding the actuacio id and, when none is set, the
		// actuacio's metge.
		f.setIdMetge(f.getIdMetge() != null ? f.getIdMetge() : mb.getActuacio().getIdMetge());
		return f;
	}

	@Transactional
	public CitaDTO saveCitaTasquesTx(ActuacioModelBean mb, Long idUsuari, String codiIdioma) {
		CitaModelBean f = tasca(mb);
		// Only a judici cita is limited to one per actuacio; the check runs before saving.
		if ("C".equals(f.getCodiTipusCita()) && !validaNumCitaJudiciTr(f.getIdActuacio())) {
			throw error("citaJudiciExistent", mb.getActuacio().getCodiActuacio());
		}
		return CitaDTO.de(desar(f, null, idUsuari), codiIdioma, new CitaDTO());
	}

	@Transactional
	public void updateCitaTasquesTx(ActuacioModelBean mb, Long idUsuari) {
		desar(tasca(mb), null, idUsuari);
	}

	// Les programades futures de l'actuacio (del metge, si s'indica) s'anul·len o passen al seu metge actual, si no li
	// coincideixen amb cap altra
	@Transactional
	public void anulaCitasFuturasTx(Long idMetge, Long idActuacio, boolean volAnular) {
		// Since cerca tests only the end date against now, "future" covers cites still in
		// progress.
		for (Object o : cerca(form(idMetge, new Date(), null, "PR"), null).igual("c.actuacio.id", idActuacio)
				.llistar(em, 0, 0, null)) {
			Cita c = (Cita) o;
			Metge m = c.getActuacio().getMetge();
			if (volAnular) {
				// History is recorded with no user.
				canvi(c, "estat", "PR", "AN", null);
				c.setEstat(em.find(EstatCita.class, "AN"));
			} else {
				// When the actuacio has no metge, the overlap check is skipped and the cita is
				// left without a metge.
				if (m != null && solapades(c.getDataInici(), c.getDataFi(), m.getId(), c.getId()) > 0) {
					throw error("citaSolapada", c.getDataInici(), c.getDataFi());
				}
				canvi(c, "metge", CitaDTO.nom(c.getMetge()), CitaDTO.nom(m), null);
				c.setMetge(m);
			}
		}
	}

	// Cites del metge i/o de l'actuacio al periode (nomes les de judici, si es demana) de la divisio
	@Transactional(readOnly = true)
	public List<CitaDTO> getTasquesTr(String codiActuacio, Long idMetge, Date dataInici, Date dataFi, boolean judici,
			Long idDivisio, String codiIdioma) {
		CercaCitesModelBean f = form(idMetge, dataInici, dataFi, null);
		f.setCodiActuacio(codiActuacio);
		f.setIdDivisio(idDivisio);
		// With judici false, every type is listed.
		return llista(cerca(f, judici ? "C" : null), codiIdioma);
	}
}
