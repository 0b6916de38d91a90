package cat.gencat.justicia.architecture.beans;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Base dels formularis de cerca: l'idioma en que es demanen les descripcions.
 */
@Getter
@Setter
public abstract class BaseSearchModelBean implements Serializable {

	private String codiIdioma;
}
