/*
 * Carries an rfid, location, reading date and state, all as plain strings.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import java.io.Serializable;

import lombok.*;

@Getter
@Setter
public class DadesCadaverDTO implements Serializable {

	private String rfid;

	private String ubicacio;

	private String dataLectura;

	private String estat;
}
