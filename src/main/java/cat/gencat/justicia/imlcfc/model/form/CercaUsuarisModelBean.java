/*
 * Search criteria for users by login, identity document, name, surname, active state and assigned
 * area.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CercaUsuarisModelBean extends BaseSearchModelBean {

	private String login;

	private String dni;

	private String nom;

	/**
	 * A single surname field, while Usuari stores two surnames.
	 */
	private String cognom;

	private Boolean actiu;

	// Usuaris que tenen assignada aquesta area
	private String codiArea;
}
