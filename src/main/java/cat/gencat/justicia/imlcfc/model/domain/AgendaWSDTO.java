/*
 * Serializable holder for one start date, obtained empty from a static factory and then set by the
 * caller.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

// Hora lliure de l'agenda d'un metge
@Getter
@Setter
public class AgendaWSDTO implements Serializable {

	private Date dataInici;

	/**
	 * Returns a new instance with dataInici still null.
	 */
	public static AgendaWSDTO getNewInstance() {
		return new AgendaWSDTO();
	}
}
