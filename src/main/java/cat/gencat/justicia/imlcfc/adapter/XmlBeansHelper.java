/*
 * Translates court web-service XML messages into search forms, unsaved entities and documents, and
 * turns peticions with their actuacions back into reply XML. Checks go through cal, which throws
 * the -2 error built by errorWS; missing peticions give -3 and unreadable attachments -4. Codes in
 * the messages are resolved to entities through the injected EntityManager by ref, so an unknown
 * non-blank code also fails with -2. procedimentXmlToDto reads the procediment without checks and
 * relies on validateLlistatPeticions having run first.
 */
package cat.gencat.justicia.imlcfc.adapter;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.bc.DocumentBC;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.LlistatPeticionsElemWSDTO;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.EstatActuacio;
import cat.gencat.justicia.imlcfc.model.entity.Metge;
import cat.gencat.justicia.imlcfc.model.entity.Municipi;
import cat.gencat.justicia.imlcfc.model.entity.OrganJudicial;
import cat.gencat.justicia.imlcfc.model.entity.Peticio;
import cat.gencat.justicia.imlcfc.model.entity.Referencia;
import cat.gencat.justicia.imlcfc.model.entity.Servei;
import cat.gencat.justicia.imlcfc.model.entity.Subjecte;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacio;
import cat.gencat.justicia.imlcfc.model.entity.TipusProcediment;
import cat.gencat.justicia.imlcfc.model.form.CercaPeticioModelBean;
import cat.gencat.justicia.imlcfc.model.form.PeticioWSModelBean;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ActuacioRet;
import cat.gencat.justicia.imlcfc.model.xmlbeans.AdjuntPeticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.AltaPeticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Atestat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.CanviPro;
import cat.gencat.justicia.imlcfc.model.xmlbeans.LlistatPeticions;
import cat.gencat.justicia.imlcfc.model.xmlbeans.PeticioRet;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Prioritat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Procediment;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ProcedimentLlistat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ProcedimentOrigen;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetPeti;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;

// Conversions entre els missatges XML del servei web dels jutjats i el model
@Component
public class XmlBeansHelper {

	@PersistenceContext
	private EntityManager em;

	// Error que el servei web retorna al jutjat amb el codi i el missatge (-2 peticio no valida, -3 peticio o
	// actuacio inexistent, -4 adjunt il·legible)
	public static JusticiaSystemException errorWS(String codi, String missatge) {
		// The business exception carries the message as key, along with the code;
		// createSystemException makes the code the system key and the message its missatge.
		return JusticiaSystemException.createSystemException(new JusticiaBusinessException(missatge, codi));
	}

	/**
	 * Throws the -2 error when the condition is false; otherwise does nothing.
	 */
	private static void cal(boolean valid, String missatge) {
		if (!valid) {
			throw errorWS("-2", missatge);
		}
	}

	/**
	 * Returns true only when Utils.isBuit rejects none of the values; with no arguments it returns
	 * true.
	 */
	private static boolean ple(String... valors) {
		for (String v : valors) {
			if (Utils.isBuit(v)) {
				return false;
			}
		}
		return true;
	}

	public void validateLlistatPeticions(LlistatPeticions in) {
		ProcedimentLlistat p = in.getProcediment();
		cal(in.getUsuari() != null && ple(in.getUsuari().getOrigen()), "Cal l'usuari amb el seu origen");
		cal(p != null && ple(p.getCodiOrgan(), p.getCodiProcediment(), p.getNumProcediment(), p.getAnyProcediment()),
				"Cal el procediment: organ, tipus, numero i any");
		// String.matches tests the whole text, so only exactly CAT or CAS passes, and a missing
		// idioma is allowed.
		cal(in.getIdioma() == null || in.getIdioma().matches("CAT|CAS"), "Idioma no valid: " + in.getIdioma());
	}

	public CercaPeticioModelBean procedimentXmlToDto(LlistatPeticions in) {
		// There are no null checks here: a missing procediment throws NullPointerException unless
		// validateLlistatPeticions has rejected it first.
		ProcedimentLlistat p = in.getProcediment();
		CercaPeticioModelBean f = new CercaPeticioModelBean();
		f.setCodiOrganJudicial(p.getCodiOrgan());
		f.setCodiProcediment(p.getCodiProcediment());
		f.setNumProcediment(p.getNumProcediment());
		f.setAnyProcediment(p.getAnyProcediment());
		return f;
	}

