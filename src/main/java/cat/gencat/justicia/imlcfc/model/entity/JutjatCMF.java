package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

/**
 * Jutjat de la CMF.
 */
@Entity
public class JutjatCMF extends Referencia {
}
