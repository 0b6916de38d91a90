package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.imlcfc.model.domain.SubjecteDTO;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

// Pagina de prova del servei web de peticions; tambe el canvi de procediment (el d'origen i el nou)
@Getter
@Setter
public class PeticioWSModelBean implements Serializable {

	// Origen de la crida (T: Temis, amb els codis de Temis) i DNI de l'usuari extern
	private String origen;

	private String dni;

	private String organJudicial;

	private String procediment;

	private String codiOrganTms;

	private String procedimentTms;

	private String tipusOrgan;

	private String numProcediment;

	private String anyProcediment;

	private String organJudicialNou;

	private String procedimentNou;

	private String numProcedimentNou;

	private String anyProcedimentNou;

	private String nigNou;

	private Date dataJudici;

	private Date dataGuardia;

	private String horaGuardia;

	private Date dataFets;

	private String horaFets;

	private String delicte;

	private SubjecteDTO subjecte;
}
