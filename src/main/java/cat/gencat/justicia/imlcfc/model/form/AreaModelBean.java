/*
 * Form for creating or editing an area: its code, description, type and owning division id.
 */
package cat.gencat.justicia.imlcfc.model.form;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AreaModelBean implements Serializable {

	private String codi;

	private String descripcio;

	private String tipus;

	private Long codiDivisio;
}
