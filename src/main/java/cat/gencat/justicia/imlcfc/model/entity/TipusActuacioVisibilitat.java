/*
 * Allows an action type to be used by a service and, optionally, one of its sections, with one row
 * per combination.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Servei (i seccio) que pot fer servir un tipus d'actuacio
@Entity
@Getter
@Setter
public class TipusActuacioVisibilitat implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	@ManyToOne
	private TipusActuacio tipusActuacio;

	@ManyToOne
	private Servei servei;

	@ManyToOne
	private Seccio seccio;
}
