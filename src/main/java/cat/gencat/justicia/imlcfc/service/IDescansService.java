/*
 * Contract for descans entries: save returns a Cita, get returns a DescansModelBean by idCita, and
 * the massive delete takes selected CitaDTO rows.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.CitaDTO;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.form.DescansModelBean;

import java.util.List;

/**
 * Serveis de Descans.
 */
public interface IDescansService {

	Cita saveDescans(DescansModelBean formData, Long idUsuari);

	void updateDescans(DescansModelBean formData, Long idUsuari);

	void deleteDescans(Long idCita);

	DescansModelBean getDescans(Long idCita);

	void deleteDescansMassiu(List<CitaDTO> descansosSeleccionats);
}
