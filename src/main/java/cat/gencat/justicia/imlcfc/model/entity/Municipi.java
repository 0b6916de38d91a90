/*
 * Municipality reference table, inheriting its code key and both descriptions from Referencia.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

@Entity
public class Municipi extends Referencia {
}
