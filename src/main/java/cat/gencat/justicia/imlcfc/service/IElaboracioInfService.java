/*
 * Same shape as IDescansService for ElaboracioInfModelBean: save returns a Cita, reads and deletes
 * go by idCita, and the massive delete takes ElaboracioInfResultDTO rows instead of CitaDTO.
 */
package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.imlcfc.model.domain.ElaboracioInfResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Cita;
import cat.gencat.justicia.imlcfc.model.form.ElaboracioInfModelBean;

import java.util.List;

/**
 * Serveis de ElaboracioInf.
 */
public interface IElaboracioInfService {

	Cita saveElaboracioInf(ElaboracioInfModelBean formData, Long idUsuari);

	void updateElaboracioInf(ElaboracioInfModelBean formData, Long idUsuari);

	void deleteElaboracioInf(Long idCita);

	ElaboracioInfModelBean getElaboracioInf(Long idCita);

	void deleteElaboracioInfMassiu(List<ElaboracioInfResultDTO> elaboracionsSeleccionades);
}
