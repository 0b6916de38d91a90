package cat.gencat.justicia.architecture;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.util.PropertyPlaceholderHelper;

// Parametres d'imlcfc.properties per al codi fora de Spring; com als placeholders de Spring,
// una propietat de sistema amb el mateix nom preval i els ${...} dels valors es resolen
public final class Configuracio {

	private static final Properties FITXER = new Properties();

	static {
		try (InputStream in = Configuracio.class.getResourceAsStream("/imlcfc.properties")) {
			FITXER.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String valor(String clau) {
		String v = System.getProperty(clau, FITXER.getProperty(clau));
		return v == null ? null : new PropertyPlaceholderHelper("${", "}").replacePlaceholders(v, Configuracio::valor);
	}
}
