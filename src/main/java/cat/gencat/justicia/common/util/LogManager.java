package cat.gencat.justicia.common.util;

/**
 * Obte els loggers de l'aplicacio.
 */
public final class LogManager {

	public static Logger getLogger(String nom) {
		return new Logger(org.apache.commons.logging.LogFactory.getLog(nom));
	}
}
