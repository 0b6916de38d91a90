/*
 * Row of a pre-assigned professional with its own id, the actuacio id, the doctor id, a name and a
 * profile.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import lombok.*;

@Getter
@Setter
@AllArgsConstructor
public class PreColabDTO extends BaseSearchResultDTO {

	private Long id;

	private Long idActuacio;

	private Long idMetge;

	private String nom;

	private String perfil;
}
