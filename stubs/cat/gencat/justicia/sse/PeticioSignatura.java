// Substitut del servei de signatura electronica (SSE): una peticio de signatura d'un document
package cat.gencat.justicia.sse;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PeticioSignatura implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String PENDENT = "PENDENT", SIGNADA = "SIGNADA", REBUTJADA = "REBUTJADA";

	private final String id;
	private final String idDocument;
	private final byte[] contingut;
	// Signants en l'ordre de la peticio, amb la data en que han signat (null si encara no)
	private final Map<String, Date> signants = new LinkedHashMap<String, Date>();
	private String estat = PENDENT;
	private String motiuRebuig;
	private Date dataCanvi = new Date();
	private byte[] contingutSignat;

	public PeticioSignatura(String id, String idDocument, byte[] contingut, List<String> signants) {
		this.id = id;
		this.idDocument = idDocument;
		this.contingut = contingut;
		for (String s : signants) {
			this.signants.put(s, null);
		}
	}

	public boolean isSignat(String signant) {
		return signants.get(signant) != null;
	}
}
