/*
 * User row with id, login, DNI, full name and a nullable active flag, passed to the constructor in
 * that order.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class UsuariResultDTO extends BaseSearchResultDTO {

	private Long id;

	private String login;

	private String dniUsuari;

	private String nomComplet;

	private Boolean actiu;
}
