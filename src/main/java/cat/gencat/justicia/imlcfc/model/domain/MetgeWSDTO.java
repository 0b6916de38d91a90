package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.entity.Metge;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Metge tal com el retorna el servei web de metges, amb el seu estat.
 */
@Getter
@Setter
public class MetgeWSDTO implements Serializable {

	private Metge metge;

	private String estat;

	public static MetgeWSDTO getNewInstance() {
		return new MetgeWSDTO();
	}
}
