// Substitut del gestor documental (GDO, Documentum): desa documents (contingut, nom i tipus MIME) i carpetes
// al directori gdo.dir, cadascun en un subdirectori amb el seu id ("09..." els documents, "0b..." les carpetes)
package cat.gencat.justicia.gdo;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.ThreadLocalRandom;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.SneakyThrows;

@Component
public class GestorDocumental {

	private static final String META = "meta.properties";

	private static final String CONTINGUT = "contingut";

	private final Path dir;

	public GestorDocumental(@Value("${gdo.dir}") String dir) {
		this.dir = Paths.get(dir);
	}

	@Getter
	@AllArgsConstructor
	public static class Fitxer {

		private final String nom;

		private final String mime;

		private final byte[] contingut;
	}

	// Crea una carpeta (dins de la carpeta idCarpetaPare, si se n'indica) i en retorna l'id
	public String crearCarpeta(String idCarpetaPare, String nom) {
		return crear("0b", idCarpetaPare, nom, null, null);
	}

	// Desa un document (dins de la carpeta idCarpeta, si se n'indica) i en retorna l'id
	public String guardar(String idCarpeta, String nom, String mime, byte[] contingut) {
		return crear("09", idCarpeta, nom, mime, contingut == null ? new byte[0] : contingut);
	}

	// El document; null si no existeix
	@SneakyThrows
	public Fitxer obtenir(String id) {
		Path d = cami(id);
		if (!Files.exists(d.resolve(CONTINGUT))) {
			return null;
		}
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(d.resolve(META))) {
			p.load(r);
		}
		return new Fitxer(p.getProperty("nom"), p.getProperty("mime"), Files.readAllBytes(d.resolve(CONTINGUT)));
	}

	// Esborra el document o la carpeta
	@SneakyThrows
	public void esborrar(String id) {
		Path d = cami(id);
		Files.deleteIfExists(d.resolve(CONTINGUT));
		Files.deleteIfExists(d.resolve(META));
		Files.deleteIfExists(d);
	}

	private Path cami(String id) {
		return dir.resolve("x" + String.valueOf(id).replaceAll("[^0-9a-f]", ""));
	}

	@SneakyThrows
	private String crear(String prefix, String idCarpeta, String nom, String mime, byte[] contingut) {
		if (idCarpeta != null && !Files.exists(cami(idCarpeta).resolve(META))) {
			throw new IllegalArgumentException("No existeix la carpeta " + idCarpeta);
		}
		String id = String.format("%s%014x", prefix, ThreadLocalRandom.current().nextLong() & 0xFFFFFFFFFFFFFFL);
		Path d = Files.createDirectories(cami(id));
		Properties p = new Properties();
		String[] valors = { "nom", nom, "carpeta", idCarpeta, "mime", mime };
		for (int i = 0; i < valors.length; i += 2) {
			if (valors[i + 1] != null) {
				p.setProperty(valors[i], valors[i + 1]);
			}
		}
		try (Writer w = Files.newBufferedWriter(d.resolve(META))) {
			p.store(w, null);
		}
		if (contingut != null) {
			Files.write(d.resolve(CONTINGUT), contingut);
		}
		return id;
	}
}
