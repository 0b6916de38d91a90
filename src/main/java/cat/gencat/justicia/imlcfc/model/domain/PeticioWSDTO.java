package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.xmlbeans.PeticioRet;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

// Resposta de les pagines de prova del servei web: estat de les peticions d'un procediment o una peticio del llistat
@Getter
@Setter
public class PeticioWSDTO implements Serializable {

	private boolean existPeticions;

	private boolean peticionsFinals;

	private Long idPeticio;

	private String codiPeticio;

	private String estat;

	public static PeticioWSDTO de(PeticioRet x) {
		PeticioWSDTO d = new PeticioWSDTO();
		d.setIdPeticio(x.getIdPeticio());
		d.setCodiPeticio(x.getCodiPeticio());
		d.setEstat(x.getEstat());
		return d;
	}
}
