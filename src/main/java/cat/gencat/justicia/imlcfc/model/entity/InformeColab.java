/*
 * Links a report, held only by its numeric id, to a collaborating user and the professional
 * profile under which they take part.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Col·laborador d'un informe amb el seu perfil
@Entity
@Getter
@Setter
public class InformeColab implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	private Long idInforme;

	/**
	 * Mandatory: JPA rejects a row whose profile is null.
	 */
	@ManyToOne(optional = false)
	private PerfilProfessional perfil;

	@ManyToOne
	private Usuari colaborador;

	// El col·laborador signa l'informe
	private Boolean signatura;
}
