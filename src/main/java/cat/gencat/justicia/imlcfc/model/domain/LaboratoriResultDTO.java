/*
 * Pairs a division, as numeric code and description, with a judicial organ, as code and
 * description, in constructor order.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class LaboratoriResultDTO extends BaseSearchResultDTO {

	private Long codiDivisio;

	private String descDivisio;

	private String codiOrgan;

	private String descOrgan;
}
