package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Seccio d'un servei
@Entity
@Getter
@Setter
public class Seccio implements Serializable {

	@Id
	private String codi;

	private String descripcioCat;

	private String descripcioCas;

	@ManyToOne
	private Servei servei;
}
