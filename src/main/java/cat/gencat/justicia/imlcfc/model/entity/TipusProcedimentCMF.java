package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

/**
 * Tipus de procediment judicial de la CMF.
 */
@Entity
public class TipusProcedimentCMF extends Referencia {
}
