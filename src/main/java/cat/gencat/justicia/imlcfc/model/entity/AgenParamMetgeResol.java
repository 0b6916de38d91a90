package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Temps (minuts) que un metge dedica a un tipus d'actuacio
@Entity
@Getter
@Setter
public class AgenParamMetgeResol implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	private Long idUsuari;

	@ManyToOne
	private TipusActuacio tipusActuacio;

	private Long temps;
}
