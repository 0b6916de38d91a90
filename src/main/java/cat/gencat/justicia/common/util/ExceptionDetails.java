package cat.gencat.justicia.common.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

/**
 * Detalls d'una excepcio: la clau, el codi, els arguments i les propietats (com "missatge").
 */
@Getter
public class ExceptionDetails implements Serializable {

	private final String key;

	private final String code;

	private final Object[] args;

	private final Map<String, Object> properties = new HashMap<String, Object>();

	public ExceptionDetails(String key, String code, String missatge, Object[] args) {
		this.key = key;
		this.code = code;
		this.args = args;
		properties.put("missatge", missatge);
	}
}
