/*
 * JPA entity that exposes getters only, for a CMF communication whose key is three strings
 * mirrored in the nested Clau id class. The tipus association reuses the codtipoparte key column.
 * Other fields hold the date, court, procedure, a required patient and the text.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Comunicat (part) de la CMF a un jutjat, identificat pel tipus, el codi i el numero.
 */
@Entity
@IdClass(ComunicatCMF.Clau.class)
@Getter
public class ComunicatCMF {

	@Id
	private String codtipoparte;

	@Id
	private String codigo;

	@Id
	private String numero;

	/**
	 * Shares the codtipoparte key column, so with insertable and updatable false the type is
	 * written only through codtipoparte.
	 */
	@ManyToOne
	@JoinColumn(name = "codtipoparte", insertable = false, updatable = false)
	private TipusComunicatCMF tipus;

	@Temporal(TemporalType.DATE)
	private Date data;

	@ManyToOne
	private JutjatCMF jutjat;

	@ManyToOne
	private TipusProcedimentCMF tipusProcediment;

	private String numProcediment;

	@ManyToOne(optional = false)
	private PacientCMF pacient;

	@Column(length = 4000)
	private String text;

	@EqualsAndHashCode
	@NoArgsConstructor
	@AllArgsConstructor
	public static class Clau implements Serializable {

		private String codtipoparte;

		private String codigo;

		private String numero;
	}
}
