package cat.gencat.justicia.imlcfc.model.entity;

import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

/**
 * Area forense o de guardia (segons el tipus de l'area) assignada a un usuari.
 */
@Entity
@Getter
@Setter
public class UsuariArea {

	@Id
	@GeneratedValue
	private Long id;

	@ManyToOne
	private Usuari usuari;

	@ManyToOne
	private Area area;
}
