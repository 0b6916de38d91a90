/*
 * Row holding an actuacio's id, codes, type, state description, assigned doctor and creation date,
 * filled through setters.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ActuacioResultDTO extends BaseSearchResultDTO {

	private Long id;

	private String codiActuacio;

	private String codiPeticio;

	private String tipusActuacio;

	private String descEstat;

	private String metgeAssignat;

	private Date dataAlta;
}
