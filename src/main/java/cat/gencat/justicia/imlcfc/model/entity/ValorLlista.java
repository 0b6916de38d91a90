package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

// Valor d'una llista de referencia sense taula propia, en l'ordre d'alta; codiPare per a les llistes dependents
@Entity
public class ValorLlista {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String llista;

	private String codi;

	private String descripcioCat;

	private String descripcioCas;

	private String codiPare;

	private Boolean vigent;
}
