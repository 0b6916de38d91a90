/*
 * Serializable form bean pairing one SubjecteDTO with its list of PeticioDTO entries, with
 * Lombok-generated getters and setters.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.imlcfc.model.domain.PeticioDTO;
import cat.gencat.justicia.imlcfc.model.domain.SubjecteDTO;

import java.io.Serializable;
import java.util.List;

import lombok.*;

@Getter
@Setter
public class HistorialForenseModelBean implements Serializable {

	private SubjecteDTO subjecte;

	private List<PeticioDTO> peticionsList;
}
