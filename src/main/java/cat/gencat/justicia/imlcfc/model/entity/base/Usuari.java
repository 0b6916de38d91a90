package cat.gencat.justicia.imlcfc.model.entity.base;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Usuari de l'aplicacio (les dades personals venen del registre d'usuaris corporatiu).
 */
@Entity
@Getter
@Setter
public class Usuari implements Serializable {

	@Id
	private Long id;

	@Column(unique = true)
	private String login;

	private String dniUsuari;

	private String nom;

	private String cognom1;

	private String cognom2;

	private Boolean actiu;

	// Usuari desenvolupador: veu "Les meves actuacions" encara que no sigui metge
	private Boolean indDeveloper;
}
