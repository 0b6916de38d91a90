package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetge;
import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetgeBloc;
import cat.gencat.justicia.imlcfc.model.entity.AgenParamMetgeResol;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

// Parametres de l'agenda d'un metge, amb els blocs i temps desats i un bloc i un temps nous per omplir
@Getter
@Setter
public class ParamAgendaMetgeModelBean implements Serializable {

	private Long idUsuari;

	private AgenParamMetge agenParamMetge;

	private List<AgenParamMetgeBloc> blocsTreball;

	private List<AgenParamMetgeResol> tempsResol;

	private AgenParamMetgeBloc agenParamMetgeBloc = new AgenParamMetgeBloc();

	private AgenParamMetgeResol agenParamMetgeResol = new AgenParamMetgeResol();
}
