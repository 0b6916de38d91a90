package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

// Cerca de cites: les que toquen el periode [dataInici, dataFi] i compleixen els altres camps informats
@Getter
@Setter
public class CercaCitesModelBean extends BaseSearchModelBean {

	private Long idMetge;

	private String codiTipusCita;

	private String codiEstat;

	private String codiActuacio;

	private Long idServei;

	private Long idDivisio;

	private Date dataInici;

	private Date dataFi;
}
