/*
 * Profile row of a numeric code and a description, constructed in that order.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class PerfilResultDTO extends BaseSearchResultDTO {

	private Long codi;

	private String descripcio;
}
