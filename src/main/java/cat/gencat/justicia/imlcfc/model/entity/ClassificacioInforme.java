package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

// Classificacio d'un informe
@Entity
public class ClassificacioInforme extends Referencia {
}
