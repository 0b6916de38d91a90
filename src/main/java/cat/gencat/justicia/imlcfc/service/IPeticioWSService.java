/*
 * Declares request web-service operations driven by a PeticioWSModelBean of filters: a single
 * status, a list, a procedure change returning an int, and creation returning a Long.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.PeticioWSDTO;
import cat.gencat.justicia.imlcfc.model.form.PeticioWSModelBean;

import java.util.List;

/**
 * Serveis de PeticioWS.
 */
public interface IPeticioWSService {

	PeticioWSDTO estatPeticionsWS(PeticioWSModelBean filtres);

	List<PeticioWSDTO> llistaPeticionsWS(PeticioWSModelBean filtres);

	int canviProcedimentWS(PeticioWSModelBean filtres, String dniUsuari);

	Long altaPeticioWS(PeticioWSModelBean filtres, String dniUsuari);
}
