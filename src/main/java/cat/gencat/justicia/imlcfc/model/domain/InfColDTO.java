package cat.gencat.justicia.imlcfc.model.domain;

import lombok.*;

// Perfil de col·laborador d'un informe, el col·laborador assignat i si ja ha signat
@Getter
@Setter
@AllArgsConstructor
public class InfColDTO extends BaseSearchResultDTO {

	private Long id, idInforme;

	private String codiPerfil, perfil;

	private Long idColaborador;

	private String login, colaborador;

	private Boolean signatura;

	private boolean signat;
}
