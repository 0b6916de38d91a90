package cat.gencat.justicia.imlcfc.model.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * Fila d'una cerca de metges o de persones del registre (GPP); en aquesta, id es null.
 */
@Getter
@Setter
@AllArgsConstructor
public class MetgeResultDTO extends BaseSearchResultDTO {

	private Long id;

	private String idGPP;

	private String identificacio;

	private String nom;

	private String cognom1;

	private String cognom2;

	private Boolean colegiat;

	private Boolean vigent;
}
