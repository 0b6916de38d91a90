/*
 * Search criteria for requests: court, procedure data, state, the subject's history code or
 * identity document, and a creation date range.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CercaPeticioModelBean extends BaseSearchModelBean {

	private String codiPeticio;

	private String codiOrganJudicial;

	private String codiProcediment;

	private String numProcediment;

	private String anyProcediment;

	private String nig;

	private String codiEstat;

	private String codiHistoria;

	private String identificacio;

	/**
	 * Range on creation date; either bound may be left null.
	 */
	private Date dataAltaDes;

	private Date dataAltaFins;
}
