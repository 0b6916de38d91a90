/*
 * Contract for cites: single and divisible save, read, update and delete, plus date-range queries
 * per idUsuari, where cercaCitesAJudici and obtenirDisponibilitat return an int and
 * cercaCitesASubstituir and obtenirCitesTotes return lists.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.form.CitaModelBean;

import java.util.Date;
import java.util.List;

/**
 * Serveis de Cita.
 */
public interface ICitaService {

	Cita saveCita(CitaModelBean formData, Long idUsuari);

	/**
	 * Unlike saveCita, this returns nothing, so no Cita entity is handed back.
	 */
	void saveCitaDivisible(CitaModelBean formData, Long idUsuari);

	void deleteCita(Long idCita);

	String citaRemoteCall(String param);

	CitaDTO getCita(Long idCita);

	void updateCita(CitaModelBean formData, Long idUsuari);

	List<CitaDTO> getGuardiesList(String codiTipusCita, String codiIdioma);

	int cercaCitesAJudici(Long idUsuari, Date dataInici, Date dataFi, Long codiDivisio, Long codiServei, String codiIdioma);

	List<CitaDTO> cercaCitesASubstituir(Long idUsuari, Date dataInici, Date dataFi, Long codiDivisio, Long codiServei, String codiIdioma);

	int obtenirDisponibilitat(Long idUsuari, Date dataInici, Date dataFi);

	List<CitaDTO> obtenirCitesTotes(Long idUsuari, Date dataInici, Date dataFi, String codiIdioma);

	/**
	 * Takes the user, a target idMetge and the list of CitaDTO to change.
	 */
	void updateCitaSubstitucions(Long idUsuari, Long idMetge, List<CitaDTO> citesList);

	MetgeResultDTO obtenirMetgesSubstituts(Long idUsuari);
}
