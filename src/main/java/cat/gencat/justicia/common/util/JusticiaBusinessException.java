/*
 * A rollback-marked runtime exception whose details hold the key both as key and as message.
 * JusticiaSystemException.createSystemException turns its code into a system key.
 */
package cat.gencat.justicia.common.util;

import javax.ejb.ApplicationException;

/**
 * Error d'una regla de negoci: clau del missatge, codi i arguments.
 */
@ApplicationException(rollback = true)
public class JusticiaBusinessException extends RuntimeException {

	private final ExceptionDetails exceptionDetails;

	public JusticiaBusinessException(String key) {
		// This resolves to the varargs constructor with a null code and an empty args array.
		this(key, null);
	}

	public JusticiaBusinessException(String key, String code, Object... args) {
		super(key);
		this.exceptionDetails = new ExceptionDetails(key, code, key, args);
	}

	public String getKey() {
		return exceptionDetails.getKey();
	}

	public String getCode() {
		return exceptionDetails.getCode();
	}

	public ExceptionDetails getExceptionDetails() {
		return exceptionDetails;
	}
}
