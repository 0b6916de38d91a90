package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.imlcfc.model.entity.PermisosPerfil;

import lombok.Getter;
import lombok.Setter;

/**
 * Formulari dels permisos d'un perfil d'acces: el codi del perfil i totes les opcions.
 */
@Getter
@Setter
public class PerfilModelBean extends PermisosPerfil {

	private Long codi;
}
