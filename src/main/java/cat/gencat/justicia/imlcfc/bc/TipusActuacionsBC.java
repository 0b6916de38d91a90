/*
 * Maintains actuacio types, their visibility per service and section, and their linked templates,
 * and builds the type list returned by the web service. The grid search and its count share the
 * query from cerca(). Search rows and single loads take their descriptions in the requested
 * language through desc(). Creating a type checks that the code is free and then reuses the update
 * path, which merges and rebuilds the DTO with its visibilities. validaDeleteTipusActTr checks
 * whether any entity references a type, separately from the removal itself.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.PlantillaDTO;
import cat.gencat.justicia.imlcfc.model.domain.TipusActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.TipusActuacioResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Plantilla;
import cat.gencat.justicia.imlcfc.model.entity.Seccio;
import cat.gencat.justicia.imlcfc.model.entity.Servei;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacio;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacioPlantilla;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacioVisibilitat;
import cat.gencat.justicia.imlcfc.model.form.CercaTipusActuacionsModelBean;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetTipusAct;
import cat.gencat.justicia.imlcfc.model.xmlbeans.TipusActRet;
import cat.gencat.justicia.imlcfc.model.xmlbeans.TipusActuacions;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.SingularAttribute;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

// Tipus d'actuacio: manteniment, visibilitat per servei i seccio, plantilles i la llista del servei web
@Component
public class TipusActuacionsBC {

	@PersistenceContext
	private EntityManager em;

	private Cerca cerca(CercaTipusActuacionsModelBean f) {
		// Left joins keep types with no service or section in the results. The description filter
		// targets descripcioCas when the language is CAS, and descripcioCat for any other value,
		// null included.
		return new Cerca("select t", "from TipusActuacio t left join t.servei s left join t.seccio c", "t")
				.conte("t.codi", f.getCodi())
				.conte("CAS".equals(f.getCodiIdioma()) ? "t.descripcioCas" : "t.descripcioCat", f.getDescripcio())
				.igual("s.id", f.getCodiServei()).igual("c.codi", f.getCodiSeccio()).igual("t.nivell", f.getNivell())
				.ordre("t.codi");
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> cercaTipusActuacionsObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaTipusActuacionsModelBean> criteris) {
		// The same language code picks the descriptions of both the type and its service.
		String idioma = criteris.getConditions().getCodiIdioma();
		List<BaseSearchResultDTO> result = new ArrayList<BaseSearchResultDTO>();
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			TipusActuacio t = (TipusActuacio) o;
			Servei s = t.getServei();
			// Service and section are optional, so their columns are null when missing.
			result.add(new TipusActuacioResultDTO(t.getCodi(), desc(t, idioma),
					s == null ? null : Utils.descIdioma(idioma, s.getDescripcioCat(), s.getDescripcioCas()),
					t.getSeccio() == null ? null : t.getSeccio().getCodi(), t.getNivell()));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int cercaTipusActuacionsObtenirNumFilesAmbFiltreTr(DataCriteria<CercaTipusActuacionsModelBean> criteris) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	private static String desc(TipusActuacio t, String idioma) {
		return Utils.descIdioma(idioma, t.getDescripcioCat(), t.getDescripcioCas());
	}

	private TipusActuacioDTO dto(TipusActuacio t, String codiIdioma) {
		// Loads the type's visibilities in id order into the DTO, next to the entity and its
		// translated description.
		return new TipusActuacioDTO(t, desc(t, codiIdioma), em.createQuery(
				"select v from TipusActuacioVisibilitat v where v.tipusActuacio.codi = :t order by v.id",
				TipusActuacioVisibilitat.class).setParameter("t", t.getCodi()).getResultList());
	}

	@Transactional(readOnly = true)
	public TipusActuacioDTO getTipusActuacioTr(String codi, String codiIdioma) {
		// Returns null for an unknown code instead of throwing.
		TipusActuacio t = em.find(TipusActuacio.class, codi);
		return t == null ? null : dto(t, codiIdioma);
	}

	@Transactional
	public TipusActuacioDTO saveTipusActuacioTx(TipusActuacio tipusActuacio, Long idUsuari, String codiIdioma) {
		// A duplicate code is a business error carrying that code; only a free code reaches the
		// merge.
		if (em.find(TipusActuacio.class, tipusActuacio.getCodi()) != null) {
			throw new JusticiaBusinessException("jsf.gestioTipusActuacio.msg.errorCodiExistent", "4", tipusActuacio.getCodi());
		}
		// Called directly, so it runs inside this method's transaction.
		return updateTipusActuacioTx(tipusActuacio, idUsuari, codiIdioma);
	}

	// merge resol el servei, la seccio i el tipus d'assignacio pels seus identificadors
	@Transactional
	public TipusActuacioDTO updateTipusActuacioTx(TipusActuacio tipusActuacio, Long idUsuari, String codiIdioma) {
		tipusActuacio.setIdUsuariModificacio(idUsuari);
		// merge returns the managed copy, and the DTO is built from that copy, not from the
		// argument.
		return dto(em.merge(tipusActuacio), codiIdioma);
	}

	@Transactional
	public void deleteTipusActuacioTx(String codi) {
		em.remove(em.find(TipusActuacio.class, codi));
	}

	// Un tipus esta en us si qualsevol entitat el referencia (visibilitats, plantilles, actuacions...)
	@Transactional(readOnly = true)
	public Boolean validaDeleteTipusActTr(String codi) {
		// Walks every mapped entity and checks each to-one attribute whose type is TipusActuacio,
		// counting rows that point to this code. The first nonzero count returns false. Collection
		// attributes are not checked.
		for (EntityType<?> e : em.getMetamodel().getEntities()) {
			for (SingularAttribute<?, ?> a : e.getSingularAttributes()) {
				if (a.getJavaType() == TipusActuacio.class && em.createQuery("select count(x) from " + e.getName()
						+ " x where x." + a.getName() + ".codi = :c", Long.class).setParameter("c", codi)
						.getSingleResult() > 0) {
					return false;
				}
			}
		}
		return true;
	}

	@Transactional
	public void asignarVisibilitatTx(String codiTipusActuacio, Long codiServei, String codiSeccio) {
		TipusActuacioVisibilitat v = new TipusActuacioVisibilitat();
		v.setTipusActuacio(em.find(TipusActuacio.class, codiTipusActuacio));
		v.setServei(em.find(Servei.class, codiServei));
		// Section is optional: a null code stores a visibility with no section.
		v.setSeccio(codiSeccio == null ? null : em.find(Seccio.class, codiSeccio));
		em.persist(v);
	}

	@Transactional
	public void deleteVisibilitatTx(Long idVisibilitat) {
		em.remove(em.find(TipusActuacioVisibilitat.class, idVisibilitat));
	}

	@Transactional
	public void assignarPlantillaTx(Long codiPlantilla, String codiTipusAct) {
		// Links the template only when none of the type's current templates has that code. Each
		// language version is listed, so any single match is enough to skip.
		if (getTipusActuacioPlantillaTr(codiPlantilla, codiTipusAct).stream()
				.noneMatch(p -> p.getCodi().equals(codiPlantilla))) {
			TipusActuacioPlantilla tp = new TipusActuacioPlantilla();
			tp.setTipusActuacio(em.find(TipusActuacio.class, codiTipusAct));
			tp.setCodiPlantilla(codiPlantilla);
			em.persist(tp);
		}
	}

	@Transactional
	public void deletePlantillaTx(Long codiPlantilla, String codiTipusAct) {
		// A bulk JPQL delete bypasses the persistence context, so entities already loaded there
		// are not updated.
		em.createQuery("delete from TipusActuacioPlantilla tp where tp.codiPlantilla = :p and tp.tipusActuacio.codi = :t")
				.setParameter("p", codiPlantilla).setParameter("t", codiTipusAct).executeUpdate();
	}

	// Les plantilles (cada versio d'idioma) del tipus d'actuacio, despres d'assignar-ne o treure'n una
	@Transactional(readOnly = true)
	public List<PlantillaDTO> getTipusActuacioPlantillaTr(Long codiPlantilla, String codiTipusAct) {
		List<PlantillaDTO> result = new ArrayList<PlantillaDTO>();
		// Joins the link's template code to Plantilla.codi. A link to code 12 therefore returns
		// every language row of template 12, ordered by code and then language.
		for (Plantilla p : em.createQuery("select p from Plantilla p, TipusActuacioPlantilla tp where tp.codiPlantilla"
				+ " = p.codi and tp.tipusActuacio.codi = :t order by p.codi, p.codiIdioma", Plantilla.class)
				.setParameter("t", codiTipusAct).getResultList()) {
			result.add(new PlantillaDTO(p));
		}
		return result;
	}

	private static String sn(Boolean b) {
		// null and false both become N.
		return Boolean.TRUE.equals(b) ? "S" : "N";
	}

	private static int num(Integer i) {
		// A null number is sent as 0.
		return i == null ? 0 : i;
	}

	// Llista per als jutjats de tots els tipus, amb les descripcions en l'idioma demanat
	@Transactional(readOnly = true)
	public RetTipusAct serveiTipusActuacionsTr(TipusActuacions tipusActuacions) {
		RetTipusAct ret = RetTipusAct.Factory.newInstance();
		// The error code is set to 0 before the loop, and this method sets no other value.
		ret.setCodiError(0);
		for (TipusActuacio t : em.createQuery("select t from TipusActuacio t order by t.codi", TipusActuacio.class)
				.getResultList()) {
			TipusActRet x = ret.addNewTipusActuacio();
			x.setCodi(t.getCodi());
			x.setDescripcio(desc(t, tipusActuacions.getIdioma()));
			// Optional service, section, subject and appointment codes are set only when present;
			// otherwise they are left unset.
			if (t.getServei() != null) {
				x.setCodiServei(t.getServei().getCodi());
			}
			if (t.getSeccio() != null) {
				x.setCodiSeccio(t.getSeccio().getCodi());
			}
			x.setNivell(num(t.getNivell()));
			if (t.getCodiTipusSubjecte() != null) {
				x.setCodiTipusSubjecte(t.getCodiTipusSubjecte());
			}
			if (t.getCodiTipusCita() != null) {
				x.setCodiTipusCita(t.getCodiTipusCita());
			}
			// Flags go out as S or N and orders as numbers, with null handled by sn() and num().
			x.setExclusiuGuardia(sn(t.getExclusiuGuardia()));
			x.setVisibleGuardia(sn(t.getVisibleGuardia()));
			x.setVisibleVido(sn(t.getVisibleVido()));
			x.setVisibleScf(sn(t.getVisibleScf()));
			x.setVisiblePatologia(sn(t.getVisiblePatologia()));
			x.setVisibleCitaJudici(sn(t.getVisibleCitaJudici()));
			x.setOrdreGuardia(num(t.getOrdreGuardia()));
			x.setOrdreVido(num(t.getOrdreVido()));
			x.setOrdreScf(num(t.getOrdreScf()));
			x.setOrdrePatologia(num(t.getOrdrePatologia()));
			x.setOrdreCitaJudici(num(t.getOrdreCitaJudici()));
		}
		return ret;
	}
}
