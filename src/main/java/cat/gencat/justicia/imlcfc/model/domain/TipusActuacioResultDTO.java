/*
 * Actuacio type row with code, description, service description, section code and level, in
 * constructor order.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class TipusActuacioResultDTO extends BaseSearchResultDTO {

	private String codi;

	private String descripcio;

	private String descServei;

	private String codiSeccio;

	private Integer nivell;
}
