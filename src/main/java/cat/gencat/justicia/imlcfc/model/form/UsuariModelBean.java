/*
 * Serializable form bean with a Long id and two nullable Boolean flags, exposed through Lombok
 * accessors.
 */
package cat.gencat.justicia.imlcfc.model.form;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UsuariModelBean implements Serializable {

	private Long id;

	private Boolean actiu;

	private Boolean indDeveloper;
}
