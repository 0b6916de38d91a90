package cat.gencat.justicia.imlcfc.model.domain;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

// Document adjunt a una peticio (codiPeticio) o a una actuacio (codiActuacio); contingut nomes en desar i descarregar
@Getter
@Setter
public class DocumentacioDTO implements Serializable {

	private String idDocument;

	private String codiPeticio;

	private String codiActuacio;

	private String documentName;

	private String descripcio;

	private String mimeType;

	private byte[] contingut;

	private Boolean revisat;

	private Long idUsuari;

	private Date dataAlta;

	// "N": l'adjunt rebut del jutjat no s'esborra del seu origen
	private String indEsborrar;
}
