/*
 * Judicial procedure type keyed by a string code; Peticio and ProcedimentColab refer to it.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

// Tipus de procediment judicial
@Entity
@Getter
@Setter
public class TipusProcediment implements Serializable {

	@Id
	private String codi;

	private String descripcioCat;

	private String descripcioCas;
}
