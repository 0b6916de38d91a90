package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.entity.Area;
import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Usuari amb les seves arees forenses i de guardia (i, per a un professional, els organs de cada area).
 */
@Getter
@Setter
public class UsuariIMLCDTO implements Serializable {

	private Usuari usuariGUS;

	private List<Area> areaForenseList = new ArrayList<Area>();

	private List<Area> areaGuardiaList = new ArrayList<Area>();

	private List<AreaAmbOrgansDTO> areaAmbOrgansList;
}
