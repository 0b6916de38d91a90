/*
 * Search criteria for reports by request, action and state, and whether the report is sent to
 * court.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.*;

@Getter
@Setter
public class CercaInformeModelBean extends BaseSearchModelBean {

	private String codiPeticio;

	private String codiActuacio;

	private String codiEstat;

	private Boolean enviamentJutjat;
}
