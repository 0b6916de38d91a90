package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

// Tipus d'assignacio del metge a una actuacio: automatica (A) o manual (M)
@Entity
@Getter
@Setter
public class TipusAutoMan implements Serializable {

	@Id
	private String codi;

	private String descripcioCat;

	private String descripcioCas;
}
