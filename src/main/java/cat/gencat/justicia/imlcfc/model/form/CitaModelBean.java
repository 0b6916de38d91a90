package cat.gencat.justicia.imlcfc.model.form;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

// Alta i modificacio d'una cita; sense tipus es d'actuacio (A) i sense estat, programada (PR)
@Getter
@Setter
public class CitaModelBean implements Serializable {

	private Long id;

	private String codiTipusCita;

	private String codiEstat;

	private Long idMetge;

	private Long idActuacio;

	private Date dataInici;

	private Date dataFi;

	private String observacions;
}
