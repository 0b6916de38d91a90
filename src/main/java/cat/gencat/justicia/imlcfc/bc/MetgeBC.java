/*
 * Keeps the institute's doctors: paginated search, creation and update with a unique identity
 * document, reading with registry data, a search of the registry, and the web-service list. desar
 * first writes the personal data to the person registry, keeps the registry id it returns on the
 * doctor, and then copies the same data into the local Metge. The list and the count are built
 * from one Cerca, so they apply the same filters.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.gpp.Persona;
import cat.gencat.justicia.gpp.RegistrePersones;
import cat.gencat.justicia.imlcfc.model.domain.MetgeDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Metge;
import cat.gencat.justicia.imlcfc.model.form.CercaMetgesModelBean;
import cat.gencat.justicia.imlcfc.model.xmlbeans.Metges;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornMetges;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component dels metges de l'institut. Les seves dades personals son les de la persona
 * del registre de persones (GPP), on es donen d'alta si no hi son.
 */
@Component
public class MetgeBC {

	@PersistenceContext
	private EntityManager em;

	@Autowired
	private RegistrePersones gpp;

	/**
	 * The same filter builds the page query and the count, so they match; rows are ordered by
	 * first surname, second surname and name.
	 */
	private static Cerca cerca(CercaMetgesModelBean f) {
		return new Cerca("select m", "from Metge m", "m")
				.conte("m.identificacio", f.getIdentificacio()).conte("m.nom", f.getNom())
				.conte("m.primerCognom", f.getCognom1()).conte("m.segonCognom", f.getCognom2())
				.igual("m.colegiat", f.getColegiat()).igual("m.vigent", f.getVigent())
				.ordre("m.primerCognom, m.segonCognom, m.nom");
	}

