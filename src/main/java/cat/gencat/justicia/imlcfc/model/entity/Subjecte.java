package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

// Subjecte examinat; el seu historial forense s'identifica per codiHistoria. Les dades personals
// son una copia de la persona del registre de persones (GPP) identificada per idGPP
@Entity
@Getter
@Setter
public class Subjecte implements Serializable {

	@Id
	@GeneratedValue
	private Long id;

	@Column(unique = true)
	private String codiHistoria;

	// Tipus de subjecte (P persona, C cadaver...)
	private String tipus;

	private String idGPP;

	private String tipusIdentificacio;

	private String identificacio;

	private String nom;

	private String cognom1;

	private String cognom2;

	private String sexe;

	@Temporal(TemporalType.DATE)
	private Date dataNaixement;

	// Estat civil, adreça i contacte
	private String estatCivil, tipusVial, nomVial, numeroVivenda, pis, pais, municipi, cp, email, telefon, telefon2;
}
