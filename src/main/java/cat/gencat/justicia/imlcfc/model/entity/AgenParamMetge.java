package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

// Parametres de l'agenda d'un metge (per l'usuari); amb l'agenda inactiva el servei web no hi ofereix hores
@Entity
@Getter
@Setter
public class AgenParamMetge implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	@Column(unique = true)
	private Long idUsuari;

	private boolean agendaActiva = true;
}
