package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

// Seccio d'un servei de l'institut
@Entity
public class Seccio extends Referencia {
}
