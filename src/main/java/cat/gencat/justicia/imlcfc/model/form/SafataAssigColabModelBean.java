package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import lombok.*;

// Safata de col·laboradors: perfils dels informes oberts
@Getter
@Setter
public class SafataAssigColabModelBean extends BaseSearchModelBean {

	private Long idServei;

	private String codiPerfil;

	private Long idColaborador;
}
