/*
 * Stores free text written against one action, with a timestamp and the user who wrote it.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;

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

// Nota adjunta a una actuacio
@Entity
@Getter
@Setter
public class Nota implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	/**
	 * Mandatory: a note cannot be stored without its action.
	 */
	@ManyToOne(optional = false)
	private Actuacio actuacio;

	/**
	 * Widened to 4000 characters from the JPA default of 255.
	 */
	@Column(length = 4000)
	private String text;

	/**
	 * Keeps the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date data;

	@ManyToOne
	private Usuari usuari;
}
