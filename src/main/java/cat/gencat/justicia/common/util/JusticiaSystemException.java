package cat.gencat.justicia.common.util;

import javax.ejb.ApplicationException;

/**
 * Error de sistema. La clau es el codi d'error numeric que retornen els serveis web
 * i la propietat "missatge" dels detalls, el missatge.
 */
@ApplicationException(rollback = true)
public class JusticiaSystemException extends RuntimeException {

	private final ExceptionDetails exceptionDetails;

	public JusticiaSystemException(String key, String code, String missatge, Object[] args) {
		this(null, key, code, missatge, args);
	}

	public JusticiaSystemException(Throwable cause, String key, String code, String missatge, Object[] args) {
		super(missatge, cause);
		this.exceptionDetails = new ExceptionDetails(key, code, missatge, args);
	}

	public JusticiaSystemException(Throwable cause) {
		this(cause, "-1", null, cause.getMessage(), null);
	}

	// Embolcalla un error de negoci: el seu codi passa a ser la clau
	public static JusticiaSystemException createSystemException(JusticiaBusinessException jbe) {
		return new JusticiaSystemException(jbe, jbe.getCode() != null ? jbe.getCode() : "-1", null,
				jbe.getKey(), jbe.getExceptionDetails().getArgs());
	}

	public String getKey() {
		return exceptionDetails.getKey();
	}

	public ExceptionDetails getExceptionDetails() {
		return exceptionDetails;
	}
}
