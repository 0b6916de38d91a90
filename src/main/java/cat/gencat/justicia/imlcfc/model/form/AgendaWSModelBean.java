package cat.gencat.justicia.imlcfc.model.form;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

// Consulta de les hores lliures d'un metge (codiMetge: id del metge) per a un tipus d'actuacio
@Getter
@Setter
public class AgendaWSModelBean implements Serializable {

	private Long codiMetge;

	private String codiTipAct;

	private Date dataInici;

	private Date dataFi;
}
