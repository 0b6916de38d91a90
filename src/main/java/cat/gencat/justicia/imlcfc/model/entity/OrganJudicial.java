/*
 * Judicial body keyed by its own string code, with Catalan and Spanish descriptions.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Organ judicial.
 */
@Entity
@Getter
@Setter
public class OrganJudicial implements Serializable {

	/**
	 * Natural key, not generated, so it must be set before persisting.
	 */
	@Id
	private String codi;

	private String descripcioCat;

	private String descripcioCas;

	// Vinculat al servei web dels jutjats
	private Boolean vinculat;
}
