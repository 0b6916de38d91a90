package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Tipus de procediment judicial que demana un col·laborador del perfil indicat
@Entity
@Getter
@Setter
public class ProcedimentColab implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	@ManyToOne
	private TipusProcediment tipusProcediment;

	@ManyToOne
	private PerfilProfessional perfil;
}
