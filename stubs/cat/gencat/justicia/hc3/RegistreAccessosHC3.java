// Substitut del registre d'accessos a l'HC3 (Historia Clinica Compartida): afegeix cada acces al fitxer
// hc3.fitxer com una linia "moment;dni de l'usuari;accio;cip del pacient"
package cat.gencat.justicia.hc3;

import java.nio.file.*;
import java.time.LocalDateTime;
import java.util.Collections;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import lombok.SneakyThrows;

@Component
public class RegistreAccessosHC3 {

	@Value("${hc3.fitxer}")
	private String fitxer;

	@SneakyThrows
	public synchronized void registrar(String dni, String accio, String cip) {
		String linia = String.join(";", LocalDateTime.now().toString(), dni, accio, cip);
		Files.write(Paths.get(fitxer), Collections.singletonList(linia), StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
	}
}
