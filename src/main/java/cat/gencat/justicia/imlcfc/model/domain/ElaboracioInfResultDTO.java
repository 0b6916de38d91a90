/*
 * Declares no members of its own, so CitaDTO.de can fill it as T.
 */
package cat.gencat.justicia.imlcfc.model.domain;

public class ElaboracioInfResultDTO extends CitaDTO {
}
