package cat.gencat.justicia.imlcfc.model.entity;

import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Usuari que col·laborara, amb el perfil, en els informes de l'actuacio
@Entity
@Getter
@Setter
public class ActuacioPrecolab implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	private Long idActuacio;

	@ManyToOne(optional = false)
	private PerfilProfessional perfil;

	@ManyToOne(optional = false)
	private Usuari preColab;
}
