/*
 * Search-criteria bean extending BaseSearchModelBean; id is a String while idPacient is a Long,
 * and dataDesde and dataFins are two Date bounds.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConsultaCMFPericialModelBean extends BaseSearchModelBean {

	private String id;

	private Long idPacient;

	private String nomMetge;

	private String codiJutjat;

	private String numProcediment;

	private Date dataDesde;

	private Date dataFins;
}
