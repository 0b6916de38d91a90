package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

// Unitat organica (GIT) a la qual es pot adreçar un informe de sol·licitud
@Entity
@Getter
@Setter
public class UnitatGIT implements Serializable {

	@Id
	private Long codi;

	private String descripcioCat;

	private String descripcioCas;
}
