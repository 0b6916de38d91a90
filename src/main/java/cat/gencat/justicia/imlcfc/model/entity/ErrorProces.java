package cat.gencat.justicia.imlcfc.model.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

// Error d'una operacio del servei web dels jutjats (LP, AP, AS, CP, CE, EP, TA, ME, AM, CO) amb la peticio rebuda
@Entity
@Getter
@Setter
public class ErrorProces {

	@Id
	@GeneratedValue
	private Long id;

	private String proces;

	private int codiError;

	@Lob
	private String descError;

	@Lob
	private String peticio;

	@Temporal(TemporalType.TIMESTAMP)
	private Date data;
}
