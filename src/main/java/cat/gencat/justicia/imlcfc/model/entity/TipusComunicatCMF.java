package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

/**
 * Tipus de comunicat (part) de la CMF.
 */
@Entity
public class TipusComunicatCMF extends Referencia {
}
