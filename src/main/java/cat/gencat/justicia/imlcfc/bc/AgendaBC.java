/*
 * Keeps each doctor's agenda settings, keyed by user id: one parameter row, weekly hour blocks and
 * a resolution time per action type. It also answers the web-service query for free start times.
 * Save and update share private helpers that validate first, swap associations for the loaded
 * entities and only then merge, so a rejected row throws a business exception before anything is
 * written. The web service gathers the free slots of every requested doctor into one sorted set.
 * For each day it walks the matching citation blocks in steps of the resolution time and jumps
 * past appointments whose state is not 'AN'.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetge;
import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetgeBloc;
import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetgeResol;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.entity.Metge;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ConsultaAgendaMetge;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornAgendaMetge;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component de l'agenda dels metges: parametres, blocs de treball setmanals i temps de resolucio
 * per tipus d'actuacio, i hores lliures per al servei web.
 */
@Component
public class AgendaBC {

	@PersistenceContext
	private EntityManager em;

	@Autowired
	private UsuariBC usuariBC;

	/**
	 * Every agenda business error carries a message key under the "jsf.agenda.msg." prefix, plus
	 * the given arguments for the message text.
	 */
	private static JusticiaBusinessException error(String clau, Object... args) {
		return new JusticiaBusinessException("jsf.agenda.msg." + clau, "4", args);
	}

	/**
	 * Generic lookup of every row of an entity owned by a user. The entity name comes from the
	 * class, and the order clause is pasted into the JPQL as given, so callers pass only fixed
	 * field lists.
	 */
	private <T> List<T> llista(Class<T> classe, long idUsuari, String ordre) {
		return em.createQuery("select e from " + classe.getSimpleName() + " e where e.idUsuari = :u order by " + ordre,
				classe).setParameter("u", idUsuari).getResultList();
	}

	// L'entitat referenciada desada, o null si la referencia no te identificador
	@SuppressWarnings("unchecked")
	private <T> T ref(T o) {
		// Replaces an association filled in from a form with the entity loaded by its identifier,
		// so the later merge links to the stored row. A null object or one with no identifier
		// becomes null, and an identifier with no stored row also gives null from find.
		Object id = o == null ? null : em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(o);
		return id == null ? null : (T) em.find(o.getClass(), id);
	}

	// Els parametres desats o, si no n'hi ha, uns de nous per defecte
	@Transactional(readOnly = true)
	public AgenParamMetge getAgenParamMetgeTr(long idUsuari) {
		// Sorting by id makes the oldest row win if a user has more than one. The user id is set
		// even on a new object, so saving it later ties it to the user.
		List<AgenParamMetge> l = llista(AgenParamMetge.class, idUsuari, "e.id");
		AgenParamMetge p = l.isEmpty() ? new AgenParamMetge() : l.get(0);
		p.setIdUsuari(idUsuari);
		return p;
	}

	@Transactional
	public void updateAgendaMetgeTx(AgenParamMetge agenParamMetge) {
		// merge returns a managed copy. Writing its id back onto the caller's object means that
		// saving the same object again updates that row instead of inserting a new one.
		agenParamMetge.setId(em.merge(agenParamMetge).getId());
	}

	@Transactional(readOnly = true)
	public List<AgenParamMetgeBloc> getAgenParamMetgeBlocsTr(long idUsuari) {
		return llista(AgenParamMetgeBloc.class, idUsuari, "e.codiDia, e.horaIni");
	}

	@Transactional(readOnly = true)
	public AgenParamMetgeBloc getAgenParamMetgeBlocTr(long idBloc) {
		return em.find(AgenParamMetgeBloc.class, idBloc);
	}

