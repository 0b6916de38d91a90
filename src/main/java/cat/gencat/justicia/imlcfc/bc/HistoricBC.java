package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.domain.HistoricCampDTO;
import cat.gencat.justicia.imlcfc.model.entity.HistoricCamp;
import cat.gencat.justicia.imlcfc.model.entity.Referencia;
import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;

/**
 * Historia dels canvis de camps de peticions (P), actuacions (A), cites (C) i informes (I).
 */
@Component
public class HistoricBC {

	@PersistenceContext
	private EntityManager em;

	// Desa el canvi del camp si el valor canvia (les referencies, pel seu codi)
	public void registrar(String entitat, Long idEntitat, String camp, String anterior, String nou, Long idUsuari,
			String motiu) {
		if (Objects.equals(anterior, nou)) {
			return;
		}
		HistoricCamp h = new HistoricCamp();
		h.setEntitat(entitat);
		h.setIdEntitat(idEntitat);
		h.setCamp(camp);
		h.setValorAnterior(anterior);
		h.setValorNou(nou);
		h.setMotiu(motiu);
		h.setData(new Date());
		h.setUsuari(idUsuari == null ? null : em.find(Usuari.class, idUsuari));
		em.persist(h);
	}

	// Canvis del camp (de tots si camp es buit), del mes antic al mes nou; si el camp es una referencia
	// (ref), els valors son les seves descripcions en l'idioma demanat
	public <T extends HistoricCampDTO> List<T> llegir(String entitat, Long idEntitat, String camp, String codiIdioma,
			Class<? extends Referencia> ref, Supplier<T> nou) {
		List<T> result = new ArrayList<T>();
		for (Object o : new Cerca("select h", "from HistoricCamp h", "h").igual("h.entitat", entitat)
				.igual("h.idEntitat", idEntitat).igual("h.camp", camp).ordre("h.data, h.id").llistar(em, 0, 0, null)) {
			HistoricCamp h = (HistoricCamp) o;
			T d = nou.get();
			d.setCamp(h.getCamp());
			d.setValorAnterior(valor(ref, h.getValorAnterior(), codiIdioma));
			d.setValorNou(valor(ref, h.getValorNou(), codiIdioma));
			d.setMotiu(h.getMotiu());
			d.setData(h.getData());
			Usuari u = h.getUsuari();
			d.setUsuari(u == null ? null : Utils.getNomComplet(u.getNom(), u.getCognom1(), u.getCognom2()));
			result.add(d);
		}
		return result;
	}

	private String valor(Class<? extends Referencia> ref, String codi, String codiIdioma) {
		Referencia r = ref == null || codi == null ? null : em.find(ref, codi);
		return r == null ? codi : Referencia.desc(r, codiIdioma);
	}
}
