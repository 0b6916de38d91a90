/*
 * Backs the action detail page. It holds the action with its documents, notes and
 * pre-collaborators, plus the input for a new note, appointment or report.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.imlcfc.model.domain.ActuacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.PreColabDTO;
import cat.gencat.justicia.imlcfc.model.entity.Nota;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

// Detall d'una actuacio i la nota, la cita o l'informe que s'hi afegeix
@Getter
@Setter
public class ActuacioModelBean implements Serializable {

	private ActuacioDTO actuacio;

	private List<DocumentacioDTO> documentsList;

	private List<Nota> notesList;

	private List<PreColabDTO> preColabList;

	private String textNota;

	private CitaModelBean cita;

	/**
	 * Template code; together with plantillaIdioma it selects one Plantilla row, because Plantilla
	 * stores both a codi and a codiIdioma.
	 */
	private Long plantillaInforme;

	private String plantillaIdioma;

	private String descripcioInforme;

	private Long citaInforme;

	private Boolean signatura;

	private String tipusInforme;

	private String classificacioInforme;

	/**
	 * Boxed Booleans stay null when the form leaves them unset.
	 */
	private Boolean sollicitud;

	private Long idServeiDesti;

	private Boolean inclourePreColab;
}