	// Un bloc (hores "HH:mm") no pot tocar cap altre bloc del mateix tipus del metge el mateix dia
	@Transactional(readOnly = true)
	public boolean validateRangHoresBlocsTr(String horaIni, String horaFi, String codiDia, Long idBloc, long idUsuari,
			String codiTipusBloc) {
		// Hours are compared as strings, which orders zero-padded "HH:mm" correctly ("09:00" <
		// "10:00"). The overlap test is strict, so 09:00–10:00 and 10:00–11:00 are not counted as
		// overlapping. A null block id becomes -1, so a new block is checked against every stored
		// one. A null type drops the type filter. Cerca skips a condition when any of its values
		// is blank, so a blank day drops the whole user, day and hours condition.
		return horaIni != null && horaFi != null && horaIni.compareTo(horaFi) < 0
				&& new Cerca("select b", "from AgenParamMetgeBloc b", "b").igual("b.tipusBloc.codi", codiTipusBloc)
						.condicio("b.idUsuari = ? and b.codiDia = ? and b.id <> ? and b.horaIni < ? and b.horaFi > ?",
								idUsuari, codiDia, idBloc == null ? -1L : idBloc, horaFi, horaIni)
						.comptar(em) == 0;
	}

	private void desarBloc(AgenParamMetgeBloc b) {
		// Validation runs before any association is resolved, so an overlapping block is rejected
		// with its day and hours and nothing is merged.
		if (!validateRangHoresBlocsTr(b.getHoraIni(), b.getHoraFi(), b.getCodiDia(), b.getId(), b.getIdUsuari(),
				b.getTipusBloc() == null ? null : b.getTipusBloc().getCodi())) {
			throw error("blocSolapat", b.getCodiDia(), b.getHoraIni(), b.getHoraFi());
		}
		// Each association is reloaded by id so that the merge points at stored rows rather than
		// at form copies.
		b.setTipusBloc(ref(b.getTipusBloc()));
		b.setTipusActuacio(ref(b.getTipusActuacio()));
		b.setMunicipi(ref(b.getMunicipi()));
		b.setOrganJudicial(ref(b.getOrganJudicial()));
		em.merge(b);
	}

	@Transactional
	public void saveAgendaMetgeBlocTx(AgenParamMetgeBloc agenParamMetgeBloc) {
		desarBloc(agenParamMetgeBloc);
	}

	@Transactional
	public void updateAgendaMetgeBlocTx(AgenParamMetgeBloc agenParamMetgeBloc) {
		desarBloc(agenParamMetgeBloc);
	}

	@Transactional
	public void deleteBlocTx(long idBloc) {
		em.remove(em.find(AgenParamMetgeBloc.class, idBloc));
	}

	@Transactional(readOnly = true)
	public List<AgenParamMetgeResol> getAgenParamMetgeResolsTr(long idUsuari) {
		return llista(AgenParamMetgeResol.class, idUsuari, "e.id");
	}

	@Transactional(readOnly = true)
	public AgenParamMetgeResol getAgenParamMetgeResolTr(long idTempsResol) {
		return em.find(AgenParamMetgeResol.class, idTempsResol);
	}

	// Un sol temps per metge i tipus d'actuacio
	@Transactional(readOnly = true)
	public boolean validateTempsActuacioUsuariTr(String tipusActuacio, long idUsuari, Long idTempsResol) {
		// Counts the user's other rows for the same action type; -1 for a new row excludes
		// nothing. A blank type makes Cerca drop the whole condition, so every stored row is
		// counted.
		return new Cerca("select r", "from AgenParamMetgeResol r", "r")
				.condicio("r.tipusActuacio.codi = ? and r.idUsuari = ? and r.id <> ?", tipusActuacio, idUsuari,
						idTempsResol == null ? -1L : idTempsResol)
				.comptar(em) == 0;
	}

	@Transactional(readOnly = true)
	public Long getTempsMinActuacioTr(String tipusActuacio) {
		TipusActuacio t = em.find(TipusActuacio.class, tipusActuacio);
		// Returns null when the action type code is unknown. Callers treat null as "no minimum"
		// when saving and as "no time" in the web service.
		return t == null ? null : t.getTempsMinim();
	}

