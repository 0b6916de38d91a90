package cat.gencat.justicia.imlcfc.model.domain;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

// Un canvi d'un camp: valors anterior i nou (descripcions si el camp es una referencia), motiu, data i usuari
@Getter
@Setter
public class HistoricCampDTO implements Serializable {

	private String camp;

	private String valorAnterior;

	private String valorNou;

	private String motiu;

	private Date data;

	private String usuari;
}
