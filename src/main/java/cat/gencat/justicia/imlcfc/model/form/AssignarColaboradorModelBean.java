/*
 * Filter for assigning collaborators, by service id and name.
 */
package cat.gencat.justicia.imlcfc.model.form;

import java.io.Serializable;

import lombok.*;

@Getter
@Setter
public class AssignarColaboradorModelBean implements Serializable {

	private Long idServei;

	private String nom;
}
