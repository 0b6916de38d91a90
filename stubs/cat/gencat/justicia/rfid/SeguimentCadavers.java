// Substitut del seguiment de cadavers per RFID: la darrera lectura de cada necropsia (rfid, ubicacio,
// dataLectura, estat) es al fitxer rfid.dir/<numNecropsia>.properties
package cat.gencat.justicia.rfid;

import java.io.Reader;
import java.nio.file.*;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import lombok.SneakyThrows;

@Component
public class SeguimentCadavers {

	@Value("${rfid.dir}")
	private String dir;

	@SneakyThrows
	public Properties lectura(String numNecropsia) {
		Path f = Paths.get(dir, numNecropsia.replaceAll("[^\\w-]", "_") + ".properties");
		if (!Files.isRegularFile(f)) {
			return null;
		}
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(f)) {
			p.load(r);
		}
		return p;
	}
}
