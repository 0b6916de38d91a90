/*
 * Serializable pair of a judicial organ's code and description, built with both values at once.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
public class OrganJudicialDTO implements Serializable {

	private String codi;

	private String descripcio;
}
