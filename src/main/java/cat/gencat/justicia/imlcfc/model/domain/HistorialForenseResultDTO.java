package cat.gencat.justicia.imlcfc.model.domain;

import lombok.*;

// Subjecte o, sense codiHistoria, persona del registre (GPP)
@Getter
@Setter
public class HistorialForenseResultDTO extends BaseSearchResultDTO {

	private String codiHistoria;

	private String idGPP;

	private String identificacio;

	private String nom;

	private String cognom1;

	private String cognom2;
}
