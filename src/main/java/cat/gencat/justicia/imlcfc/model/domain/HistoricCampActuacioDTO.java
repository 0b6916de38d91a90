/*
 * Inherits every field from HistoricCampDTO and declares nothing of its own.
 */
package cat.gencat.justicia.imlcfc.model.domain;

public class HistoricCampActuacioDTO extends HistoricCampDTO {
}
