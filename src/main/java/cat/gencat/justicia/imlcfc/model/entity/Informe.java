package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

// Informe d'una actuacio fet amb una plantilla (codi i idioma); el document es al gestor documental
@Entity
@Getter
@Setter
public class Informe implements Serializable {

	@Id
	@GeneratedValue
	private Long idInforme;

	private Long idActuacio;

	// Cita en que es va fer el reconeixement que informa
	private Long idCita;

	private Long codiPlantilla;

	private String codiIdioma;

	private String descripcio;

	@ManyToOne
	private EstatInforme estat;

	@ManyToOne
	private TipusInforme tipus;

	@ManyToOne
	private ClassificacioInforme classificacio;

	private Boolean requereixSignatura;

	private Boolean enviamentJutjat;

	private Boolean signaturaExterna;

	private Boolean sensePatologia;

	// De la plantilla: no demana diagnostic
	private Boolean senseDiagnostic;

	@ManyToMany
	private List<DiagnosticCIE10> diagnostics;

	// Copiats de la peticio
	private String codiLletrat;

	private String codiMagistrat;

	private Boolean enviamentTelematic;

	// Revisat abans d'enviar al jutjat (S/N; null si no s'hi envia)
	private String indRevisat;

	private String indRevisatPro;

	private Boolean indRevisatProSol;

	// Informe de sol·licitud a una altra unitat
	private Boolean sollicitud;

	@ManyToOne
	private UnitatGIT serveiDesti;

	private String idDocumentum;

	private String nomDocumentum;

	// Carpeta del document al gestor documental
	private String idCarpeta;

	private Long idUnitatPropietaria;

	// Peticio al servei de signatura (SSE)
	private String idPeticioSignatura;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataAlta;
}
