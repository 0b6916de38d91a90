/*
 * JPA entity for an actuacio with a generated id, a unique code, required links to its peticio,
 * type and state, and optional doctor, service and initial actuacio. It also holds notes and three
 * timestamps.
 */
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

// Actuacio forense d'una peticio; les de segon nivell pengen d'una actuacio inicial
@Entity
@Getter
@Setter
public class Actuacio implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	@Column(unique = true)
	private String codiActuacio;

	/**
	 * optional = false means the mapping rejects an actuacio without a peticio; the same holds for
	 * its type and state.
	 */
	@ManyToOne(optional = false)
	private Peticio peticio;

	@ManyToOne(optional = false)
	private TipusActuacio tipusActuacio;

	@ManyToOne(optional = false)
	private EstatActuacio estatActuacio;

	@ManyToOne
	private Metge metge;

	@ManyToOne
	private Servei servei;

	/**
	 * Self-reference to another Actuacio row, and null when there is none.
	 */
	@ManyToOne
	private Actuacio actuacioInicial;

	/**
	 * Notes longer than 4000 characters exceed the column length.
	 */
	@Column(length = 4000)
	private String observacions;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataAlta;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataLimitJutjat;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataTancament;
}
