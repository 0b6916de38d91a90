package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.entity.ErrorProces;

import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.xmlbeans.XmlObject;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registre dels errors de les operacions del servei web dels jutjats.
 */
@Component
public class ErrorProcesBC {

	@PersistenceContext
	private EntityManager em;

	// Desa l'error amb el text de la peticio rebuda, si n'hi ha
	@Transactional
	public void registrarErrorTx(String proces, int codiError, String descError, XmlObject... peticio) {
		ErrorProces e = new ErrorProces();
		e.setProces(proces);
		e.setCodiError(codiError);
		e.setDescError(descError);
		e.setPeticio(peticio.length == 0 || peticio[0] == null ? null : peticio[0].xmlText());
		e.setData(new Date());
		em.persist(e);
	}
}