	// El temps no pot ser inferior al minim del tipus
	private void desarResol(AgenParamMetgeResol r) {
		// The type is resolved first, so a type whose id finds no row becomes null and is rejected
		// below.
		r.setTipusActuacio(ref(r.getTipusActuacio()));
		String tipus = r.getTipusActuacio() == null ? null : r.getTipusActuacio().getCodi();
		Long min = tipus == null ? null : getTempsMinActuacioTr(tipus);
		// A row is rejected when it has no type or no time, when the time is below the type's
		// minimum, or when the user already has a row for that type. For example, a minimum of 30
		// and a time of 20 fails; with no minimum, any time passes this part.
		if (tipus == null || r.getTemps() == null || min != null && r.getTemps() < min
				|| !validateTempsActuacioUsuariTr(tipus, r.getIdUsuari(), r.getId())) {
			throw error("tempsResolNoValid", tipus, r.getTemps());
		}
		em.merge(r);
	}

	@Transactional
	public void saveAgendaMetgeResolTx(AgenParamMetgeResol agenParamMetgeResol) {
		desarResol(agenParamMetgeResol);
	}

	@Transactional
	public void updateAgendaMetgeResolTx(AgenParamMetgeResol agenParamMetgeResol) {
		desarResol(agenParamMetgeResol);
	}

	@Transactional
	public void deleteTempsResolTx(long idTempsResol) {
		em.remove(em.find(AgenParamMetgeResol.class, idTempsResol));
	}

	private static JusticiaSystemException errorWS(String missatge) {
		// Web-service errors are raised as a system exception that wraps a business exception
		// built from the plain message.
		return JusticiaSystemException.createSystemException(new JusticiaBusinessException(missatge, "-2"));
	}

	// Servei web: hores d'inici lliures del metge entre les dues dates per al tipus d'actuacio. Es recorren els
	// blocs de cites (C) del metge per al tipus o sense tipus, en passos del seu temps per al tipus (o del minim
	// del tipus), saltant les cites no anul·lades que ja te
	@Transactional(readOnly = true)
	public RetornAgendaMetge serveiAgendaMetgeTr(ConsultaAgendaMetge in) {
		String tipus = in.getCodiTipusActuacio();
		// Sense metge, l'agenda del llistat de metges vigents
		List<Metge> metges = in.isSetId() ? Collections.singletonList(em.find(Metge.class, in.getId()))
				: em.createQuery("select m from Metge m where m.vigent = true", Metge.class).getResultList();
		// A doctor id with no row yields a null list element, so it fails here together with a
		// missing type or date.
		if (metges.contains(null) || Utils.isBuit(tipus) || in.getDataInici() == null || in.getDataFi() == null) {
			throw errorWS("Cal el metge, el tipus d'actuacio i les dates de la consulta");
		}
		RetornAgendaMetge ret = RetornAgendaMetge.Factory.newInstance();
		ret.setCodiError(0);
		// The sorted set merges identical times found for several doctors and hands them back in
		// ascending order.
		TreeSet<Long> lliures = new TreeSet<Long>();
		for (Metge m : metges) {
			afegirHoresLliures(m, tipus, in, lliures);
		}
		for (Long t : lliures) {
			// Each time is returned as a Calendar in the JVM's default time zone.
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(t);
			ret.addData(c);
		}
		return ret;
	}

