/*
 * Links a procedure type to a professional profile, each given as code plus description, under its
 * own id, in constructor order.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class ProcedimentColabResultDTO extends BaseSearchResultDTO {

	private Long id;

	private String codiTipusProcediment;

	private String descTipusProcediment;

	private String codiPerfil;

	private String descPerfil;
}
