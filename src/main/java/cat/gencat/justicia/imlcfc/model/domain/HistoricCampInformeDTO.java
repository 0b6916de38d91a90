/*
 * Adds nothing to HistoricCampDTO and holds only the inherited change fields.
 */
package cat.gencat.justicia.imlcfc.model.domain;

public class HistoricCampInformeDTO extends HistoricCampDTO {
}
