package cat.gencat.justicia.common.util;

// Error en enviar un correu
public class SendMailException extends Exception {

	public SendMailException(String missatge, Throwable causa) {
		super(missatge, causa);
	}
}
