/*
 * Serializable form bean for a plantilla row; the three flags are boxed Boolean fields, so each
 * may be null besides true or false.
 */
package cat.gencat.justicia.imlcfc.model.form;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PlantillaModelBean implements Serializable {

	private Long codi;

	private String codiIdioma;

	private String descripcio;

	private String idDocumentum;

	private Boolean enviamentJutjat;

	private Boolean signaturaExterna;

	private Boolean senseDiagnostic;
}
