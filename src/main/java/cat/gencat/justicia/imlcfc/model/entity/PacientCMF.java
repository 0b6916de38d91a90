/*
 * Forensic clinic patient that is only read: Lombok generates getters but no setters, so the
 * persistence provider fills the fields.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;

/**
 * Pacient de la Clinica Medico-Forense (CMF).
 */
@Entity
@Getter
public class PacientCMF {

	@Id
	private Long id;

	private String nom;

	private String cognom1;

	private String cognom2;

	private String document;

	@Temporal(TemporalType.DATE)
	private Date dataNaixement;

	/**
	 * Builds the full name through Utils.getNomComplet, which decides the format and how missing
	 * surnames are handled.
	 */
	public String nomComplet() {
		return Utils.getNomComplet(nom, cognom1, cognom2);
	}
}
