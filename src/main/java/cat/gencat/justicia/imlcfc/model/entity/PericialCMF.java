/*
 * Forensic clinic expert report, only read, keyed by the pair id and numOrdre. The nested Clau
 * class is its id class. Each report must belong to a patient and may point to a court and a
 * procedure type.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Pericial (informe pericial) de la CMF, identificada per l'id i el numero d'ordre.
 */
@Entity
@IdClass(PericialCMF.Clau.class)
@Getter
public class PericialCMF {

	@Id
	private String id;

	@Id
	private String numOrdre;

	@ManyToOne(optional = false)
	private PacientCMF pacient;

	@Temporal(TemporalType.DATE)
	private Date data;

	private String nomMetge;

	@ManyToOne
	private JutjatCMF jutjat;

	@ManyToOne
	private TipusProcedimentCMF tipusProcediment;

	private String numProcediment;

	@Column(length = 4000)
	private String conclusions;

	/**
	 * Composite key used for lookups by id; its generated equals and hashCode compare both fields,
	 * so two keys match only when id and numOrdre both match.
	 */
	@EqualsAndHashCode
	@NoArgsConstructor
	@AllArgsConstructor
	public static class Clau implements Serializable {

		private String id;

		private String numOrdre;
	}
}
