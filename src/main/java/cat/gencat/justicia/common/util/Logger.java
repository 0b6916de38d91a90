/*
 * Wraps a commons-logging Log; instances come only from LogManager, because the constructor is
 * package-private.
 */
package cat.gencat.justicia.common.util;

import java.text.MessageFormat;

import org.apache.commons.logging.Log;

/**
 * Logger de l'aplicacio sobre commons-logging; els arguments omplen el missatge.
 */
public class Logger {

	private final Log log;

	Logger(Log log) {
		this.log = log;
	}

	private static String format(String missatge, Object... args) {
		// Without arguments the text is logged verbatim; with them, MessageFormat fills {0}, {1}
		// and so on, and single quotes escape text.
		return args == null || args.length == 0 ? missatge : MessageFormat.format(missatge, args);
	}

	public void debug(String missatge, Object... args) {
		if (log.isDebugEnabled()) {
			log.debug(format(missatge, args));
		}
	}

	public void info(String missatge, Object... args) {
		log.info(format(missatge, args));
	}

	public void error(String missatge, Object... args) {
		log.error(format(missatge, args));
	}
}
