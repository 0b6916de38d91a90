package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

// Tipus de cita: A actuacio, C citacio a judici, D descans, S suport, E elaboracio d'informe
@Entity
public class TipusCita extends Referencia {
}
