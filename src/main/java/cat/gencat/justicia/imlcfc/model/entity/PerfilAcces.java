package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Permisos d'un perfil de la intranet (codi del perfil) dins l'aplicacio.
 */
@Entity
@Getter
@Setter
public class PerfilAcces extends PermisosPerfil {

	@Id
	private Long codi;

	private String descripcioCat;

	private String descripcioCas;
}
