/*
 * Area row with code, description, type, division description and active flag; the constructor
 * takes them in declaration order.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class AreaResultDTO extends BaseSearchResultDTO {

	private String codi;

	private String descripcio;

	private String tipus;

	private String descDivisio;

	private boolean actiu;
}
