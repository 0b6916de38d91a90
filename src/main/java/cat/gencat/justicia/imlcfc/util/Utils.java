package cat.gencat.justicia.imlcfc.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

/**
 * Utilitats comunes de l'aplicacio.
 */
public final class Utils {

	public static boolean isBuit(String valor) {
		return valor == null || valor.trim().isEmpty();
	}

	public static String getExceptionStackTrace(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	// Nom i cognoms separats per un espai, sense els buits
	public static String getNomComplet(String nom, String cognom1, String cognom2) {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { nom, cognom1, cognom2 }) {
			if (!isBuit(part)) {
				sb.append(sb.length() > 0 ? " " : "").append(part.trim());
			}
		}
		return sb.toString();
	}

	// Descripcio en l'idioma demanat ("CAS" o, si no, "CAT")
	public static String descIdioma(String codiIdioma, String descCat, String descCas) {
		return "CAS".equals(codiIdioma) ? descCas : descCat;
	}

	// Posa al calendari l'hora "HH:mm" indicada
	public static void addCalendarHour(Calendar cal, String hora) {
		if (!isBuit(hora)) {
			String[] parts = hora.trim().split(":");
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
			cal.set(Calendar.MINUTE, parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
		}
	}
}
