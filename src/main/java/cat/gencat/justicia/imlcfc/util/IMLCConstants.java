package cat.gencat.justicia.imlcfc.util;

/**
 * Constants de l'aplicacio.
 */
public final class IMLCConstants {

	/** Usuari amb que es registren les altes que arriben pel servei web. */
	public static final Long ID_USUARI_EXT = 1L;
}
