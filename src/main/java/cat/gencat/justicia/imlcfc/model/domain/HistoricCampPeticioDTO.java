/*
 * A HistoricCampDTO subtype with no extra fields or methods.
 */
package cat.gencat.justicia.imlcfc.model.domain;

public class HistoricCampPeticioDTO extends HistoricCampDTO {
}
