package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CercaPlantillesModelBean extends BaseSearchModelBean {

	private Long codi;

	private String descripcio;

	// Idioma de la plantilla (codiIdioma es el de la pantalla)
	private String idioma;
}
