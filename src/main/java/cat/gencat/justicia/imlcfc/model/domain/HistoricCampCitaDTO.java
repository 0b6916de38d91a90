/*
 * Declares no members; all of its fields come from HistoricCampDTO.
 */
package cat.gencat.justicia.imlcfc.model.domain;

public class HistoricCampCitaDTO extends HistoricCampDTO {
}
