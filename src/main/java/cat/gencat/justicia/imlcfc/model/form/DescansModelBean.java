/*
 * Empty subclass of CitaModelBean: it inherits every member and adds none.
 */
package cat.gencat.justicia.imlcfc.model.form;

public class DescansModelBean extends CitaModelBean {
}
