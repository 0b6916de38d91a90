package cat.gencat.justicia.imlcfc.model.entity;

import java.util.Date;

import javax.persistence.*;

import lombok.*;

// Assignacio automatica d'una actuacio a un metge d'una area del seu jutjat
@Entity
@Getter
@Setter
public class Repartiment {

	@Id
	@GeneratedValue
	private Long id;

	@ManyToOne(optional = false)
	private Actuacio actuacio;

	@ManyToOne(optional = false)
	private Metge metge;

	@ManyToOne(optional = false)
	private Area area;

	@Temporal(TemporalType.TIMESTAMP)
	private Date data;
}
