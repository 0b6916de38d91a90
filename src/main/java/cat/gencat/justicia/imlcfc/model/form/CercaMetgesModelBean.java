/*
 * Search criteria for doctors; colegiat and vigent are boxed here so they can stay null, unlike
 * the primitive booleans in Metge.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CercaMetgesModelBean extends BaseSearchModelBean {

	private String identificacio;

	private String nom;

	private String cognom1;

	private String cognom2;

	private Boolean colegiat;

	private Boolean vigent;
}
