/*
 * Search criteria for actions, extending BaseSearchModelBean.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CercaActuacioModelBean extends BaseSearchModelBean {

	private String codiActuacio;

	private String codiPeticio;

	private String codiTipusActuacio;

	private String codiEstat;

	private Long idMetge;

	/**
	 * Range on creation date; either bound may be left null.
	 */
	private Date dataAltaDes;

	private Date dataAltaFins;
}
