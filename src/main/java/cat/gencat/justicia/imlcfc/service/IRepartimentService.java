/*
 * Declares an empty service contract with no operations.
 */
package cat.gencat.justicia.imlcfc.service;

public interface IRepartimentService {
}
