package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

// Motiu d'un canvi d'estat: M manual, A automatic
@Entity
public class MotiuCanvi extends Referencia {
}
