package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Servei d'una divisio; el codi curt es el que viatja pel servei web dels jutjats
@Entity
@Getter
@Setter
public class Servei implements Serializable {

	@Id
	private Long id;

	private String codi;

	private String descripcioCat;

	private String descripcioCas;

	@ManyToOne
	private Divisio divisio;
}
