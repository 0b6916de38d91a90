/*
 * Flattens an Actuacio into a serializable summary whose type, state and doctor are described in
 * the requested language; Lombok generates the accessors.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.Metge;
import cat.gencat.justicia.imlcfc.model.entity.Referencia;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacio;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

// Resum d'una actuacio: tipus, estat i metge amb les descripcions en l'idioma demanat
@Getter
@Setter
public class ActuacioDTO implements Serializable {

	private Long id;

	private String codiActuacio;

	private Long idPeticio;

	private String codiTipusActuacio;

	private String tipusActuacio;

	private String codiEstat;

	private String descEstat;

	private Long idMetge;

	private String metgeAssignat;

	private Long idActuacioInicial;

	private Date dataAlta;

	private String observacions;

	private Date dataLimitJutjat;

	/**
	 * Reads the peticio, type and state without null checks, so these must be set; the doctor and
	 * the initial actuacio are optional.
	 */
	public static ActuacioDTO de(Actuacio a, String codiIdioma) {
		ActuacioDTO d = new ActuacioDTO();
		d.id = a.getId();
		d.codiActuacio = a.getCodiActuacio();
		d.idPeticio = a.getPeticio().getId();
		TipusActuacio t = a.getTipusActuacio();
		d.codiTipusActuacio = t.getCodi();
		d.tipusActuacio = Utils.descIdioma(codiIdioma, t.getDescripcioCat(), t.getDescripcioCas());
		d.codiEstat = a.getEstatActuacio().getCodi();
		d.descEstat = Referencia.desc(a.getEstatActuacio(), codiIdioma);
		Metge m = a.getMetge();
		// Without a doctor, idMetge and metgeAssignat stay null.
		if (m != null) {
			d.idMetge = m.getId();
			d.metgeAssignat = Utils.getNomComplet(m.getNom(), m.getPrimerCognom(), m.getSegonCognom());
		}
		// Keeps only the id of the initial actuacio, or null when there is none.
		d.idActuacioInicial = a.getActuacioInicial() == null ? null : a.getActuacioInicial().getId();
		d.dataAlta = a.getDataAlta();
		d.observacions = a.getObservacions();
		d.dataLimitJutjat = a.getDataLimitJutjat();
		return d;
	}
}
