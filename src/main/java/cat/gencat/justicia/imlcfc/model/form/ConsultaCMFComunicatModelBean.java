/*
 * Search-criteria bean extending BaseSearchModelBean, with Lombok accessors for each field;
 * codtipoparte, codigo and numero are String codes, idPacient is a Long, and dataDesde/dataFins
 * are Date bounds.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConsultaCMFComunicatModelBean extends BaseSearchModelBean {

	private String codtipoparte;

	private String codigo;

	private String numero;

	private String codiJutjat;

	private String codiTipusProcediment;

	private String numProcediment;

	private Long idPacient;

	private Date dataDesde;

	private Date dataFins;
}
