package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Bloc de treball setmanal de l'agenda d'un metge: dia (1 dilluns .. 7 diumenge) i hores "HH:mm";
// el pot reservar per a un tipus d'actuacio, un municipi o un organ judicial
@Entity
@Getter
@Setter
public class AgenParamMetgeBloc implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	private Long idUsuari;

	private String codiDia;

	private String horaIni;

	private String horaFi;

	@ManyToOne
	private TipusBlocAgenda tipusBloc;

	@ManyToOne
	private TipusActuacio tipusActuacio;

	@ManyToOne
	private Municipi municipi;

	@ManyToOne
	private OrganJudicial organJudicial;
}
