/*
 * Mutable, serializable form bean for one peticio, with Lombok accessors for every field: codes
 * next to their descriptions, court and procedure identifiers, three dates, the subject and two
 * child lists.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.SubjecteDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

// Dades d'una peticio; codiTipusActuacio i idActuacioInicial son els de l'actuacio que s'hi afegeix
@Getter
@Setter
public class PeticioModelBean implements Serializable {

	private Long idPeticio;

	private String codiPeticio;

	private String codiEstat;

	private String descEstat;

	private String codiOrganJudicial;

	private String descOrganJudicial;

	private String codiProcediment;

	private String descProcediment;

	private String numProcediment;

	/**
	 * The year is held as a String, like numProcediment, not as a number.
	 */
	private String anyProcediment;

	private String nig;

	private String codiLletrat;

	private String codiMagistrat;

	private String codiHistoria;

	private SubjecteDTO subjecte;

	/**
	 * Boxed Boolean, so it can be null as well as true or false.
	 */
	private Boolean guardia;

	private Date dataFets;

	private Date dataJudici;

	private Date dataAlta;

	private String informacioAddicional;

	private String codiTipusActuacio;

	private Long idActuacioInicial;

	/**
	 * Both lists start null; nothing in this bean initialises them.
	 */
	private List<DocumentacioDTO> documentsList;

	private List<ActuacioDTO> actuacionsList;
}
