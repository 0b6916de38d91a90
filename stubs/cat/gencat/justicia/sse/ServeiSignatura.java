// Substitut del servei de signatura electronica (SSE): desa cada peticio de signatura (document, signants,
// estat i document signat) en un fitxer del directori sse.dir; els signants hi signen.
package cat.gencat.justicia.sse;

import cat.gencat.justicia.architecture.Configuracio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ServeiSignatura {

	private static final String EXT = ".peticio";

	private final File dir = new File(Configuracio.valor("sse.dir"));

	public ServeiSignatura() {
		dir.mkdirs();
	}

	// Nova peticio pendent de signar el document pels signants; retorna el seu id
	public String crear(String idDocument, byte[] contingut, List<String> signants) {
		try {
			String nom = File.createTempFile("SSE", EXT, dir).getName();
			PeticioSignatura p = new PeticioSignatura(nom.substring(0, nom.length() - EXT.length()), idDocument,
					contingut, signants);
			desar(p);
			return p.getId();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// La peticio, o null si no existeix
	public PeticioSignatura consultar(String idPeticio) {
		File f = new File(dir, idPeticio + EXT);
		if (f.length() == 0) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return (PeticioSignatura) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	// El signant signa la peticio pendent; quan tots han signat, queda signada amb el document signat
	public void signar(String idPeticio, String signant) {
		synchronized (ServeiSignatura.class) {
			PeticioSignatura p = consultar(idPeticio);
			if (p == null || !PeticioSignatura.PENDENT.equals(p.getEstat()) || !p.getSignants().containsKey(signant)) {
				throw new IllegalArgumentException("La peticio " + idPeticio + " no es pendent de " + signant);
			}
			p.getSignants().put(signant, new Date());
			if (!p.getSignants().containsValue(null)) {
				p.setEstat(PeticioSignatura.SIGNADA);
				p.setContingutSignat(p.getContingut());
			}
			p.setDataCanvi(new Date());
			desar(p);
		}
	}

	// La darrera peticio (la canviada mes tard) del document, per saber, per exemple, si un ofici es signat; o null
	public PeticioSignatura darreraDelDocument(String idDocument) {
		PeticioSignatura darrera = null;
		for (String nom : dir.list((d, n) -> n.endsWith(EXT))) {
			PeticioSignatura p = consultar(nom.substring(0, nom.length() - EXT.length()));
			if (p != null && p.getIdDocument().equals(idDocument)
					&& (darrera == null || !p.getDataCanvi().before(darrera.getDataCanvi()))) {
				darrera = p;
			}
		}
		return darrera;
	}

	private void desar(PeticioSignatura p) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, p.getId() + EXT)))) {
			out.writeObject(p);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
