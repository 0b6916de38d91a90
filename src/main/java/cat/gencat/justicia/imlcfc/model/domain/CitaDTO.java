/*
 * Flattens a Cita into display fields: type and state with descriptions in the requested language,
 * the doctor's id and full name, the linked actuacio's id, code and type, plus dates and notes.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.entity.Metge;
import cat.gencat.justicia.imlcfc.model.entity.Referencia;
import cat.gencat.justicia.imlcfc.model.entity.TipusCita;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

// Cita de l'agenda (i fila de les cerques de cites, descansos, suports i elaboracions d'informes)
@Getter
@Setter
public class CitaDTO extends BaseSearchResultDTO {

	private Long id;

	private TipusCita tipusCita;

	private String descTipusCita;

	private String codiEstat;

	private String descEstat;

	private Long idMetge;

	private String metge;

	private Long idActuacio;

	private String codiActuacio;

	private String descTipusActuacio;

	private Date dataInici;

	private Date dataFi;

	private String observacions;

	/**
	 * Gives null for a missing doctor instead of building a name from null parts.
	 */
	public static String nom(Metge m) {
		return m == null ? null : Utils.getNomComplet(m.getNom(), m.getPrimerCognom(), m.getSegonCognom());
	}

	/**
	 * Writes through the base-type view d but returns the original dto, so a subclass caller gets
	 * its own type back. c and its estat must be non-null, while a null doctor leaves idMetge and
	 * metge null.
	 */
	public static <T extends CitaDTO> T de(Cita c, String codiIdioma, T dto) {
		CitaDTO d = dto;
		d.id = c.getId();
		d.tipusCita = c.getTipusCita();
		d.descTipusCita = Referencia.desc(c.getTipusCita(), codiIdioma);
		d.codiEstat = c.getEstat().getCodi();
		d.descEstat = Referencia.desc(c.getEstat(), codiIdioma);
		d.idMetge = c.getMetge() == null ? null : c.getMetge().getId();
		d.metge = nom(c.getMetge());
		Actuacio a = c.getActuacio();
		// Without an actuacio, the three actuacio fields keep whatever the passed dto already
		// held.
		if (a != null) {
			d.idActuacio = a.getId();
			d.codiActuacio = a.getCodiActuacio();
			d.descTipusActuacio = Utils.descIdioma(codiIdioma, a.getTipusActuacio().getDescripcioCat(),
					a.getTipusActuacio().getDescripcioCas());
		}
		d.dataInici = c.getDataInici();
		d.dataFi = c.getDataFi();
		d.observacions = c.getObservacions();
		return dto;
	}
}
