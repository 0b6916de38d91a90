/*
 * Search criteria for automatic assignments, by action code and area code.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.*;

@Getter
@Setter
public class CercaRepartimentsModelBean extends BaseSearchModelBean {

	private String codiActuacio;

	private String codiArea;
}
