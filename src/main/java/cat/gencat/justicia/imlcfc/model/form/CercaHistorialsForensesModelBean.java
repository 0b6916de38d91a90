/*
 * Search criteria for forensic histories, by history code, identity document, name and both
 * surnames.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.*;

@Getter
@Setter
public class CercaHistorialsForensesModelBean extends BaseSearchModelBean {

	private String codiHistoria;

	private String identificacio;

	private String nom;

	private String cognom1;

	private String cognom2;
}
