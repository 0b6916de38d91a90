/*
 * Searches and edits application users and manages their links to forensic (F) and on-call (G)
 * areas. Area links live in UsuariArea rows. arees() reads them in code order for both the user
 * detail, which splits them by type, and the duplicate check in assignar(). Several lookups map
 * between a user and a doctor by matching the user's DNI to the doctor's identification. primer()
 * turns an empty result into null.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.imlcfc.model.domain.UsuariIMLCDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Area;
import cat.gencat.justicia.imlcfc.model.entity.UsuariArea;
import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;
import cat.gencat.justicia.imlcfc.model.form.CercaUsuarisModelBean;
import cat.gencat.justicia.imlcfc.model.form.UsuariModelBean;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component dels usuaris de l'aplicacio i de les seves arees forenses i de guardia.
 */
@Component
public class UsuariBC {

	@PersistenceContext
	private EntityManager em;

	private Cerca cerca(CercaUsuarisModelBean f) {
		// The surname filter matches both surnames joined with a space, so "Puig Serra" can match;
		// coalesce keeps a missing second surname from making the text null. The area filter is an
		// exists subquery over UsuariArea.
		return new Cerca("select u", "from Usuari u", "u")
				.conte("u.login", f.getLogin()).conte("u.dniUsuari", f.getDni()).conte("u.nom", f.getNom())
				.conte("concat(u.cognom1, ' ', coalesce(u.cognom2, ''))", f.getCognom())
				.igual("u.actiu", f.getActiu())
				.condicio("exists (select ua from UsuariArea ua where ua.usuari = u and ua.area.codi = ?)", f.getCodiArea())
				.ordre("u.cognom1, u.cognom2, u.nom");
	}

	@Transactional(readOnly = true)
	public List<UsuariResultDTO> usuariObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaUsuarisModelBean> criteris) {
		List<UsuariResultDTO> result = new ArrayList<UsuariResultDTO>();
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			// The query selects u, so each row is a Usuari.
			Usuari u = (Usuari) o;
			result.add(new UsuariResultDTO(u.getId(), u.getLogin(), u.getDniUsuari(),
					Utils.getNomComplet(u.getNom(), u.getCognom1(), u.getCognom2()), u.getActiu()));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int usuariObtenirNumFilesAmbFiltreTr(DataCriteria<CercaUsuarisModelBean> criteris) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	private List<Area> arees(Long idUsuari) {
		return em.createQuery("select ua.area from UsuariArea ua where ua.usuari.id = :u order by ua.area.codi",
				Area.class).setParameter("u", idUsuari).getResultList();
	}

	@Transactional(readOnly = true)
	public UsuariIMLCDTO getUsuariTr(Long idUsuari, String codiIdioma) {
		UsuariIMLCDTO dto = new UsuariIMLCDTO();
		dto.setUsuariGUS(em.find(Usuari.class, idUsuari));
		// Areas of type G go to the on-call list; every other type goes to the forensic list.
		for (Area a : arees(idUsuari)) {
			("G".equals(a.getTipus()) ? dto.getAreaGuardiaList() : dto.getAreaForenseList()).add(a);
		}
		return dto;
	}

	private <T> T primer(List<T> llista) {
		// Returns null on an empty list, otherwise the first element, so callers get the lowest id
		// wherever the query orders by id.
		return llista.isEmpty() ? null : llista.get(0);
	}

	@Transactional(readOnly = true)
	public Usuari obtenirUsuariByLoginTr(String login) {
		return primer(em.createQuery("select u from Usuari u where u.login = :l", Usuari.class)
				.setParameter("l", login).getResultList());
	}

	@Transactional(readOnly = true)
	public Long obtenirIdUsuariByLoginTr(String login) {
		Usuari u = obtenirUsuariByLoginTr(login);
		return u == null ? null : u.getId();
	}

	// L'usuari d'un metge es el que te el seu DNI
	@Transactional(readOnly = true)
	public Long obtenirIdUsuariByIdMetgeTr(Long idMetge) {
		// Several users may share the doctor's identification; ordering by id makes the lowest id
		// win.
		return primer(em.createQuery("select u.id from Usuari u, Metge m where m.id = :m"
				+ " and u.dniUsuari = m.identificacio order by u.id", Long.class).setParameter("m", idMetge).getResultList());
	}

	@Transactional(readOnly = true)
	public Long obtenirIdMetgeByNIFTr(String dni) {
		return primer(em.createQuery("select m.id from Metge m where m.identificacio = :dni", Long.class)
				.setParameter("dni", dni).getResultList());
	}

	@Transactional
	public void updateUsuariTx(UsuariModelBean formData) {
		// The found user is managed, so both setters are saved at commit.
		Usuari u = em.find(Usuari.class, formData.getId());
		u.setActiu(formData.getActiu());
		u.setIndDeveloper(formData.getIndDeveloper());
	}

	// Assigna a l'usuari una area activa del tipus demanat ("F" forense, "G" guardia), si no la te ja
	private Area assignar(String codiArea, Long idUsuari, String tipus) {
		Area a = em.find(Area.class, codiArea);
		// A missing area, a wrong type or an inactive area is rejected with a business error
		// carrying the area code.
		if (a == null || !tipus.equals(a.getTipus()) || !a.isActiu()) {
			throw new JusticiaBusinessException("jsf.usuaris.msg.areaNoValida", "1", codiArea);
		}
		// Within one persistence context, em.find and the query return the same Area instance.
		// contains therefore detects an existing link, and no duplicate row is added.
		if (!arees(idUsuari).contains(a)) {
			UsuariArea ua = new UsuariArea();
			ua.setUsuari(em.find(Usuari.class, idUsuari));
			ua.setArea(a);
			em.persist(ua);
		}
		return a;
	}

	private Area treure(String codiArea, Long idUsuari, String tipus) {
		Area a = em.find(Area.class, codiArea);
		// When the area's type differs from the requested one, nothing is deleted, though the area
		// is still returned.
		if (tipus.equals(a.getTipus())) {
			// Bulk delete of this user's link to that area.
			em.createQuery("delete from UsuariArea ua where ua.usuari.id = :u and ua.area = :a")
					.setParameter("u", idUsuari).setParameter("a", a).executeUpdate();
		}
		return a;
	}

	@Transactional
	public Area saveAreaForenseTx(String codiArea, Long idUsuari) {
		return assignar(codiArea, idUsuari, "F");
	}

	@Transactional
	public Area saveAreaGuardiaTx(String codiArea, Long idUsuari) {
		return assignar(codiArea, idUsuari, "G");
	}

	@Transactional
	public Area deleteAreaForenseTx(String codiArea, Long idUsuari) {
		return treure(codiArea, idUsuari, "F");
	}

	@Transactional
	public Area deleteAreaGuardiaTx(String codiArea, Long idUsuari) {
		return treure(codiArea, idUsuari, "G");
	}

	@Transactional(readOnly = true)
	public String getNomCognomsUsuariTr(Long idUsuari) {
		Usuari u = em.find(Usuari.class, idUsuari);
		return Utils.getNomComplet(u.getNom(), u.getCognom1(), u.getCognom2());
	}

	// L'usuari actiu amb el DNI; null si no n'hi ha
	@Transactional(readOnly = true)
	public Usuari getUsuariByDNI(String dni) {
		// Inactive users are skipped; among active users sharing the DNI, the lowest id is
		// returned.
		return primer(em.createQuery("select u from Usuari u where u.dniUsuari = :d and u.actiu = true order by u.id",
				Usuari.class).setParameter("d", dni).getResultList());
	}
}
