/*
 * Handles documents attached to petitions or actions. The content is stored in the document
 * manager (gdo), and a Document row records its name, owner, date and link. On save, gdo's
 * returned id becomes the row id, so later reads, downloads and deletes pass the same id to JPA
 * and gdo. The class also converts files to PDF, deletes files from the Temis folder, and asks the
 * signature service whether an official letter is signed.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.Configuracio;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.gdo.GestorDocumental;
import cat.gencat.justicia.imlcfc.model.domain.DocumentacioDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariSessioDTO;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.Document;
import cat.gencat.justicia.imlcfc.model.entity.Peticio;
import cat.gencat.justicia.imlcfc.model.xmlbeans.ConsultaOficiSignat;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornConsultaOficiSignat;
import cat.gencat.justicia.pdf.ConversorPdf;
import cat.gencat.justicia.sse.PeticioSignatura;
import cat.gencat.justicia.sse.ServeiSignatura;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import lombok.SneakyThrows;

/**
 * Business component dels documents adjunts a peticions i actuacions; el contingut es al gestor documental.
 */
@Component
public class DocumentBC {

	@PersistenceContext
	private EntityManager em;

	@Autowired
	private GestorDocumental gdo;

	@Autowired
	private ConversorPdf conversor;

	@Autowired
	private ServeiSignatura sse;

	// Peticio o actuacio pel seu codi; null si no n'hi ha
	private <T> T perCodi(Class<T> classe, String camp, String codi) {
		// A null code skips the query and returns null. With several matches the first is taken.
		// The JPQL entity name is the class's simple name, so the class must be mapped under that
		// name.
		List<T> l = codi == null ? new ArrayList<T>() : em.createQuery("select e from " + classe.getSimpleName()
				+ " e where e." + camp + " = :c", classe).setParameter("c", codi).getResultList();
		return l.isEmpty() ? null : l.get(0);
	}

	// Desa el contingut al gestor documental i el registre, de la peticio o de l'actuacio indicada
	@Transactional
	public DocumentacioDTO saveDocumentTx(DocumentacioDTO dto, String codiIdioma) {
		Document d = new Document();
		// The action is looked up first. The petition is looked up only when no action matched, so
		// a document is tied to one or the other, never both.
		d.setActuacio(perCodi(Actuacio.class, "codiActuacio", dto.getCodiActuacio()));
		d.setPeticio(d.getActuacio() != null ? null : perCodi(Peticio.class, "codiPeticio", dto.getCodiPeticio()));
		// When neither code matches, nothing is stored and a business error is raised.
		if (d.getActuacio() == null && d.getPeticio() == null) {
			throw new JusticiaBusinessException("jsf.document.msg.senseDestinacio", "4");
		}
		// The manager stores the content before the row is persisted, and the id it returns
		// becomes the row's key.
		d.setId(gdo.guardar(null, dto.getDocumentName(), dto.getMimeType(), dto.getContingut()));
		d.setNom(dto.getDocumentName());
		d.setDescripcio(dto.getDescripcio());
		d.setIdUsuari(dto.getIdUsuari());
		d.setDataAlta(new Date());
		em.persist(d);
		// No manager file is passed, so the returned DTO carries no content or MIME type.
		return dto(d, null);
	}

	private DocumentacioDTO dto(Document d, GestorDocumental.Fitxer f) {
		DocumentacioDTO dto = new DocumentacioDTO();
		dto.setIdDocument(d.getId());
		// The petition code comes straight from the petition or, for an action's document, from
		// that action's petition; one of the two links must be set.
		dto.setCodiPeticio(d.getPeticio() != null ? d.getPeticio().getCodiPeticio()
				: d.getActuacio().getPeticio().getCodiPeticio());
		dto.setCodiActuacio(d.getActuacio() == null ? null : d.getActuacio().getCodiActuacio());
		dto.setDocumentName(d.getNom());
		dto.setDescripcio(d.getDescripcio());
		dto.setRevisat(d.getRevisat());
		dto.setIdUsuari(d.getIdUsuari());
		dto.setDataAlta(d.getDataAlta());
		// Content and MIME type are filled only when a manager file is given, as in downloads.
		if (f != null) {
			dto.setMimeType(f.getMime());
			dto.setContingut(f.getContingut());
		}
		return dto;
	}

	@Transactional(readOnly = true)
	public DocumentacioDTO getDocumentTr(String idDocument) {
		Document d = em.find(Document.class, idDocument);
		return d == null ? null : dto(d, null);
	}

	@Transactional(readOnly = true)
	public DocumentacioDTO descarregarDocumentTr(String idDocument) {
		Document d = em.find(Document.class, idDocument);
		// Metadata comes from the row and the content from the manager, both read with the same
		// id.
		return d == null ? null : dto(d, gdo.obtenir(idDocument));
	}

