/*
 * Access profile search; codi is a Long, matching the numeric key of PerfilAcces.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CercaPerfilsModelBean extends BaseSearchModelBean {

	private Long codi;

	private String descripcio;
}
