/*
 * Search criteria for collaborator rules by procedure type code and profile code.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CercaTipusProcedimentColModelBean extends BaseSearchModelBean {

	private String codiTipusProcediment;

	private String codiPerfil;
}
