// Substitut del servei de conversio de documents a PDF: un PDF es retorna tal qual; qualsevol altre document
// es pren com a text (UTF-8) i es compon en un PDF (A4, Helvetica 10) escrit a ma, sense biblioteques.
package cat.gencat.justicia.pdf;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.springframework.stereotype.Component;

@Component
public class ConversorPdf {

	private static final int LINIES = 64, AMPLE = 95;

	public byte[] convertir(byte[] document) {
		if (new String(document, StandardCharsets.ISO_8859_1).startsWith("%PDF-")) {
			return document;
		}
		List<String> linies = new ArrayList<String>();
		for (String l : new String(document, StandardCharsets.UTF_8).split("\r?\n", -1)) {
			l = l.replaceAll("\\p{Cntrl}", " ");
			// Es parteix abans d'escapar, perque cap tall no separi una \ del caracter que escapa
			do {
				int n = Math.min(AMPLE, l.length());
				linies.add(l.substring(0, n).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"));
				l = l.substring(n);
			} while (!l.isEmpty());
		}
		int pagines = (linies.size() + LINIES - 1) / LINIES;
		List<String> objs = new ArrayList<String>();
		StringBuilder fills = new StringBuilder();
		objs.add("<< /Type /Catalog /Pages 2 0 R >>");
		objs.add(null);
		objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
		for (int i = 0; i < pagines; i++) {
			StringBuilder s = new StringBuilder("BT /F1 10 Tf 12 TL 50 800 Td\n");
			for (String l : linies.subList(i * LINIES, Math.min(linies.size(), (i + 1) * LINIES))) {
				s.append('(').append(l).append(") Tj T*\n");
			}
			s.append("ET");
			fills.append(objs.size() + 1).append(" 0 R ");
			objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >>"
					+ " /Contents " + (objs.size() + 2) + " 0 R >>");
			objs.add("<< /Length " + s.length() + " >>\nstream\n" + s + "\nendstream");
		}
		objs.set(1, "<< /Type /Pages /Kids [" + fills + "] /Count " + pagines + " >>");
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objs.size(); i++) {
			xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
		}
		int inici = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(inici).append("\n%%EOF\n");
		// Un byte per caracter: les posicions de la taula xref son les del text
		return pdf.toString().getBytes(Charset.forName("windows-1252"));
	}
}
