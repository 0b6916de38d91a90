/*
 * Declares appointment operations: saving from form data returns the Cita entity, updating returns
 * nothing, and deletion takes either one id or a selected CitaDTO list.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.form.SuportModelBean;

import java.util.List;

/**
 * Serveis de Suport.
 */
public interface ISuportService {

	Cita saveSuport(SuportModelBean formData, Long idUsuari);

	void updateSuport(SuportModelBean formData, Long idUsuari);

	void deleteSuport(Long idCita);

	SuportModelBean getSuport(Long idCita);

	void deleteSuportMassiu(List<CitaDTO> suportsSeleccionats);
}
