package cat.gencat.justicia.imlcfc.model.entity;

import cat.gencat.justicia.imlcfc.util.Utils;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Getter;

/**
 * Taula de referencia de la CMF: codi i descripcio en catala i castella.
 */
@MappedSuperclass
@Getter
public abstract class ReferenciaCMF {

	@Id
	private String codi;

	private String descripcioCat;

	private String descripcioCas;

	// Descripcio en l'idioma demanat; null si no hi ha referencia
	public static String desc(ReferenciaCMF r, String codiIdioma) {
		return r == null ? null : Utils.descIdioma(codiIdioma, r.descripcioCat, r.descripcioCas);
	}
}
