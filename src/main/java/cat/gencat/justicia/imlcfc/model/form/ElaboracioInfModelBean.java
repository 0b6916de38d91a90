/*
 * Empty subclass of CitaModelBean, distinct only by type; adds no members.
 */
package cat.gencat.justicia.imlcfc.model.form;

public class ElaboracioInfModelBean extends CitaModelBean {
}
