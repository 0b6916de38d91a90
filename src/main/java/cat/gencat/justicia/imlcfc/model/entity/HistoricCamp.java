package cat.gencat.justicia.imlcfc.model.entity;

import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;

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

// Historia dels canvis d'un camp d'una peticio, actuacio, cita o informe (entitat P, A, C o I)
@Entity
@Getter
@Setter
public class HistoricCamp implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	private String entitat;

	private Long idEntitat;

	private String camp;

	@Column(length = 4000)
	private String valorAnterior;

	@Column(length = 4000)
	private String valorNou;

	// Codi del MotiuCanvi, si n'hi ha
	private String motiu;

	@Temporal(TemporalType.TIMESTAMP)
	private Date data;

	@ManyToOne
	private Usuari usuari;
}
