/*
 * Contract for collaborators on an informe: adding or removing an entry by idPerfil, assigning or
 * unassigning a colaborador through idInformeColab, refreshing signants, looking up metges and
 * users, and reading data used for signatures.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.InfColDTO;
import cat.gencat.justicia.imlcfc.model.domain.MetgeDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.model.form.AssignarColaboradorModelBean;

import java.util.List;

/**
 * Serveis de ColaboradorInforme.
 */
public interface IColaboradorInformeService {

	void assignarColaborador(Long idInformeColab, Long idColaborador);

	void desassignarColaborador(Long idInformeColab);

	/**
	 * signatura is a boxed Boolean; eliminarColaboradorInf removes by idInformeColab, not by
	 * informe and perfil.
	 */
	void afegirColaboradorInf(Long idInforme, String idPerfil, Long idUsuari, Boolean signatura);

	void eliminarColaboradorInf(Long idInformeColab);

	List<InfColDTO> cercaPerfilsColaboradorInforme(Long idInforme);

	/**
	 * Takes the Informe entity and an indDeveloper flag; UsuariModelBean has a field of the same
	 * name.
	 */
	List<InfColDTO> actualitzarSignants(Informe informe, boolean indDeveloper);

	String colaboradorInformeRemoteCall(String param);

	List<UsuariResultDTO> getUsuarisMetgesList();

	List<UsuariResultDTO> getUsuarisPerfilList( AssignarColaboradorModelBean filtres);

	MetgeDTO getMetge(Long idMetge);

	Long getIdMetgeByIdUsuari(Long idUsuari);

	Informe getInforme(Long idInforme);

	boolean obtenirIndEnvJutjat(Long idInforme);

	String obtenirNomCompletLletratSignatura(String codiLletrat);

	String obtenirNomCompletMagistratSignatura(String codiMagistrat);

	Long obtenirIdServeiFromInforme(Long idInforme);

	/**
	 * Takes a String login and a String signature request id, not the Long ids used elsewhere
	 * here.
	 */
	boolean isUsuariSignat(String loginUsuari, String idPeticioSignatura);
}
