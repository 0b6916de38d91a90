/*
 * Contract for areas keyed by a String codiArea: create, read, update, delete or baixa, plus
 * linking and unlinking organs judicials.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.OrganJudicialDTO;
import cat.gencat.justicia.imlcfc.model.entity.Area;
import cat.gencat.justicia.imlcfc.model.entity.AreaOrganJudicial;
import cat.gencat.justicia.imlcfc.model.form.AreaModelBean;

import java.util.List;

/**
 * Serveis del bean Area.
 */
public interface IAreaService {

	String areaRemoteCall(String param);

	/**
	 * Returns a String, while updateArea takes the same form and returns nothing.
	 */
	String saveArea(AreaModelBean formData, Long idUsuari);

	void deleteArea(String codiArea);

	void baixaArea(String codiArea, Long idUsuari, boolean deleteVinculacio);

	Area getArea(String codiArea);

	void updateArea(AreaModelBean formData, Long idUsuari);

	/**
	 * Returns the AreaOrganJudicial link entity, while desassignarOrganJudicial returns nothing.
	 */
	AreaOrganJudicial assignarOrganJudicial(String codiArea, String codiOrganJudicial);

	List<OrganJudicialDTO> getOrgansAssignatsArea(String codiArea, String codiIdioma);

	void desassignarOrganJudicial(String codiArea, String codiOrganJudicial);

	boolean validateDeleteArea(String codiArea);
}
