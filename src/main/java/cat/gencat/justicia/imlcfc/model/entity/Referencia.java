package cat.gencat.justicia.imlcfc.model.entity;

import cat.gencat.justicia.imlcfc.util.Utils;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

// Taula de referencia: codi i descripcio en catala i castella
@MappedSuperclass
@Getter
@Setter
public abstract class Referencia implements Serializable {

	@Id
	private String codi;

	private String descripcioCat;

	private String descripcioCas;

	// Descripcio en l'idioma demanat; null si no hi ha referencia
	public static String desc(Referencia r, String codiIdioma) {
		return r == null ? null : Utils.descIdioma(codiIdioma, r.descripcioCat, r.descripcioCas);
	}
}
