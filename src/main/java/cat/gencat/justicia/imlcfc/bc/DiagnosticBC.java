/*
 * Manages the CIE-10 diagnoses of a report: lists them with descriptions, and adds or removes them
 * by changing the report's managed diagnostics collection. Inside the transaction JPA writes these
 * changes without an explicit save. Adding first checks that the code exists and is not already on
 * the report.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.imlcfc.model.domain.DiagnosticDTO;
import cat.gencat.justicia.imlcfc.model.entity.DiagnosticCIE10;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.model.entity.Referencia;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

// Diagnostics CIE-10 dels informes
@Component
public class DiagnosticBC {

	@PersistenceContext
	private EntityManager em;

	@Transactional(readOnly = true)
	public List<DiagnosticDTO> obtenirDiagnosticList(Long idInforme, String codiIdioma) {
		List<DiagnosticDTO> result = new ArrayList<DiagnosticDTO>();
		// Joins from the report to its diagnoses and orders them by code; a report id with no
		// diagnoses gives an empty list.
		for (DiagnosticCIE10 d : em.createQuery("select d from Informe i join i.diagnostics d where i.idInforme = :i"
				+ " order by d.codi", DiagnosticCIE10.class).setParameter("i", idInforme).getResultList()) {
			result.add(new DiagnosticDTO(d.getCodi(), Referencia.desc(d, codiIdioma)));
		}
		return result;
	}

	private List<DiagnosticCIE10> diagnostics(Long idInforme) {
		// Returns the report's own managed collection, so callers that change it change the
		// report's associations. The report must exist.
		return em.find(Informe.class, idInforme).getDiagnostics();
	}

	@Transactional(readOnly = true)
	public boolean validaAfegirDiagnosticTr(String codiDiagnostic, Long idInforme) {
		// True when no diagnosis on the report has this code, meaning an add would not create a
		// duplicate.
		return diagnostics(idInforme).stream().noneMatch(d -> d.getCodi().equals(codiDiagnostic));
	}

	// Un diagnostic existent i un sol cop per informe
	@Transactional
	public void afegirDiagnosticTx(String codiDiagnostic, Long idInforme) {
		DiagnosticCIE10 d = em.find(DiagnosticCIE10.class, codiDiagnostic);
		// An unknown code and a duplicate both raise the same business error, with the code as its
		// argument.
		if (d == null || !validaAfegirDiagnosticTr(codiDiagnostic, idInforme)) {
			throw new JusticiaBusinessException("jsf.diagnostic.msg.noValid", "4", codiDiagnostic);
		}
		diagnostics(idInforme).add(d);
	}

	@Transactional
	public void eliminaDiagnosticTx(String codiDiagnostic, Long idInforme) {
		// Removing a code that is not on the report changes nothing.
		diagnostics(idInforme).removeIf(d -> d.getCodi().equals(codiDiagnostic));
	}

	@Transactional
	public void esborrarInformeDiagnosticListTx(List<DiagnosticDTO> diagnosticList, Long idInforme) {
		Set<String> codis = diagnosticList.stream().map(DiagnosticDTO::getCodi).collect(Collectors.toSet());
		// The codes are gathered into a set first, so repeated entries in the list do no extra
		// work.
		diagnostics(idInforme).removeIf(d -> codis.contains(d.getCodi()));
	}
}
