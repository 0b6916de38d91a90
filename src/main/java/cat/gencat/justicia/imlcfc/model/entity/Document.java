package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

// Document adjunt a una peticio o a una actuacio; el contingut es al gestor documental (GDO),
// i l'id es el que aquest li ha donat
@Entity
@Getter
@Setter
public class Document implements Serializable {

	@Id
	private String id;

	@ManyToOne
	private Peticio peticio;

	@ManyToOne
	private Actuacio actuacio;

	private String nom;

	private String descripcio;

	private Boolean revisat = false;

	private Long idUsuari;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataAlta;
}
