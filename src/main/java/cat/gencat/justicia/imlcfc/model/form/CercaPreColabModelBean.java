/*
 * Search criteria for pre-collaborators, by identity document, first name and first surname.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.*;

@Getter
@Setter
public class CercaPreColabModelBean extends BaseSearchModelBean {

	private String identificacio;

	private String nom;

	private String cognom1;
}