	private static Calendar calendari(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c;
	}

	// Temis (origen T) no rep les actuacions cancel·lades
	public RetPeti peticionsEntitiesToXml(List<LlistatPeticionsElemWSDTO> peticions, String idioma, String origen) {
		// Produces one PeticioRet per input element, with its state described in the requested
		// idioma and its actuacions nested under it.
		RetPeti ret = RetPeti.Factory.newInstance();
		for (LlistatPeticionsElemWSDTO e : peticions) {
			Peticio p = e.getPeticio();
			PeticioRet x = ret.addNewPeticio();
			x.setIdPeticio(p.getId());
			x.setCodiPeticio(p.getCodiPeticio());
			x.setEstat(Referencia.desc(p.getEstat(), idioma));
			x.setDataAlta(calendari(p.getDataAlta()));
			for (Actuacio a : e.getActuacions()) {
				// Only the pair of origen T and estat CA is skipped; for example, origen T with
				// estat OB, or any other origen with CA, is included.
				if (!"T".equals(origen) || !"CA".equals(a.getEstatActuacio().getCodi())) {
					ActuacioRet y = x.addNewActuacio();
					y.setIdActuacio(a.getId());
					y.setCodiActuacio(a.getCodiActuacio());
					y.setCodiTipusActuacio(a.getTipusActuacio().getCodi());
					y.setEstat(Referencia.desc(a.getEstatActuacio(), idioma));
					Metge m = a.getMetge();
					if (m != null) {
						y.setMetge(Utils.getNomComplet(m.getNom(), m.getPrimerCognom(), m.getSegonCognom()));
					}
				}
			}
		}
		return ret;
	}

	// Adjunts dins del missatge o, si no, llegits de la carpeta de Temis (aquests s'esborren despres de l'alta)
	public List<DocumentacioDTO> adjuntXmlToDto(AltaPeticio in) {
		List<DocumentacioDTO> l = new ArrayList<DocumentacioDTO>();
		for (AdjuntPeticio x : in.getAdjuntPeticioArray()) {
			DocumentacioDTO d = new DocumentacioDTO();
			d.setDescripcio(x.getDescripcioDoc());
			// Inline content is marked N so it is not deleted. For a Temis attachment the ubicacio
			// serves as both file name and path, and IndEsborrar stays unset.
			if (x.isSetContingut()) {
				d.setDocumentName(x.getNomDocument());
				d.setContingut(x.getContingut());
				d.setIndEsborrar("N");
			} else {
				d.setDocumentName(x.getUbicacio());
				try {
					d.setContingut(Files.readAllBytes(DocumentBC.fitxerTemis(x.getUbicacio())));
				} catch (Exception e) {
					// Any failure resolving or reading the file becomes the -4 error; the
					// underlying exception is not kept as cause.
					throw errorWS("-4", "No es pot llegir l'adjunt " + x.getUbicacio() + " de Temis");
				}
			}
			// The MIME type is guessed from the name's extension and is null when the extension is
			// unknown.
			d.setMimeType(URLConnection.guessContentTypeFromName(d.getDocumentName()));
			l.add(d);
		}
		return l;
	}

	// Referencia pel codi; null si no n'hi ha
	private <T> T ref(Class<T> classe, Object codi, String nom) {
		// A null or blank code means no reference, so optional fields stay empty. A non-blank code
		// that is not found fails with -2 naming the field.
		if (codi == null || Utils.isBuit(codi.toString())) {
			return null;
		}
		T t = em.find(classe, codi);
		cal(t != null, nom + " no valid: " + codi);
		return t;
	}

	private static Boolean sn(String valor) {
		// Null stays null, S gives true and any other value gives false.
		return valor == null ? null : "S".equals(valor);
	}

