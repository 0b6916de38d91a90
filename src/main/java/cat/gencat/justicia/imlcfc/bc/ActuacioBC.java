package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.EstatActuacio;
import cat.gencat.justicia.imlcfc.model.entity.Nota;
import cat.gencat.justicia.imlcfc.model.entity.Peticio;
import cat.gencat.justicia.imlcfc.model.entity.Servei;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacio;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component de les actuacions.
 */
@Component
public class ActuacioBC {

	@PersistenceContext
	private EntityManager em;

	@Autowired
	private HistoricBC historicBC;

	// Codi d'una peticio o actuacio: prefix, numero de 6 xifres i any d'alta (p. ex. AA0000122024)
	static String codi(String prefix, Long id) {
		return String.format("%s%06d%d", prefix, id, Calendar.getInstance().get(Calendar.YEAR));
	}

	// Dona d'alta una actuacio oberta de la peticio, del servei indicat o, si no n'hi ha, del del tipus
	public Actuacio crearActuacio(Peticio p, String codiTipus, Long idServei, Long idActuacioInicial) {
		TipusActuacio t = codiTipus == null ? null : em.find(TipusActuacio.class, codiTipus);
		if (t == null) {
			throw new JusticiaBusinessException("jsf.gestioPeticio.msg.tipusActuacioNoValid", "4", codiTipus);
		}
		Actuacio a = new Actuacio();
		a.setPeticio(p);
		a.setTipusActuacio(t);
		a.setEstatActuacio(em.find(EstatActuacio.class, "OB"));
		a.setServei(idServei == null ? t.getServei() : em.find(Servei.class, idServei));
		a.setActuacioInicial(idActuacioInicial == null ? null : em.find(Actuacio.class, idActuacioInicial));
		if (idActuacioInicial != null && (a.getActuacioInicial() == null
				|| !a.getActuacioInicial().getPeticio().getId().equals(p.getId()))) {
			throw new JusticiaBusinessException("jsf.gestioPeticio.msg.actuacioInicialNoValida", "4", idActuacioInicial);
		}
		a.setDataAlta(new Date());
		em.persist(a);
		a.setCodiActuacio(codi("AA", a.getId()));
		return a;
	}

	// Canvia l'estat de l'actuacio i en deixa la historia
	public void canviEstat(Actuacio a, String codiEstat, Long idUsuari) {
		historicBC.registrar("A", a.getId(), "estat", a.getEstatActuacio().getCodi(), codiEstat, idUsuari, null);
		a.setEstatActuacio(em.find(EstatActuacio.class, codiEstat));
	}

	@Transactional(readOnly = true)
	public ActuacioDTO getResumActuacioTr(Long idActuacio, String codiIdioma) {
		return ActuacioDTO.de(em.find(Actuacio.class, idActuacio), codiIdioma);
	}

	@Transactional(readOnly = true)
	public List<Nota> getNotesAdjuntesActuacioTr(String codiActuacio) {
		return em.createQuery("select n from Nota n where n.actuacio.codiActuacio = :codi order by n.data desc, n.id desc",
				Nota.class).setParameter("codi", codiActuacio).getResultList();
	}

	@Transactional(readOnly = true)
	public boolean existsSegonesActFromActInicialTr(Long idActuacioInicial) {
		return em.createQuery("select count(a) from Actuacio a where a.actuacioInicial.id = :id", Long.class)
				.setParameter("id", idActuacioInicial).getSingleResult() > 0;
	}

	@Transactional(readOnly = true)
	public int getActuacionsCountByEstatsTr(Long idPeticio, List<String> estats) {
		return em.createQuery("select count(a) from Actuacio a where a.peticio.id = :p and a.estatActuacio.codi in :e",
				Long.class).setParameter("p", idPeticio).setParameter("e", estats).getSingleResult().intValue();
	}

	// Actuacions de la peticio amb algun informe en un dels estats (de signatura) indicats
	@Transactional(readOnly = true)
	public int getActuacionsPendSignaturaCountTr(Long idPeticio, List<String> estatsInforme) {
		return em.createQuery("select count(distinct a) from Actuacio a, Informe i where i.idActuacio = a.id"
				+ " and a.peticio.id = :p and i.estat.codi in :e", Long.class).setParameter("p", idPeticio)
				.setParameter("e", estatsInforme).getSingleResult().intValue();
	}

	@Transactional(readOnly = true)
	public String getCodiTipusActuacioTr(Long idActuacio) {
		return em.find(Actuacio.class, idActuacio).getTipusActuacio().getCodi();
	}
}
