/*
 * Builds a display summary of a Peticio. It holds the ids, the state code with its description in
 * the chosen language, the organ and procedure descriptions, the procedure number and year, the
 * subject's history code and the creation date.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.entity.OrganJudicial;
import cat.gencat.justicia.imlcfc.model.entity.Peticio;
import cat.gencat.justicia.imlcfc.model.entity.Referencia;
import cat.gencat.justicia.imlcfc.model.entity.TipusProcediment;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

// Resum d'una peticio (i fila de la cerca): organ, procediment, subjecte i estat, i les seves actuacions si cal
@Getter
@Setter
public class PeticioDTO extends BaseSearchResultDTO {

	private Long idPeticio;

	private String codiPeticio;

	private String codiEstat;

	private String descEstat;

	private String descOrganJudicial;

	private String descProcediment;

	private String numero;

	private String any;

	private String codiHistoria;

	private Date dataAlta;

	/**
	 * de never sets this list, so it stays null until a caller assigns it.
	 */
	private List<ActuacioDTO> actuacions;

	/**
	 * The estat must be non-null. A missing organ, procedure type or subject yields a null field
	 * rather than an exception.
	 */
	public static PeticioDTO de(Peticio p, String codiIdioma) {
		PeticioDTO d = new PeticioDTO();
		d.idPeticio = p.getId();
		d.codiPeticio = p.getCodiPeticio();
		d.codiEstat = p.getEstat().getCodi();
		d.descEstat = Referencia.desc(p.getEstat(), codiIdioma);
		OrganJudicial o = p.getOrganJudicial();
		d.descOrganJudicial = o == null ? null : Utils.descIdioma(codiIdioma, o.getDescripcioCat(), o.getDescripcioCas());
		TipusProcediment t = p.getTipusProcediment();
		d.descProcediment = t == null ? null : Utils.descIdioma(codiIdioma, t.getDescripcioCat(), t.getDescripcioCas());
		d.numero = p.getNumProcediment();
		d.any = p.getAnyProcediment();
		d.codiHistoria = p.getSubjecte() == null ? null : p.getSubjecte().getCodiHistoria();
		d.dataAlta = p.getDataAlta();
		return d;
	}
}
