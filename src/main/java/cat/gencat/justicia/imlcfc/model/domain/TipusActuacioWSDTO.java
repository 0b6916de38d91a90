/*
 * Flat, serializable carrier for an actuacio type's descriptive fields, visibility flags and
 * ordering values, created empty by getNewInstance and filled through setters.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

// Tipus d'actuacio tal com el retorna el servei web dels jutjats
@Getter
@Setter
public class TipusActuacioWSDTO implements Serializable {

	private String codiTipusAct;

	private String descripcioAct;

	private String serveiAct;

	private String seccioAct;

	private int nivellAct;

	private String codiTipusSubjecte;

	private String codiTipusCita;

	private String exclusiuGuardia;

	/**
	 * The exclusive and visibility flags are held as strings, not booleans.
	 */
	private String visibleGuardia;

	private String visibleVido;

	private String visibleScf;

	private String visiblePatologia;

	private String visibleCitaJudici;

	/**
	 * The ordre values are primitive ints, so an order that is never set reads as 0, not null.
	 */
	private int ordreGuardia;

	private int ordreVido;

	private int ordreScf;

	private int ordrePatologia;

	private int ordreCitaJudici;

	public static TipusActuacioWSDTO getNewInstance() {
		return new TipusActuacioWSDTO();
	}
}
