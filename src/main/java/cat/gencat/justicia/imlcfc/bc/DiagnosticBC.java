package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.domain.DiagnosticDTO;
import cat.gencat.justicia.imlcfc.model.entity.DiagnosticCIE10;
import cat.gencat.justicia.imlcfc.model.entity.Referencia;

import java.util.ArrayList;
import java.util.List;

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
		for (DiagnosticCIE10 d : em.createQuery("select d from Informe i join i.diagnostics d where i.idInforme = :i"
				+ " order by d.codi", DiagnosticCIE10.class).setParameter("i", idInforme).getResultList()) {
			result.add(new DiagnosticDTO(d.getCodi(), Referencia.desc(d, codiIdioma)));
		}
		return result;
	}
}
