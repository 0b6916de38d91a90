package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

/**
 * Metge (professional) de l'institut. Les dades personals son una copia de la persona
 * del registre de persones (GPP) identificada per idGPP.
 */
@Entity
@Getter
@Setter
public class Metge implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	private String idGPP;

	private String identificacio;

	private String nom;

	private String primerCognom;

	private String segonCognom;

	private boolean colegiat;

	private boolean vigent = true;

	// Servei de l'institut al qual pertany
	private Long idServei;

	private String usuariModificacio;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataModificacio;

	public static Metge getNewInstance() {
		return new Metge();
	}
}
