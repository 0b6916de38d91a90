package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Tipus d'actuacio: servei i seccio, nivell, assignacio, i visibilitat i ordre a les pantalles dels jutjats
@Entity
@Getter
@Setter
public class TipusActuacio implements Serializable {

	@Id
	private String codi;

	private String descripcioCat;

	private String descripcioCas;

	@ManyToOne
	private Servei servei;

	@ManyToOne
	private Seccio seccio;

	private Integer nivell;

	private String codiTipusSubjecte;

	private String codiTipusCita;

	// Temps minim (minuts) d'una actuacio del tipus a l'agenda
	private Long tempsMinim;

	@ManyToOne
	private TipusAutoMan tipusAssignacio;

	private Boolean exclusiuGuardia;

	private Boolean visibleGuardia;

	private Boolean visibleVido;

	private Boolean visibleScf;

	private Boolean visiblePatologia;

	private Boolean visibleCitaJudici;

	private Integer ordreGuardia;

	private Integer ordreVido;

	private Integer ordreScf;

	private Integer ordrePatologia;

	private Integer ordreCitaJudici;

	private Long idUsuariModificacio;
}
