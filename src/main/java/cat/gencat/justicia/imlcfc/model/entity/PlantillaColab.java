package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Perfil de col·laborador que demana una plantilla, i si ha de signar
@Entity
@Getter
@Setter
public class PlantillaColab implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	@ManyToOne
	private Plantilla plantilla;

	@ManyToOne
	private PerfilProfessional perfil;

	private Boolean signatura;

	private Long idUsuariModificacio;
}
