package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.common.dto.UsuariIntranetDTO;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

// Usuari connectat: el de la intranet
@Getter
@Setter
public class UsuariSessioDTO implements Serializable {

	private UsuariIntranetDTO usuari;
}
