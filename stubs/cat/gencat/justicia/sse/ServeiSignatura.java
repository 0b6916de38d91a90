// Substitut del servei de signatura electronica (SSE): desa cada peticio de signatura (document, signants,
// estat i document signat) en un fitxer del directori sse.dir; els signants hi signen o rebutgen.
package cat.gencat.justicia.sse;

import cat.gencat.justicia.architecture.Configuracio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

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

	// Quan tots els signants han signat, la peticio queda signada amb el document signat
	public PeticioSignatura signar(String idPeticio, String signant) {
		return canviar(idPeticio, signant, p -> {
			p.getSignants().put(signant, new Date());
			if (!p.getSignants().containsValue(null)) {
				p.setEstat(PeticioSignatura.SIGNADA);
				p.setContingutSignat(p.getContingut());
			}
		});
	}

	public PeticioSignatura rebutjar(String idPeticio, String signant, String motiu) {
		return canviar(idPeticio, signant, p -> {
			p.setEstat(PeticioSignatura.REBUTJADA);
			p.setMotiuRebuig(motiu);
		});
	}

	// Peticions en l'estat (qualsevol si es null) canviades des de la data (sempre si es null), per data de canvi
	public List<PeticioSignatura> llistar(String estat, Date desDe) {
		List<PeticioSignatura> l = new ArrayList<PeticioSignatura>();
		for (String nom : dir.list((d, n) -> n.endsWith(EXT))) {
			PeticioSignatura p = consultar(nom.substring(0, nom.length() - EXT.length()));
			if (p != null && (estat == null || estat.equals(p.getEstat()))
					&& (desDe == null || !p.getDataCanvi().before(desDe))) {
				l.add(p);
			}
		}
		l.sort(Comparator.comparing(PeticioSignatura::getDataCanvi));
		return l;
	}

	// La darrera peticio del document (per saber, per exemple, si un ofici es signat), o null
	public PeticioSignatura darreraDelDocument(String idDocument) {
		PeticioSignatura darrera = null;
		for (PeticioSignatura p : llistar(null, null)) {
			if (p.getIdDocument() != null && p.getIdDocument().equals(idDocument)) {
				darrera = p;
			}
		}
		return darrera;
	}

	private PeticioSignatura canviar(String idPeticio, String signant, Consumer<PeticioSignatura> canvi) {
		synchronized (ServeiSignatura.class) {
			PeticioSignatura p = consultar(idPeticio);
			if (p == null || !PeticioSignatura.PENDENT.equals(p.getEstat()) || !p.getSignants().containsKey(signant)) {
				throw new IllegalArgumentException("La peticio " + idPeticio + " no es pendent de " + signant);
			}
			canvi.accept(p);
			p.setDataCanvi(new Date());
			desar(p);
			return p;
		}
	}

	private void desar(PeticioSignatura p) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, p.getId() + EXT)))) {
			out.writeObject(p);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