	// Actuacio oberta (sense desar) de la peticio existent o d'una de nova amb les dades del missatge. El metge
	// que demana el jutjat s'hi posa si es vigent i d'una area que dona servei al jutjat
	public Actuacio actuacioXmlToEntity(AltaPeticio in, boolean ambPeticio) {
		// The tipus is checked twice: first that the element exists, then that its code was
		// non-blank, since ref returns null for a blank code.
		cal(in.getTipusActuacio() != null, "Cal el tipus d'actuacio");
		Actuacio a = new Actuacio();
		a.setTipusActuacio(ref(TipusActuacio.class, in.getTipusActuacio().getCodiTipusActuacio(), "Tipus d'actuacio"));
		cal(a.getTipusActuacio() != null, "Cal el tipus d'actuacio");
		String servei = in.getTipusActuacio().getCodiServei();
		// A blank servei takes the tipus default. An all-digit value is looked up by id, so 12
		// finds Servei 12. Anything else is matched on codi, taking the first result or failing
		// with -2.
		a.setServei(Utils.isBuit(servei) ? a.getTipusActuacio().getServei() : servei.matches("\\d+")
				? ref(Servei.class, Long.valueOf(servei), "Servei")
				: primer(em.createQuery("select s from Servei s where s.codi = :c", Servei.class).setParameter("c", servei)
						.getResultList(), "Servei no valid: " + servei));
		// Every actuacio built here starts open (OB); altaActuacioWSTx moves it to AS when a metge
		// is set.
		a.setEstatActuacio(em.find(EstatActuacio.class, "OB"));
		// novaPeticio never returns null, so the -3 error only fires for an unknown idPeticio.
		Peticio p = ambPeticio ? em.find(Peticio.class, in.getIdPeticio()) : novaPeticio(in);
		if (p == null) {
			throw errorWS("-3", "No existeix la peticio " + in.getIdPeticio());
		}
		// The trial date is written to the existing or the new peticio alike.
		if (in.isSetDataJudici()) {
			p.setDataJudici(in.getDataJudici().getTime());
		}
		a.setPeticio(p);
		// A non-positive idMetge means no metge was requested. The query keeps the metge only if
		// it is vigent and linked by DNI to an active user in an active area serving the peticio's
		// organ. No match leaves the actuacio unassigned, without error.
		if (in.getIdMetge() > 0) {
			List<Metge> m = em.createQuery("select m from Metge m, Usuari u, UsuariArea ua, AreaOrganJudicial ao where"
					+ " m.id = :m and m.vigent = true and u.dniUsuari = m.identificacio and u.actiu = true and ua.usuari = u"
					+ " and ao.area = ua.area and ao.area.actiu = true and ao.organJudicial = :o", Metge.class)
					.setParameter("m", in.getIdMetge()).setParameter("o", p.getOrganJudicial()).getResultList();
			a.setMetge(m.isEmpty() ? null : m.get(0));
		}
		return a;
	}

	/**
	 * Returns the first element, or throws -2 with the message when the list is empty.
	 */
	private static <T> T primer(List<T> l, String missatge) {
		cal(!l.isEmpty(), missatge);
		return l.get(0);
	}

