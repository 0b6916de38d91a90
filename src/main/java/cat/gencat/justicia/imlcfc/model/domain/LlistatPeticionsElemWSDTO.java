package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.Peticio;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

// Peticio d'un procediment amb les seves actuacions, per al llistat del servei web
@Getter
@AllArgsConstructor
public class LlistatPeticionsElemWSDTO {

	private final Peticio peticio;

	private final List<Actuacio> actuacions;
}
