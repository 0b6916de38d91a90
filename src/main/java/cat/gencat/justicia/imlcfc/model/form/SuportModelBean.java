/*
 * Empty subclass of CitaModelBean; it adds no fields or methods.
 */
package cat.gencat.justicia.imlcfc.model.form;

public class SuportModelBean extends CitaModelBean {
}
