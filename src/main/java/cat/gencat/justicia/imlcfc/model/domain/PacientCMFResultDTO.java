/*
 * Patient row with id, full name, document and birth date, passed to the constructor in that
 * order.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class PacientCMFResultDTO extends BaseSearchResultDTO {

	private Long id;

	private String nomComplet;

	private String document;

	private Date dataNaixement;
}
