package cat.gencat.justicia.sse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cat.gencat.justicia.pdf.ConversorPdf;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

// Substituts del servei de signatura (SSE) i de la conversio a PDF
public class SubstitutsTest {

	@Test
	public void signaturaPerTotsElsSignants() {
		ServeiSignatura sse = new ServeiSignatura();
		Date abans = new Date(System.currentTimeMillis() - 1000);
		String doc = "DOC" + System.nanoTime();
		String id = sse.crear(doc, new byte[] { 1, 2 }, Arrays.asList("apuig", "jvila"));
		assertTrue(sse.signar(id, "apuig").isSignat("apuig"));
		PeticioSignatura p = new ServeiSignatura().consultar(id);
		assertEquals(PeticioSignatura.PENDENT, p.getEstat());
		assertFalse(p.isSignat("jvila"));
		assertTrue(sse.llistar(PeticioSignatura.PENDENT, abans).stream().anyMatch(x -> x.getId().equals(id)));
		p = sse.signar(id, "jvila");
		assertEquals(PeticioSignatura.SIGNADA, sse.darreraDelDocument(doc).getEstat());
		assertArrayEquals(new byte[] { 1, 2 }, p.getContingutSignat());
		String altra = sse.crear(doc, new byte[0], Arrays.asList("apuig"));
		assertEquals("no vol", sse.rebutjar(altra, "apuig", "no vol").getMotiuRebuig());
		try {
			sse.signar(altra, "apuig");
			throw new AssertionError("una peticio rebutjada no es pot signar");
		} catch (IllegalArgumentException e) {
			assertNull(sse.consultar(altra).getContingutSignat());
		}
	}

	@Test
	public void conversioPdf() {
		ConversorPdf c = new ConversorPdf();
		String pdf = new String(c.convertir("Informe (esborrany)\nConclusió".getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF-1.4") && pdf.endsWith("%%EOF\n"));
		assertTrue(pdf.contains("(Informe \\(esborrany\\)) Tj") && pdf.contains("Conclusi\u00f3"));
		int xref = Integer.parseInt(pdf.split("startxref\n")[1].trim().split("\n")[0]);
		assertTrue(pdf.startsWith("xref", xref));
		byte[] jaPdf = pdf.getBytes(StandardCharsets.ISO_8859_1);
		assertTrue(c.convertir(jaPdf) == jaPdf);
	}
}
