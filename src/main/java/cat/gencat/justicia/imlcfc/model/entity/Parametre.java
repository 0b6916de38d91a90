/*
 * Application setting stored as a string value under a unique string code.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Parametre de configuracio de l'aplicacio.
 */
@Entity
@Getter
@Setter
public class Parametre {

	@Id
	private String codi;

	private String valor;
}
