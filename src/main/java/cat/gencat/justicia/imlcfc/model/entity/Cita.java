package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

// Cita de l'agenda d'un metge: per a una actuacio o, segons el tipus, un descans, un suport
// o un temps d'elaboracio d'informes
@Entity
@Getter
@Setter
public class Cita implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	@ManyToOne(optional = false)
	private TipusCita tipusCita;

	@ManyToOne(optional = false)
	private EstatCita estat;

	@ManyToOne
	private Metge metge;

	@ManyToOne
	private Actuacio actuacio;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataInici;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataFi;

	@Column(length = 4000)
	private String observacions;
}
