package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

// Tipus de bloc de l'agenda: C cites dels jutjats (el servei web hi ofereix hores), I feina interna
@Entity
public class TipusBlocAgenda extends Referencia {
}
