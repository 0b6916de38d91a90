/*
 * Manages forensic histories: a subject identified by codiHistoria and the petitions linked to it.
 * Search lists and counts share one Cerca. Detail views load the subject and its petitions, newest
 * first, and a new petition can be prefilled from the latest one. The class also checks that
 * identifications are unique, reads people from the population register (gpp) and cadaver data
 * from RFID tracking, and records HC3 accesses. PeticioBC creates subjects.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.gpp.*;
import cat.gencat.justicia.hc3.RegistreAccessosHC3;
import cat.gencat.justicia.imlcfc.model.domain.*;
import cat.gencat.justicia.imlcfc.model.entity.*;
import cat.gencat.justicia.imlcfc.model.form.*;
import cat.gencat.justicia.imlcfc.util.Utils;
import cat.gencat.justicia.rfid.SeguimentCadavers;

import java.util.*;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.*;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

// Historials forenses: el subjecte i les seves peticions
@Component
public class HistorialForenseBC {

	@PersistenceContext
	private EntityManager em;

	@Autowired
	private PeticioBC peticioBC;

	@Autowired
	private RegistrePersones gpp;

	@Autowired
	private SeguimentCadavers rfid;

	@Autowired
	private RegistreAccessosHC3 hc3;

	private Subjecte subjecte(String codiHistoria) {
		// Returns the first match, or null when the history code is unknown.
		return em.createQuery("select s from Subjecte s where s.codiHistoria = :h", Subjecte.class)
				.setParameter("h", codiHistoria).getResultList().stream().findFirst().orElse(null);
	}

	private List<Peticio> peticions(String codiHistoria) {
		// Newest creation date first, with id as a tiebreak so equal dates keep a fixed order;
		// getDadesSubjecteTemaTr relies on index 0 being the latest.
		return em.createQuery("select p from Peticio p where p.subjecte.codiHistoria = :c"
				+ " order by p.dataAlta desc, p.id desc", Peticio.class).setParameter("c", codiHistoria).getResultList();
	}

	private Cerca cerca(CercaHistorialsForensesModelBean f) {
		// The history code goes through igual and the identification and names through conte.
		// Ordering ends with id so paging stays in a fixed order.
		return new Cerca("select s", "from Subjecte s", "s").igual("s.codiHistoria", f.getCodiHistoria())
				.conte("s.identificacio", f.getIdentificacio()).conte("s.nom", f.getNom())
				.conte("s.cognom1", f.getCognom1()).conte("s.cognom2", f.getCognom2()).ordre("s.cognom1, s.cognom2, s.nom, s.id");
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> historialForenseObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaHistorialsForensesModelBean> criteris) {
		// Each Subjecte becomes a result row by copying properties with matching names.
		return cerca(criteris.getConditions()).llistar(em, first, rows, criteris).stream().map(HistorialForenseBC::fila)
				.collect(Collectors.toList());
	}

	@Transactional(readOnly = true)
	public int historialForenseObtenirNumFilesAmbFiltreTr(DataCriteria<CercaHistorialsForensesModelBean> criteris) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	@Transactional(readOnly = true)
	public SubjecteDTO getResumSubjecteTr(String codiHistoria, String codiIdioma) {
		// codiIdioma is not used, and an unknown history passes null to SubjecteDTO.de.
		return SubjecteDTO.de(subjecte(codiHistoria));
	}

	@Transactional(readOnly = true)
	public HistorialForenseModelBean getHistorialForenseTr(String codiHistoria, String codiIdioma) {
		HistorialForenseModelBean mb = new HistorialForenseModelBean();
		mb.setSubjecte(getResumSubjecteTr(codiHistoria, codiIdioma));
		mb.setPeticionsList(peticions(codiHistoria).stream().map(p -> PeticioDTO.de(p, codiIdioma))
				.collect(Collectors.toList()));
		return mb;
	}

	// Peticio nova sobre el tema (organ, procediment, fets) de la darrera
	@Transactional(readOnly = true)
	public PeticioModelBean getDadesSubjecteTemaTr(String codiHistoria) {
		List<Peticio> l = peticions(codiHistoria);
		PeticioModelBean mb = new PeticioModelBean();
		if (!l.isEmpty()) {
			// Copies the latest petition's data but leaves out id, code, state, state description
			// and creation date, so the bean reads as a new petition.
			BeanUtils.copyProperties(peticioBC.getPeticioTr(l.get(0).getId(), null), mb, "idPeticio", "codiPeticio",
					"codiEstat", "descEstat", "dataAlta");
		}
		mb.setCodiHistoria(codiHistoria);
		// History code and subject are set even when the history has no petitions yet.
		mb.setSubjecte(getResumSubjecteTr(codiHistoria, null));
		return mb;
	}

	@Transactional
	public void deleteHistorialForenseTx(String codiHistoria) {
		// A history that still has any petition cannot be deleted.
		if (obtenirNumLlistaPeticions(codiHistoria) > 0) {
			throw new JusticiaBusinessException("jsf.historialForense.msg.errorEsborrar", "4", codiHistoria);
		}
		// For an unknown code, subjecte returns null and em.remove fails.
		em.remove(subjecte(codiHistoria));
	}

	public int obtenirNumLlistaPeticions(String codiHistoria) {
		// Counts by loading every petition of the history.
		return peticions(codiHistoria).size();
	}

	@Transactional
	public Subjecte saveSubjecteTx(HistorialForenseModelBean formData, UsuariSessioDTO usuariConectat) {
		return peticioBC.crearSubjecte(formData.getSubjecte());
	}

	@Transactional
	public void updateSubjecteTx(HistorialForenseModelBean formData, UsuariSessioDTO usuariConectat) {
		SubjecteDTO d = formData.getSubjecte();
		// The check excludes the subject's own history, so an update that keeps the same
		// identification passes.
		if (!validateUpdateSubjecteTr(d.getCodiHistoria(), d.getIdentificacio(), d.getTipusIdentificacio())) {
			throw new JusticiaBusinessException("jsf.historialForense.msg.identificacioExistent", "4", d.getIdentificacio());
		}
		// Copies every matching property, including null ones, onto the managed subject; the
		// change is written when the transaction commits.
		BeanUtils.copyProperties(d, subjecte(d.getCodiHistoria()));
	}

	@Transactional(readOnly = true)
	public boolean validateSaveSubjecteTr(String identificacio, String tipusIdentificacio) {
		// Same check as for updates, with "" passed as the history code to exclude.
		return validateUpdateSubjecteTr("", identificacio, tipusIdentificacio);
	}

	// Cap subjecte d'un altre historial te la identificacio
	@Transactional(readOnly = true)
	public boolean validateUpdateSubjecteTr(String codiHistoria, String identificacio, String tipusIdentificacio) {
		// A blank identification passes. Otherwise it passes only when no subject in another
		// history has the same identification and type.
		return Utils.isBuit(identificacio) || em.createQuery("select count(s) from Subjecte s where s.identificacio = :i"
				+ " and s.tipusIdentificacio = :t and s.codiHistoria <> :c", Long.class).setParameter("i", identificacio)
				.setParameter("t", tipusIdentificacio).setParameter("c", codiHistoria).getSingleResult() == 0;
	}

	@Transactional(readOnly = true)
	public List<HistorialForenseResultDTO> obtenirFilesGPPTr(CercaHistorialsForensesModelBean filter) {
		// Register results become subject DTOs and then result rows; nothing is stored locally.
		return gpp.cercar(filter.getIdentificacio(), filter.getNom(), filter.getCognom1(), filter.getCognom2()).stream()
				.map(p -> fila(persona(p))).collect(Collectors.toList());
	}

	@Transactional(readOnly = true)
	public SubjecteDTO obtenirPersonaGPPTr(String idGPP) {
		// Returns null when the register has no such person.
		Persona p = gpp.obtenir(idGPP);
		return p == null ? null : persona(p);
	}

	private static HistorialForenseResultDTO fila(Object subjecte) {
		HistorialForenseResultDTO d = new HistorialForenseResultDTO();
		BeanUtils.copyProperties(subjecte, d);
		return d;
	}

	// Persona del registre com a subjecte
	private static SubjecteDTO persona(Persona p) {
		SubjecteDTO d = new SubjecteDTO();
		BeanUtils.copyProperties(p, d);
		// After the shared properties are copied, the register id goes to idGPP, the document
		// number to identificacio, and the type is set to P.
		d.setIdGPP(p.getId());
		d.setIdentificacio(p.getDocument());
		d.setTipus("P");
		return d;
	}

	// Divisio del servei de l'actuacio o, si no se n'indica, de la primera de la peticio
	@Transactional(readOnly = true)
	public Integer obtenirDivisioPeticioTr(Long idPeticio, Long idActuacio) {
		// A given action id is joined into the query text. Without one, the petition's first
		// action by id decides, and the division id is narrowed to Integer.
		List<Long> l = em.createQuery("select a.servei.divisio.id from Actuacio a where a.peticio.id = :p"
				+ (idActuacio == null ? "" : " and a.id = " + idActuacio) + " order by a.id", Long.class)
				.setParameter("p", idPeticio).getResultList();
		return l.isEmpty() ? null : l.get(0).intValue();
	}

	public DadesCadaverDTO obtenirRFIDGD(String numNecropsia) {
		Properties p = rfid.lectura(numNecropsia);
		if (p == null) {
			return null;
		}
		DadesCadaverDTO d = new DadesCadaverDTO();
		// Passing true skips reading keys that DadesCadaverDTO has no property for, so an unknown
		// key does not cause a failure.
		new BeanWrapperImpl(d).setPropertyValues(new MutablePropertyValues(p), true);
		return d;
	}

	@Transactional
	public void registraHC3Tx(String dni, String accio, String cip) {
		// Passes the access record straight to the HC3 register within a transaction.
		hc3.registrar(dni, accio, cip);
	}
}
