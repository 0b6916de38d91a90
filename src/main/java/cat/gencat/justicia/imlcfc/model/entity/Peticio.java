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

// Peticio d'un organ judicial dins d'un procediment; en pengen les actuacions
@Entity
@Getter
@Setter
public class Peticio implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	@Column(unique = true)
	private String codiPeticio;

	@ManyToOne(optional = false)
	private EstatPeticio estat;

	@ManyToOne
	private OrganJudicial organJudicial;

	@ManyToOne
	private TipusProcediment tipusProcediment;

	private String numProcediment;

	private String anyProcediment;

	private String nig;

	private String codiLletrat;

	private String codiMagistrat;

	@ManyToOne
	private Subjecte subjecte;

	// Peticio feta des del jutjat de guardia
	private Boolean guardia = false;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataFets;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataJudici;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataAlta;

	@Column(length = 4000)
	private String informacioAddicional;

	// Del servei web dels jutjats: delicte, atestat i prioritats
	private String codiDelicte;

	private Long numeroAtestat;

	private Integer anyAtestat;

	@ManyToOne
	private Municipi municipiAtestat;

	// Valor de la llista ENTITAT
	private String codiTipusEntitat;

	private Boolean jurat;

	private Boolean excarcerat;

	private Boolean vido;

	private Boolean menors;

	private Boolean interpret;
}
