package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.entity.TipusActuacio;
import cat.gencat.justicia.imlcfc.model.entity.TipusActuacioVisibilitat;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

// Un tipus d'actuacio amb la descripcio en l'idioma demanat i les seves visibilitats
@Getter
@Setter
@AllArgsConstructor
public class TipusActuacioDTO implements Serializable {

	private TipusActuacio tipusActuacio;

	private String descripcio;

	private List<TipusActuacioVisibilitat> visibilitatsList;
}
