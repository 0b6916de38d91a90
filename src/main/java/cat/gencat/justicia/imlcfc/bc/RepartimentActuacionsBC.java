/*
 * Lists past distributions of actuacions to doctors and assigns new ones automatically.
 * assignacioMetgeTx picks a doctor and records a Repartiment. It then stores the doctor on the
 * actuacio and asks ActuacioBC to move it to state AS, all in one transaction.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.imlcfc.model.domain.*;
import cat.gencat.justicia.imlcfc.model.entity.*;
import cat.gencat.justicia.imlcfc.model.form.CercaRepartimentsModelBean;

import java.util.*;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import static cat.gencat.justicia.imlcfc.util.IMLCConstants.ID_USUARI_EXT;

@Component
public class RepartimentActuacionsBC {

	@PersistenceContext
	private EntityManager em;

	@Autowired
	private ActuacioBC actuacioBC;

	private Cerca cerca(CercaRepartimentsModelBean f) {
		// A constructor expression builds RepartimentResultDTO rows directly. coalesce keeps a
		// missing second surname from making the whole name null, and trim drops the trailing
		// space this would leave.
		return new Cerca("select new " + RepartimentResultDTO.class.getName() + "(a.codiActuacio, a.peticio.codiPeticio,"
				+ " r.area.descripcio, trim(concat(m.nom, ' ', m.primerCognom, ' ', coalesce(m.segonCognom, ''))), r.data)",
				"from Repartiment r join r.actuacio a join r.metge m", "r").igual("a.codiActuacio", f.getCodiActuacio())
				.igual("r.area.codi", f.getCodiArea()).ordre("r.data desc, r.id desc");
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> repartimentObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaRepartimentsModelBean> criteris) {
		return cerca(criteris.getConditions()).llistar(em, first, rows, criteris);
	}

	@Transactional(readOnly = true)
	public int repartimentObtenirNumFilesAmbFiltreTr(DataCriteria<CercaRepartimentsModelBean> criteris) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	// Al metge vigent (usuari actiu) d'una area forense activa del jutjat amb menys actuacions obertes (o el primer).
	// Sense metge, error de negoci: els cridants el registren per assignar-la a ma
	@Transactional
	public void assignacioMetgeTx(Actuacio actuacio) {
		// Reloads the actuacio so it is managed here; the later setMetge is then saved at commit.
		Actuacio a = em.find(Actuacio.class, actuacio.getId());
		// Each result row is [doctor, area, count of that doctor's actuacions in states GJ, OB, AS
		// or IP], and a doctor in two matching areas appears twice. min keeps the first of equal
		// counts in id order: with ids 5, 7 and 9 and counts 3, 1 and 1, the doctor with id 7 is
		// chosen. With no candidate at all, a business error carrying the actuacio code is thrown.
		Object[] triat = em.createQuery("select m, ao.area, (select count(x) from Actuacio x where x.metge = m"
				+ " and x.estatActuacio.codi in ('GJ', 'OB', 'AS', 'IP')) from Metge m, UsuariArea ua, AreaOrganJudicial ao"
				+ " where ao.organJudicial = :o and ao.area.tipus = 'F' and ao.area.actiu = true and ua.area = ao.area"
				+ " and ua.usuari.actiu = true and ua.usuari.dniUsuari = m.identificacio and m.vigent = true order by m.id",
				Object[].class).setParameter("o", a.getPeticio().getOrganJudicial()).getResultList().stream()
				.min(Comparator.comparing(c -> (Long) c[2]))
				.orElseThrow(() -> new JusticiaBusinessException("jsf.repartiment.msg.senseMetge", "4", a.getCodiActuacio()));
		// The distribution records the chosen doctor and area with the current time.
		Repartiment r = new Repartiment();
		r.setActuacio(a);
		r.setMetge((Metge) triat[0]);
		r.setArea((Area) triat[1]);
		r.setData(new Date());
		em.persist(r);
		a.setMetge(r.getMetge());
		// The state change comes after the doctor is set, with ID_USUARI_EXT passed as the user.
		actuacioBC.canviEstat(a, "AS", ID_USUARI_EXT);
	}
}
