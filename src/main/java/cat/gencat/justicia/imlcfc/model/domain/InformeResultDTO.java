/*
 * Report row with id, actuacio code, description, state, enviamentJutjat flag and creation date,
 * in constructor order.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import java.util.Date;

import lombok.*;

@Getter
@Setter
@AllArgsConstructor
public class InformeResultDTO extends BaseSearchResultDTO {

	private Long idInforme;

	private String codiActuacio, descripcio, estat;

	private Boolean enviamentJutjat;

	private Date dataAlta;
}
