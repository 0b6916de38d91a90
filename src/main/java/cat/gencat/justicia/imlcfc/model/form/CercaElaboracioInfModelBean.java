/*
 * Report-drafting search, which inherits every appointment search field and adds none.
 */
package cat.gencat.justicia.imlcfc.model.form;

public class CercaElaboracioInfModelBean extends CercaCitesModelBean {
}
