package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

// Versio d'idioma d'una plantilla d'informe (dada de referencia): document al gestor documental i indicadors
@Entity
@Getter
@Setter
public class Plantilla implements Serializable {

	@Id
	private Long id;

	private Long codi;

	private String codiIdioma;

	private String descripcio;

	private String idDocumentum;

	private Boolean enviamentJutjat;

	private Boolean signaturaExterna;

	private Boolean senseDiagnostic;
}
