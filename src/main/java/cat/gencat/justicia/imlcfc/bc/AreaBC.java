/*
 * Searches, pages and counts areas; creates, edits, deactivates or deletes them; and manages the
 * links between an area and judicial bodies. The page query and the count share one Cerca built
 * from the form, so the row total matches the filter used for the page. Links are
 * AreaOrganJudicial rows read in creation order, and deactivation can drop them.
 * validateDeleteAreaTr reports whether a hard delete is possible: the area must have no links, no
 * user assignments and no distributions referring to it.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.model.domain.AreaResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.OrganJudicialDTO;
import cat.gencat.justicia.imlcfc.model.entity.Area;
import cat.gencat.justicia.imlcfc.model.entity.AreaOrganJudicial;
import cat.gencat.justicia.imlcfc.model.entity.Divisio;
import cat.gencat.justicia.imlcfc.model.entity.OrganJudicial;
import cat.gencat.justicia.imlcfc.model.form.AreaModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaAreesModelBean;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component de les arees forenses i de guardia i dels seus organs judicials.
 */
@Component
public class AreaBC {

	@PersistenceContext
	private EntityManager em;

	/**
	 * Text fields match case-insensitively as substrings and the other fields match exactly; empty
	 * form fields add no condition. The left join keeps areas that have no division.
	 */
	private Cerca cerca(CercaAreesModelBean f) {
		return new Cerca("select a", "from Area a left join a.divisio d", "a")
				.conte("a.codi", f.getCodi()).conte("a.descripcio", f.getDescripcio())
				.igual("a.tipus", f.getTipus()).igual("d.id", f.getCodiDivisio())
				.igual("a.actiu", f.getActiu()).ordre("a.codi");
	}

	@Transactional(readOnly = true)
	public List<AreaResultDTO> areaObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaAreesModelBean> criteris, String codiIdioma) {
		List<AreaResultDTO> result = new ArrayList<AreaResultDTO>();
		// Paging and any column ordering requested by the table come from the criteria; without an
		// ordering, rows sort by code.
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			Area a = (Area) o;
			Divisio d = a.getDivisio();
			// The division description is chosen by language, and it is null when the area has no
			// division.
			result.add(new AreaResultDTO(a.getCodi(), a.getDescripcio(), a.getTipus(),
					d == null ? null : Utils.descIdioma(codiIdioma, d.getDescripcioCat(), d.getDescripcioCas()),
					a.isActiu()));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int areaObtenirNumFilesAmbFiltreTr(DataCriteria<CercaAreesModelBean> criteris, String codiIdioma) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	/**
	 * Shared by create and update. The code is never touched here, so an update cannot change the
	 * key. An empty division code clears the division.
	 */
	private void omplir(Area area, AreaModelBean formData, Long idUsuari) {
		area.setDescripcio(formData.getDescripcio());
		area.setTipus(formData.getTipus());
		area.setDivisio(formData.getCodiDivisio() == null ? null : em.find(Divisio.class, formData.getCodiDivisio()));
		area.setIdUsuariModificacio(idUsuari);
	}

	@Transactional
	public String saveAreaTx(AreaModelBean formData, Long idUsuari) {
		Area area = new Area();
		area.setCodi(formData.getCodi());
		omplir(area, formData, idUsuari);
		// Uses persist, not merge, so an existing area with the same code is never overwritten.
		em.persist(area);
		return area.getCodi();
	}

	@Transactional
	public void updateAreaTx(AreaModelBean formData, Long idUsuari) {
		// The entity found is managed, so the changes made by omplir are written at commit without
		// an explicit merge.
		omplir(em.find(Area.class, formData.getCodi()), formData, idUsuari);
	}

	@Transactional(readOnly = true)
	public Area getAreaTr(String codiArea) {
		return em.find(Area.class, codiArea);
	}

	private List<AreaOrganJudicial> getVinculacions(String codiArea) {
		return em.createQuery("select ao from AreaOrganJudicial ao where ao.area.codi = :area order by ao.id",
				AreaOrganJudicial.class).setParameter("area", codiArea).getResultList();
	}

	// Abans la pantalla crida validateDeleteAreaTr
	@Transactional
	public void deleteAreaTx(String codiArea) {
		// Physical delete, unlike baixaAreaTx, which only marks the area inactive and stamps the
		// removal date.
		em.remove(em.find(Area.class, codiArea));
	}

	// Dona de baixa l'area i, si es demana, treu els seus organs judicials
	@Transactional
	public void baixaAreaTx(String codiArea, Long idUsuari, boolean deleteVinculacio) {
		Area area = em.find(Area.class, codiArea);
		area.setActiu(false);
		area.setDataBaixa(new Date());
		area.setIdUsuariModificacio(idUsuari);
		if (deleteVinculacio) {
			for (AreaOrganJudicial ao : getVinculacions(codiArea)) {
				em.remove(ao);
			}
		}
	}

	@Transactional
	public AreaOrganJudicial assignarOrganJudicialTx(String codiArea, String codiOrganJudicial) {
		// The area and the body are loaded by code and linked as managed entities.
		AreaOrganJudicial ao = new AreaOrganJudicial();
		ao.setArea(em.find(Area.class, codiArea));
		ao.setOrganJudicial(em.find(OrganJudicial.class, codiOrganJudicial));
		em.persist(ao);
		return ao;
	}

	@Transactional
	public void desassignarOrganJudicialTx(String codiArea, String codiOrganJudicial) {
		// A bulk JPQL delete removes every link between the two codes in one statement, bypassing
		// entity removal and the persistence context.
		em.createQuery("delete from AreaOrganJudicial ao where ao.area.codi = :area and ao.organJudicial.codi = :organ")
				.setParameter("area", codiArea).setParameter("organ", codiOrganJudicial).executeUpdate();
	}

	@Transactional(readOnly = true)
	public List<OrganJudicialDTO> getOrgansAssignatsAreaTr(String codiArea, String codiIdioma) {
		List<OrganJudicialDTO> result = new ArrayList<OrganJudicialDTO>();
		// Bodies are listed in link creation order, each described in the requested language.
		for (AreaOrganJudicial ao : getVinculacions(codiArea)) {
			OrganJudicial o = ao.getOrganJudicial();
			result.add(new OrganJudicialDTO(o.getCodi(),
					Utils.descIdioma(codiIdioma, o.getDescripcioCat(), o.getDescripcioCas())));
		}
		return result;
	}

	// Una area es pot esborrar si no te organs judicials assignats, ni cap usuari la te, ni ha repartit cap actuacio
	@Transactional(readOnly = true)
	public boolean validateDeleteAreaTr(String codiArea) {
		// Both counts run only when the area has no links, and allMatch stops at the first entity
		// that has a referring row. The entity names are fixed, so the concatenated JPQL takes
		// only the area code as a parameter.
		return getVinculacions(codiArea).isEmpty() && Stream.of("UsuariArea", "Repartiment").allMatch(e -> em.createQuery(
				"select count(x) from " + e + " x where x.area.codi = :area", Long.class)
				.setParameter("area", codiArea).getSingleResult() == 0);
	}
}
