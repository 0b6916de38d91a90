package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.imlcfc.model.entity.Area;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Area forense amb les descripcions dels seus organs judicials, una per linia.
 */
@Getter
@Setter
public class AreaAmbOrgansDTO implements Serializable {

	private Area area;

	private String organsList;

	public static AreaAmbOrgansDTO getNewInstance() {
		return new AreaAmbOrgansDTO();
	}
}
