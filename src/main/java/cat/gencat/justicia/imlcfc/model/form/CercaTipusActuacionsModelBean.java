/*
 * Search criteria for action types by code, description, service id, section code and level.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CercaTipusActuacionsModelBean extends BaseSearchModelBean {

	private String codi;

	private String descripcio;

	private Long codiServei;

	private String codiSeccio;

	private Integer nivell;
}
