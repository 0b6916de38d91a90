package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.*;

import lombok.*;

// Professional pre-assignat a una actuacio, amb el perfil amb que col·laborara a l'informe
@Entity
@Getter
@Setter
public class ActuacioPrecolab implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	private Long idActuacio;

	@ManyToOne(optional = false)
	private Metge metge;

	@ManyToOne(optional = false)
	private PerfilProfessional perfil;
}
