/*
 * JPA entity for a division with an assigned, not generated, numeric id, descripcioCat and
 * descripcioCas texts, and a nullable diposit flag.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Divisio de l'institut.
 */
@Entity
@Getter
@Setter
public class Divisio implements Serializable {

	@Id
	private Long id;

	private String descripcioCat;

	private String descripcioCas;

	// Te diposit de cadavers
	private Boolean diposit;
}
