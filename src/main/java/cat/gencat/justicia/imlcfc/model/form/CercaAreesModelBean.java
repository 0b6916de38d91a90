/*
 * Search criteria for areas; actiu is a boxed Boolean, so it can be left null.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CercaAreesModelBean extends BaseSearchModelBean {

	private String codi;

	private String descripcio;

	private String tipus;

	private Long codiDivisio;

	private Boolean actiu;
}
