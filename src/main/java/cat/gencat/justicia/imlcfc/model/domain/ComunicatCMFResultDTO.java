/*
 * Row for a CMF communication, keyed by type code, code and number like the entity, plus type,
 * date, court, procedure and patient.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class ComunicatCMFResultDTO extends BaseSearchResultDTO {

	private String codtipoparte;

	private String descTipus;

	private String codigo;

	private String numero;

	private Date data;

	private String descJutjat;

	private String numProcediment;

	private Long idPacient;

	private String nomPacient;
}
