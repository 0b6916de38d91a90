/*
 * Row with a string id, order number, date, patient id and name, doctor name, court and procedure
 * number, passed to the constructor in that order.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class PericialCMFResultDTO extends BaseSearchResultDTO {

	private String id;

	private String numOrdre;

	private Date data;

	private Long idPacient;

	private String nomPacient;

	private String nomMetge;

	private String descJutjat;

	private String numProcediment;
}
