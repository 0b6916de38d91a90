/*
 * Holds one PacientCMFResultDTO and a list of results; @AllArgsConstructor yields a two-argument
 * constructor taking pacient then comunicats, in declaration order.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.PacientCMFResultDTO;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

// Fitxa d'un pacient: les seves dades i els seus comunicats
@Getter
@Setter
@AllArgsConstructor
public class PacientCMFModelBean implements Serializable {

	private PacientCMFResultDTO pacient;

	/**
	 * Typed by the base class BaseSearchResultDTO, so rows of any subclass can be stored.
	 */
	private List<BaseSearchResultDTO> comunicats;
}
