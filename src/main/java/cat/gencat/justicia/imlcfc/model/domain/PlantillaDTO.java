package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.entity.Plantilla;

import lombok.Getter;
import lombok.Setter;

// Versio d'idioma d'una plantilla: fila de la cerca i de les plantilles d'un tipus d'actuacio
@Getter
@Setter
public class PlantillaDTO extends BaseSearchResultDTO {

	private Long codi;

	private String codiIdioma;

	private String descripcio;

	private Boolean enviamentJutjat;

	private Boolean signaturaExterna;

	public PlantillaDTO(Plantilla p) {
		codi = p.getCodi();
		codiIdioma = p.getCodiIdioma();
		descripcio = p.getDescripcio();
		enviamentJutjat = p.getEnviamentJutjat();
		signaturaExterna = p.getSignaturaExterna();
	}
}
