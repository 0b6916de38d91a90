/*
 * JPA link entity under a generated id that pairs one division with one judicial organ; both
 * associations are optional in the mapping.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

/**
 * Vinculacio d'un organ judicial a una divisio (laboratori).
 */
@Entity
@Getter
@Setter
public class DivisioOrganJudicial {

	@Id
	@GeneratedValue
	private Long id;

	@ManyToOne
	private Divisio divisio;

	@ManyToOne
	private OrganJudicial organJudicial;
}
