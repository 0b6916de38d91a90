package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.entity.ActuacioPrecolab;
import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PreColabDTO implements Serializable {

	private Long id;

	private String codiPerfil;

	private String descPerfil;

	private Long idPreColab;

	private String nomPreColab;

	public static PreColabDTO de(ActuacioPrecolab a, String codiIdioma) {
		PreColabDTO d = new PreColabDTO();
		d.id = a.getId();
		d.codiPerfil = a.getPerfil().getCodi();
		d.descPerfil = Utils.descIdioma(codiIdioma, a.getPerfil().getDescripcioCat(), a.getPerfil().getDescripcioCas());
		Usuari u = a.getPreColab();
		d.idPreColab = u.getId();
		d.nomPreColab = Utils.getNomComplet(u.getNom(), u.getCognom1(), u.getCognom2());
		return d;
	}
}