	@Transactional
	public void deleteDocumentTx(String idDocument, UsuariSessioDTO usuariSessio) {
		// An unknown id makes em.remove fail, because find returns null. The row is removed before
		// the manager content, and usuariSessio is not used.
		em.remove(em.find(Document.class, idDocument));
		gdo.esborrar(idDocument);
	}

	private List<DocumentacioDTO> adjunts(String condicio, Object valor) {
		List<DocumentacioDTO> result = new ArrayList<DocumentacioDTO>();
		// The left join on the action lets the condition test either link. The caller's condition
		// must bind :c, and rows come in creation-date order.
		for (Document d : em.createQuery("select d from Document d left join d.actuacio a where " + condicio
				+ " order by d.dataAlta", Document.class).setParameter("c", valor).getResultList()) {
			result.add(dto(d, null));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public List<DocumentacioDTO> getAdjuntsPeticioTr(String codiPeticio, String codiIdioma) {
		return adjunts("d.peticio.codiPeticio = :c", codiPeticio);
	}

	@Transactional(readOnly = true)
	public List<DocumentacioDTO> getAdjuntsActuacioTr(String codiActuacio, String codiIdioma) {
		return adjunts("a.codiActuacio = :c", codiActuacio);
	}

	// Context: els adjunts de la peticio i de totes les seves actuacions
	@Transactional(readOnly = true)
	public List<DocumentacioDTO> getAdjuntsActuacioContextTr(String codiActuacio, String codiIdioma) {
		// The action's petition id matches documents on the petition itself or on any of its
		// actions. The action code must exist, because its result is dereferenced.
		return adjunts("d.peticio.id = :c or a.peticio.id = :c",
				perCodi(Actuacio.class, "codiActuacio", codiActuacio).getPeticio().getId());
	}

	// Document del gestor documental (p. ex. un informe signat)
	public DocumentacioDTO descarregarDocumentByIdDocumentumTr(String idDocumentum) {
		// Reads only from the manager, with no database row, so the petition, action, description
		// and dates stay empty.
		GestorDocumental.Fitxer f = gdo.obtenir(idDocumentum);
		if (f == null) {
			return null;
		}
		DocumentacioDTO dto = new DocumentacioDTO();
		dto.setIdDocument(idDocumentum);
		dto.setDocumentName(f.getNom());
		dto.setMimeType(f.getMime());
		dto.setContingut(f.getContingut());
		return dto;
	}

	@Transactional
	public void marcarDocRevisatTx(String idDoc) {
		em.find(Document.class, idDoc).setRevisat(true);
	}

	// Fitxer que Temis deixa a la seva carpeta (temis.dir); el nom no en pot sortir
	public static Path fitxerTemis(String nom) {
		// Only the last name element of nom is kept, so "../x.pdf" resolves to x.pdf inside the
		// configured folder.
		return Paths.get(Configuracio.valor("temis.dir")).resolve(Paths.get(nom).getFileName());
	}

	public void esborrarDocumentTemis(String nom) throws IOException {
		Files.deleteIfExists(fitxerTemis(nom));
	}

	// Escriu el document convertit a PDF al flux
	@SneakyThrows
	public void convertirPDF(String loginUsuari, String extensioFitxer, byte[] fitxerEntrada, OutputStream os) {
		// Null or empty input is rejected with a business error naming the extension. The login is
		// not used.
		if (fitxerEntrada == null || fitxerEntrada.length == 0) {
			throw new JusticiaBusinessException("jsf.document.msg.fitxerBuit", "4", extensioFitxer);
		}
		// @SneakyThrows lets an IOException from writing the stream escape without a throws
		// clause.
		os.write(conversor.convertir(fitxerEntrada));
	}

	// Ofici signat: la peticio de signatura de l'informe que te el document (el signat, un cop signat) o,
	// si no n'hi ha, la darrera del document es signada
	@Transactional(readOnly = true)
	public RetornConsultaOficiSignat serveiConsultaOficiSignatTr(ConsultaOficiSignat consulta) {
		// Collects the signature request ids of reports stored under the letter's document id;
		// only the first one is consulted.
		List<String> l = em.createQuery("select i.idPeticioSignatura from Informe i where i.idDocumentum = :d"
				+ " and i.idPeticioSignatura is not null", String.class).setParameter("d", consulta.getIdDocumentOfici())
				.getResultList();
		// With no such report, the latest request for the document itself is used instead.
		PeticioSignatura p = l.isEmpty() ? sse.darreraDelDocument(consulta.getIdDocumentOfici()) : sse.consultar(l.get(0));
		RetornConsultaOficiSignat r = RetornConsultaOficiSignat.Factory.newInstance();
		r.setCodiError(0);
		// The letter counts as signed only when a request is found and its state equals
		// PeticioSignatura.SIGNADA. codiError is always 0 here.
		r.setIsOficiSignat(p != null && PeticioSignatura.SIGNADA.equals(p.getEstat()));
		return r;
	}
}