	// Hores d'inici lliures del metge: blocs citables del tipus, pas del temps de resolucio, sense les cites
	private void afegirHoresLliures(Metge m, String tipus, ConsultaAgendaMetge in, TreeSet<Long> lliures) {
		// A doctor with no user gets -1, which is then used as the user id in every lookup below.
		Long u = usuariBC.obtenirIdUsuariByIdMetgeTr(m.getId());
		long idUsuari = u == null ? -1L : u;
		List<AgenParamMetgeResol> resol = new Cerca("select r", "from AgenParamMetgeResol r", "r")
				.condicio("r.idUsuari = ? and r.tipusActuacio.codi = ?", idUsuari, tipus).llistar(em, 0, 0, null);
		// The doctor's own time for the type wins; otherwise the type's minimum is used. This
		// check runs before the active-agenda test, so a type with no time fails the whole query
		// even for a doctor whose agenda is off.
		Long temps = resol.isEmpty() ? getTempsMinActuacioTr(tipus) : resol.get(0).getTemps();
		if (temps == null || temps <= 0) {
			throw errorWS("El tipus d'actuacio " + tipus + " no te temps de resolucio");
		}
		if (!getAgenParamMetgeTr(idUsuari).isAgendaActiva()) {
			return;
		}
		// The time is in minutes, so 30 gives a slot of 1,800,000 ms.
		long ini = in.getDataInici().getTimeInMillis(), fi = in.getDataFi().getTimeInMillis(), durada = temps * 60000L;
		// Only appointments that overlap the queried range are loaded, skipping state 'AN'. They
		// are then matched against the candidate slots in memory.
		List<Cita> cites = new Cerca("select c", "from Cita c", "c").condicio(
				"c.metge.id = ? and c.estat.codi <> 'AN' and c.dataFi > ? and c.dataInici < ?", m.getId(),
				in.getDataInici().getTime(), in.getDataFi().getTime()).llistar(em, 0, 0, null);
		// Loads this user's citation blocks ('C') that have no action type or have the queried
		// one. The left join is what keeps the untyped blocks.
		List<AgenParamMetgeBloc> blocs = new Cerca("select b", "from AgenParamMetgeBloc b left join b.tipusActuacio t", "b")
				.condicio("b.idUsuari = ? and b.tipusBloc.codi = 'C' and (t is null or t.codi = ?)", idUsuari, tipus)
				.llistar(em, 0, 0, null);
		// The day cursor starts from the query's start date, with its time taken from "00:00" and
		// seconds and milliseconds cleared. It then moves one calendar day at a time while it is
		// before the end.
		Calendar dia = (Calendar) in.getDataInici().clone();
		Utils.addCalendarHour(dia, "00:00");
		dia.set(Calendar.SECOND, 0);
		dia.set(Calendar.MILLISECOND, 0);
		for (; dia.getTimeInMillis() < fi; dia.add(Calendar.DATE, 1)) {
			// Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7, which is compared with
			// each block's day code. Monday (2) gives (2+5)%7+1 = 1, and Sunday (1) gives 7.
			String codiDia = String.valueOf((dia.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
			for (AgenParamMetgeBloc b : blocs) {
				if (!codiDia.equals(b.getCodiDia())) {
					continue;
				}
				// The block end is read first, then the same calendar is moved to the block start,
				// both on the current day.
				Calendar h = (Calendar) dia.clone();
				Utils.addCalendarHour(h, b.getHoraFi());
				long fiBloc = h.getTimeInMillis();
				Utils.addCalendarHour(h, b.getHoraIni());
				// Worked example: block 09:00–11:00, 30-minute slots and an appointment
				// 09:15–09:45. The 09:00 slot overlaps, so t jumps to 09:45. The 09:45 and 10:15
				// slots are free and kept. A 10:45 slot would end at 11:15, past the block, so the
				// loop stops.
				for (long t = h.getTimeInMillis(); t + durada <= fiBloc;) {
					final long t0 = t;
					// An appointment overlaps the slot [t, t+durada) when it starts before the
					// slot ends and ends after the slot starts. The lambda needs the effectively
					// final copy t0.
					Cita c = cites.stream().filter(x -> x.getDataInici().getTime() < t0 + durada
							&& x.getDataFi().getTime() > t0).findFirst().orElse(null);
					if (c != null) {
						// An overlapping appointment always ends after t, so the jump always moves
						// forward and the loop ends. The next slot starts at the appointment's
						// end, not on the block's original grid.
						t = c.getDataFi().getTime();
					} else {
						// Slots on the first or last day that fall partly outside the queried
						// instants are not kept, but they still advance the cursor.
						if (t >= ini && t + durada <= fi) {
							lliures.add(t);
						}
						t += durada;
					}
				}
			}
		}
	}
}