	@Transactional(readOnly = true)
	public List<MetgeResultDTO> metgeObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaMetgesModelBean> criteris) {
		List<MetgeResultDTO> result = new ArrayList<MetgeResultDTO>();
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			Metge m = (Metge) o;
			result.add(new MetgeResultDTO(m.getId(), m.getIdGPP(), m.getIdentificacio(), m.getNom(),
					m.getPrimerCognom(), m.getSegonCognom(), m.isColegiat(), m.isVigent()));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int metgeObtenirNumFilesAmbFiltreTr(DataCriteria<CercaMetgesModelBean> criteris) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	// Desa les dades del metge i de la seva persona al registre; l'usuari es l'autor del canvi
	private Long desar(Metge m, MetgeDTO dto, String loginUsuari) {
		// The registry id comes from the doctor if it has one, otherwise from the DTO, such as a
		// person picked from obtenirFilesGPPTr; when the registry returns nothing, a new person is
		// created.
		Persona p = gpp.obtenir(m.getIdGPP() != null ? m.getIdGPP() : dto.getIdGPP());
		if (p == null) {
			p = new Persona();
		}
		p.setDocument(dto.getIdentificacio());
		p.setNom(dto.getNom());
		p.setCognom1(dto.getCognom1());
		p.setCognom2(dto.getCognom2());
		// The id returned by the registry is stored, so a person created in this call is linked to
		// the doctor.
		m.setIdGPP(gpp.desar(p));
		m.setIdentificacio(dto.getIdentificacio());
		m.setNom(dto.getNom());
		m.setPrimerCognom(dto.getCognom1());
		m.setSegonCognom(dto.getCognom2());
		m.setColegiat(dto.isColegiat());
		m.setVigent(dto.isVigent());
		m.setIdServei(dto.getIdServei());
		m.setUsuariModificacio(loginUsuari);
		m.setDataModificacio(new Date());
		// Only a new doctor is persisted; one found in updateMetgeTx is already managed, and its
		// changes are written on commit.
		if (m.getId() == null) {
			em.persist(m);
		}
		return m.getId();
	}

	// Un document d'identitat nomes pot ser d'un metge
	@Transactional
	public Long saveMetgeTx(MetgeDTO metge, String loginUsuari) {
		// Any doctor already holding the document blocks creation; the values are compared exactly
		// as given.
		if (!em.createQuery("select m.id from Metge m where m.identificacio = :doc", Long.class)
				.setParameter("doc", metge.getIdentificacio()).getResultList().isEmpty()) {
			throw new JusticiaBusinessException("jsf.metges.msg.metgeExistent", "1", metge.getIdentificacio());
		}
		return desar(new Metge(), metge, loginUsuari);
	}

	@Transactional
	public Long updateMetgeTx(MetgeDTO metge, String loginUsuari) {
		// The doctor being edited is excluded, so keeping its own document is allowed, while
		// taking another doctor's document throws the same error.
		if (!em.createQuery("select m.id from Metge m where m.identificacio = :doc and m.id <> :id", Long.class)
				.setParameter("doc", metge.getIdentificacio()).setParameter("id", metge.getId()).getResultList().isEmpty()) {
			throw new JusticiaBusinessException("jsf.metges.msg.metgeExistent", "1", metge.getIdentificacio());
		}
		return desar(em.find(Metge.class, metge.getId()), metge, loginUsuari);
	}

	private static MetgeDTO dto(Metge m) {
		MetgeDTO dto = new MetgeDTO();
		dto.setId(m.getId());
		dto.setIdGPP(m.getIdGPP());
		dto.setIdentificacio(m.getIdentificacio());
		dto.setNom(m.getNom());
		dto.setCognom1(m.getPrimerCognom());
		dto.setCognom2(m.getSegonCognom());
		dto.setColegiat(m.isColegiat());
		dto.setVigent(m.isVigent());
		dto.setIdServei(m.getIdServei());
		return dto;
	}

	@Transactional(readOnly = true)
	public MetgeDTO getMetgeTr(Long idMetge) {
		Metge m = em.find(Metge.class, idMetge);
		return m == null ? null : dto(m);
	}

	// El metge amb les dades personals que en te el registre de persones
	@Transactional(readOnly = true)
	public MetgeDTO getMetgeGPPTr(Long idMetge) {
		// The id must belong to an existing doctor, since a null DTO is dereferenced; registry
		// values replace local ones only when the registry returns the person.
		MetgeDTO dto = getMetgeTr(idMetge);
		Persona p = gpp.obtenir(dto.getIdGPP());
		if (p != null) {
			dto.setIdentificacio(p.getDocument());
			dto.setNom(p.getNom());
			dto.setCognom1(p.getCognom1());
			dto.setCognom2(p.getCognom2());
		}
		return dto;
	}

	// Persones del registre que compleixen el filtre
	@Transactional(readOnly = true)
	public List<MetgeResultDTO> obtenirFilesGPPTr(CercaMetgesModelBean filter) {
		List<MetgeResultDTO> result = new ArrayList<MetgeResultDTO>();
		for (Persona p : gpp.cercar(filter.getIdentificacio(), filter.getNom(), filter.getCognom1(), filter.getCognom2())) {
			// The rows are registry persons that may not be doctors: the local id, colegiat and
			// vigent are null, and the registry id goes in the second field.
			result.add(new MetgeResultDTO(null, p.getId(), p.getDocument(), p.getNom(), p.getCognom1(),
					p.getCognom2(), null, null));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public boolean isMetgeColegiat(Long idMetge) {
		return em.find(Metge.class, idMetge).isColegiat();
	}

	// Servei web: els metges vigents ("S"), els no vigents ("N") o tots (buit); estat A (alta) o B (baixa)
	@Transactional(readOnly = true)
	public RetornMetges serveiMetgesTr(Metges metges) {
		String vigent = metges.getVigent();
		// An empty value (per Utils.isBuit), "S" or "N" is accepted; for example "X" throws a
		// system exception wrapping a business error with code "-2".
		if (!Utils.isBuit(vigent) && !"S".equals(vigent) && !"N".equals(vigent)) {
			throw JusticiaSystemException.createSystemException(
					new JusticiaBusinessException("El camp vigent ha de ser S o N", "-2"));
		}
		RetornMetges ret = RetornMetges.Factory.newInstance();
		// The error code is set to 0 up front, because failures are thrown rather than returned.
		ret.setCodiError(0);
		List<Metge> llista = new Cerca("select m", "from Metge m", "m")
				.igual("m.vigent", Utils.isBuit(vigent) ? null : "S".equals(vigent)).ordre("m.id").llistar(em, 0, 0, null);
		for (Metge m : llista) {
			cat.gencat.justicia.imlcfc.model.xmlbeans.Metge x = ret.addNewMetge();
			x.setId(m.getId());
			x.setDni(m.getIdentificacio());
			x.setNom(m.getNom());
			// getNomComplet is called with a null first name to build the surnames field.
			x.setCognoms(Utils.getNomComplet(null, m.getPrimerCognom(), m.getSegonCognom()));
			x.setEstat(m.isVigent() ? "A" : "B");
		}
		return ret;
	}
}