	/**
	 * Builds an unsaved peticio. Only the organ is required; tipus de procediment, municipi and
	 * entity type may be blank but must exist when given.
	 */
	private Peticio novaPeticio(AltaPeticio in) {
		Procediment pr = in.getProcediment();
		cal(pr != null && ple(pr.getCodiOrgan()), "Cal el procediment amb el seu organ judicial");
		Peticio p = new Peticio();
		p.setOrganJudicial(ref(OrganJudicial.class, pr.getCodiOrgan(), "Organ judicial"));
		p.setTipusProcediment(ref(TipusProcediment.class, pr.getCodiProcediment(), "Procediment"));
		p.setNumProcediment(pr.getNumProcediment());
		p.setAnyProcediment(pr.getAnyProcediment());
		p.setNig(pr.getNIG());
		p.setCodiDelicte(in.getCodiDelicte());
		p.setInformacioAddicional(in.getInformacioAddicional());
		if (in.getInfGuardia() != null) {
			// Any guardia value other than S gives false; dataFets is set only when present in the
			// message.
			p.setGuardia("S".equals(in.getInfGuardia().getGuardia()));
			p.setDataFets(in.getInfGuardia().isSetDataFets() ? in.getInfGuardia().getDataFets().getTime() : null);
		}
		Prioritat pri = in.getPrioritat();
		if (pri != null) {
			p.setJurat(sn(pri.getJurat()));
			p.setExcarcerat(sn(pri.getExcarcerat()));
			p.setVido(sn(pri.getVido()));
			p.setMenors(sn(pri.getMenors()));
			p.setInterpret(sn(pri.getInterpret()));
		}
		Atestat at = in.getAtestat();
		if (at != null) {
			p.setNumeroAtestat(at.isSetNumeroAtestat() ? at.getNumeroAtestat() : null);
			p.setAnyAtestat(at.isSetAnyAtestat() ? at.getAnyAtestat() : null);
			p.setMunicipiAtestat(ref(Municipi.class, at.getCodiPoblacio(), "Poblacio"));
			String ent = at.getCodiTipusEntitat();
			// A non-blank entity type must exist as a value of list ENTITAT; a blank one passes
			// and is stored as given.
			cal(Utils.isBuit(ent) || !em.createQuery("select v from ValorLlista v where v.llista = 'ENTITAT' and v.codi = :c")
					.setParameter("c", ent).getResultList().isEmpty(), "Tipus d'entitat no valid: " + ent);
			p.setCodiTipusEntitat(ent);
		}
		cat.gencat.justicia.imlcfc.model.xmlbeans.Subjecte x = in.getSubjecte();
		// A subjecte is attached only when the message gives a name or an identification.
		if (x != null && !(Utils.isBuit(x.getNom()) && Utils.isBuit(x.getIdentificacio()))) {
			// L'historial indicat o el de la mateixa identificacio; si no n'hi ha, un de nou en donar d'alta
			List<Subjecte> l = em.createQuery("select s from Subjecte s where s.codiHistoria = :h or s.identificacio = :i"
					+ " and s.tipusIdentificacio = :t order by s.id", Subjecte.class).setParameter("h", x.getCodiHistoria())
					.setParameter("i", x.getIdentificacio()).setParameter("t", x.getCodiTipusIdentificacio()).getResultList();
			// JPQL AND binds tighter than OR, so the query matches the given codiHistoria, or the
			// same identificacio with the same tipus, and the lowest id wins. A matched subjecte
			// is reused unchanged; the message's personal data only fills a new one of tipus P.
			Subjecte s = l.isEmpty() ? new Subjecte() : l.get(0);
			if (l.isEmpty()) {
				s.setTipus("P");
				s.setNom(x.getNom());
				s.setCognom1(x.getPrimerCognom());
				s.setCognom2(x.getSegonCognom());
				s.setTipusIdentificacio(x.getCodiTipusIdentificacio());
				s.setIdentificacio(x.getIdentificacio());
				s.setSexe(x.getCodiSexe());
				s.setDataNaixement(x.isSetDataNaixement() ? x.getDataNaixement().getTime() : null);
				s.setEstatCivil(x.getCodiEstatCivil());
				s.setTipusVial(x.getCodiTipusVial());
				s.setNomVial(x.getNomVial());
				s.setNumeroVivenda(x.getNumero());
				s.setPis(x.getPis());
				s.setPais(x.getCodiPais());
				s.setMunicipi(x.getCodiIne());
				s.setCp(x.getCodiPostal());
				s.setEmail(x.getCorreuElectronic());
				s.setTelefon(x.getTelefon());
				s.setTelefon2(x.getTelefonMobil());
			}
			p.setSubjecte(s);
		}
		return p;
	}

	// L'origen i el desti han de dir organ, tipus, numero i any
	public PeticioWSModelBean canviProcedimentXmlToDto(CanviPro in) {
		ProcedimentOrigen o = in.getProcedimentOrigen(), d = in.getProcedimentDesti();
		// Both procediments are checked before either is read, so a missing one gives -2 rather
		// than NullPointerException.
		for (ProcedimentOrigen x : new ProcedimentOrigen[] { o, d }) {
			cal(x != null && ple(x.getCodiOrgan(), x.getCodiProcediment(), x.getNumProcediment(), x.getAnyProcediment()),
					"Cal el procediment d'origen i el de desti: organ, tipus, numero i any");
		}
		PeticioWSModelBean f = new PeticioWSModelBean();
		f.setOrganJudicial(o.getCodiOrgan());
		f.setProcediment(o.getCodiProcediment());
		f.setNumProcediment(o.getNumProcediment());
		f.setAnyProcediment(o.getAnyProcediment());
		f.setOrganJudicialNou(d.getCodiOrgan());
		f.setProcedimentNou(d.getCodiProcediment());
		f.setNumProcedimentNou(d.getNumProcediment());
		f.setAnyProcedimentNou(d.getAnyProcediment());
		f.setNigNou(d.getNig());
		return f;
	}
}
