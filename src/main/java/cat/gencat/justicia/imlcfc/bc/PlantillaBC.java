/*
 * Reads and edits report templates, each stored as one row per code and language, and the
 * collaborator profiles linked to them. The private cerca() builds one filtered query. The paged
 * list and the row count both use it, so a grid page and its total apply the same filters. Lookups
 * by code and language feed the update and profile methods. Those methods change managed entities
 * and let the transaction commit write them.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.PlantillaDTO;
import cat.gencat.justicia.imlcfc.model.entity.PerfilProfessional;
import cat.gencat.justicia.imlcfc.model.entity.Plantilla;
import cat.gencat.justicia.imlcfc.model.entity.PlantillaColab;
import cat.gencat.justicia.imlcfc.model.form.CercaPlantillesModelBean;
import cat.gencat.justicia.imlcfc.model.form.PlantillaModelBean;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

// Plantilles d'informe (una fila per codi i idioma) i els perfils de col·laborador que demanen
@Component
public class PlantillaBC {

	@PersistenceContext
	private EntityManager em;

	/**
	 * Filters on exact code and language and on description text. Rows are sorted by code, then
	 * language, so the language versions of one template sit together.
	 */
	private Cerca cerca(CercaPlantillesModelBean f) {
		return new Cerca("select p", "from Plantilla p", "p").igual("p.codi", f.getCodi())
				.conte("p.descripcio", f.getDescripcio()).igual("p.codiIdioma", f.getIdioma())
				.ordre("p.codi, p.codiIdioma");
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> plantillaObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaPlantillesModelBean> criteris) {
		List<BaseSearchResultDTO> result = new ArrayList<BaseSearchResultDTO>();
		// The query selects p, so each row is a Plantilla entity, which is wrapped as a
		// PlantillaDTO.
		for (Object p : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			result.add(new PlantillaDTO((Plantilla) p));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int plantillaObtenirNumFilesAmbFiltreTr(DataCriteria<CercaPlantillesModelBean> criteris) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	@Transactional(readOnly = true)
	public Plantilla getPlantillaTr(Long codiPlantilla, String codiIdioma) {
		List<Plantilla> l = em.createQuery("select p from Plantilla p where p.codi = :c and p.codiIdioma = :i",
				Plantilla.class).setParameter("c", codiPlantilla).setParameter("i", codiIdioma).getResultList();
		// Returns null instead of throwing when no row has that code and language; only the first
		// row is taken.
		return l.isEmpty() ? null : l.get(0);
	}

	@Transactional
	public void updatePlantillaTx(PlantillaModelBean formData) {
		// The entity is managed inside this transaction, so the setters below are written at
		// commit without a merge.
		Plantilla p = getPlantillaTr(formData.getCodi(), formData.getCodiIdioma());
		p.setDescripcio(formData.getDescripcio());
		p.setIdDocumentum(formData.getIdDocumentum());
		p.setEnviamentJutjat(formData.getEnviamentJutjat());
		p.setSignaturaExterna(formData.getSignaturaExterna());
		p.setSenseDiagnostic(formData.getSenseDiagnostic());
	}

	@Transactional(readOnly = true)
	public List<PlantillaColab> cercaColPlantillaTr(Long idPlantilla, String codiIdioma) {
		return em.createQuery("select pc from PlantillaColab pc where pc.plantilla.codi = :c"
				+ " and pc.plantilla.codiIdioma = :i order by pc.perfil.codi", PlantillaColab.class)
				.setParameter("c", idPlantilla).setParameter("i", codiIdioma).getResultList();
	}

	// Defineix el perfil a la plantilla; si ja hi era, n'actualitza la signatura
	@Transactional
	public void definirColPlantillaTx(Long codiPlantilla, String codiIdioma, String codPerfil, Boolean signatura,
			Long idUsuari) {
		// Looks for an existing link by profile code among the template's current links. For
		// example, with links for profiles A and B, asking for B updates that row, while asking
		// for C creates a new one.
		PlantillaColab pc = cercaColPlantillaTr(codiPlantilla, codiIdioma).stream()
				.filter(c -> c.getPerfil().getCodi().equals(codPerfil)).findFirst().orElse(null);
		if (pc == null) {
			pc = new PlantillaColab();
			pc.setPlantilla(getPlantillaTr(codiPlantilla, codiIdioma));
			pc.setPerfil(em.find(PerfilProfessional.class, codPerfil));
			// Setting signatura after persist still works: the instance stays managed, so the
			// later setters reach the database at commit.
			em.persist(pc);
		}
		pc.setSignatura(signatura);
		pc.setIdUsuariModificacio(idUsuari);
	}

	@Transactional
	public void eliminarColPlantillaTx(Long idPlantillaColab) {
		em.remove(em.find(PlantillaColab.class, idPlantillaColab));
	}

	// Alguna versio de la plantilla no demana diagnostic
	@Transactional(readOnly = true)
	public boolean senseDiagnosticTr(Long codiPlantilla) {
		// Counts across every language version of the code, so a single flagged version is enough
		// to return true.
		return em.createQuery("select count(p) from Plantilla p where p.codi = :c and p.senseDiagnostic = true",
				Long.class).setParameter("c", codiPlantilla).getSingleResult() > 0;
	}
}
