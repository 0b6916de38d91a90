/*
 * JPA entity for an area keyed by an assigned string code, with a type, an optional division, an
 * active flag that starts true, a deactivation timestamp and the id of the last user who changed
 * it.
 */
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

/**
 * Area forense ("F") o de guardia ("G") d'una divisio.
 */
@Entity
@Getter
@Setter
public class Area implements Serializable {

	@Id
	private String codi;

	private String descripcio;

	private String tipus;

	@ManyToOne
	private Divisio divisio;

	private boolean actiu = true;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataBaixa;

	private Long idUsuariModificacio;
}
