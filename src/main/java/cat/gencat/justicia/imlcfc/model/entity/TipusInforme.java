package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

// Tipus d'informe
@Entity
public class TipusInforme extends Referencia {
}
