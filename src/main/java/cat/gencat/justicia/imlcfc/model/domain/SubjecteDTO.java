/*
 * Serializable view of a Subjecte's identity, personal and address data, copied from the entity
 * property by property.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.entity.Subjecte;

import java.io.Serializable;
import java.util.Date;

import org.springframework.beans.BeanUtils;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SubjecteDTO implements Serializable {

	private String codiHistoria;

	private String tipus;

	private String idGPP;

	private String tipusIdentificacio;

	private String identificacio;

	private String nom;

	private String cognom1;

	private String cognom2;

	private String sexe;

	private Date dataNaixement;

	// Estat civil, adreça i contacte (pagina de prova del servei web)
	private String estatCivil, tipusVial, nomVial, numeroVivenda, pis, pais, municipi, cp, email, telefon, telefon2;

	/**
	 * Null in gives null out. Otherwise Spring's BeanUtils copies each readable entity property to
	 * a same-named writable one here, so a renamed or retyped field on either side stops being
	 * copied without any error.
	 */
	public static SubjecteDTO de(Subjecte s) {
		if (s == null) {
			return null;
		}
		SubjecteDTO d = new SubjecteDTO();
		BeanUtils.copyProperties(s, d);
		return d;
	}
}
