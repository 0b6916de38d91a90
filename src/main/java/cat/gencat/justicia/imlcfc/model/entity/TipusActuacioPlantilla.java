package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Plantilla (totes les seves versions d'idioma) assignada a un tipus d'actuacio
@Entity
@Getter
@Setter
public class TipusActuacioPlantilla {

	@Id
	@GeneratedValue
	private Long id;

	@ManyToOne
	private TipusActuacio tipusActuacio;

	private Long codiPlantilla;
}
