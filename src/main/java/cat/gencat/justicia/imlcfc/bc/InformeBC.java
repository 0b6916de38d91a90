/*
 * Runs the life of the reports tied to an actuation: a draft is created, collaborators are added,
 * the report is validated and sent to be signed, and it is then closed and sent to the court.
 * Every state change goes through estat, which writes the old and new state code to the field
 * history under entity "I" before it sets the new EstatInforme. validarInformeTx creates a request
 * in the signature service and moves the report to ESG. serveiControlSignaturesTx later polls
 * every ESG report through tractarPeticioSignaturaTx, which either stores the signed document and
 * closes the report or marks it NSG. Collaborators and signers are matched to users by the
 * doctor's DNI.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.gdo.GestorDocumental;
import cat.gencat.justicia.gpp.Persona;
import cat.gencat.justicia.gpp.RegistrePersones;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.HistoricCampInformeDTO;
import cat.gencat.justicia.imlcfc.model.domain.InfColDTO;
import cat.gencat.justicia.imlcfc.model.domain.InformeResultDTO;
import cat.gencat.justicia.imlcfc.model.domain.UsuariResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.Actuacio;
import cat.gencat.justicia.imlcfc.model.entity.ActuacioPrecolab;
import cat.gencat.justicia.imlcfc.model.entity.ClassificacioInforme;
import cat.gencat.justicia.imlcfc.model.entity.EstatInforme;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.model.entity.InformeColab;
import cat.gencat.justicia.imlcfc.model.entity.Metge;
import cat.gencat.justicia.imlcfc.model.entity.MotiuCanvi;
import cat.gencat.justicia.imlcfc.model.entity.PerfilProfessional;
import cat.gencat.justicia.imlcfc.model.entity.Peticio;
import cat.gencat.justicia.imlcfc.model.entity.Plantilla;
import cat.gencat.justicia.imlcfc.model.entity.Referencia;
import cat.gencat.justicia.imlcfc.model.entity.Servei;
import cat.gencat.justicia.imlcfc.model.entity.TipusInforme;
import cat.gencat.justicia.imlcfc.model.entity.UnitatGIT;
import cat.gencat.justicia.imlcfc.model.entity.base.Usuari;
import cat.gencat.justicia.imlcfc.model.form.AssignarColaboradorModelBean;
import cat.gencat.justicia.imlcfc.model.form.CercaInformeModelBean;
import cat.gencat.justicia.imlcfc.model.form.SafataAssigColabModelBean;
import cat.gencat.justicia.imlcfc.model.xmlbeans.RetornControlSignatura;
import cat.gencat.justicia.imlcfc.util.IMLCConstants;
import cat.gencat.justicia.imlcfc.util.Utils;
import cat.gencat.justicia.sse.PeticioSignatura;
import cat.gencat.justicia.sse.ServeiSignatura;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

// Informes de les actuacions, els seus col·laboradors i les seves signatures
@Component
public class InformeBC {

	@PersistenceContext
	private EntityManager em;

	/**
	 * Document manager that holds each report's folder (idCarpeta) and document (idDocumentum).
	 */
	@Autowired
	private GestorDocumental gdo;

	@Autowired
	private HistoricBC historicBC;

	@Autowired
	private ActuacioBC actuacioBC;

	@Autowired
	private PeticioBC peticioBC;

	@Autowired
	private PlantillaBC plantillaBC;

	@Autowired
	private ParametritzacioBC parametritzacioBC;

	/**
	 * Signature service; the request it returns is kept on the report as idPeticioSignatura and is
	 * queried again with that id.
	 */
	@Autowired
	private ServeiSignatura sse;

	/**
	 * Person registry, used here only to resolve the names of the lawyer and the magistrate.
	 */
	@Autowired
	private RegistrePersones gpp;

	/**
	 * The key gets the prefix "jsf.informe.msg.", so "errorEsborrar" becomes
	 * "jsf.informe.msg.errorEsborrar"; "4" and the report id go to the exception unchanged.
	 */
	private static JusticiaBusinessException error(String clau, Long idInforme) {
		return new JusticiaBusinessException("jsf.informe.msg." + clau, "4", idInforme);
	}

	/**
	 * em.find gives null for an unknown id; isTipusComunicacioTelematic relies on that to treat
	 * the id as an actuation id, while the other callers use the result directly.
	 */
	private Informe inf(Long idInforme) {
		return em.find(Informe.class, idInforme);
	}

	/**
	 * A null code returns null without a query, which keeps optional references such as
	 * serveiDesti unset.
	 */
	private <T> T ref(Class<T> classe, Object codi) {
		return codi == null ? null : em.find(classe, codi);
	}

	/**
	 * The history is written before the state is replaced, so the old code can still be read; a
	 * new report has no state and records null as the old value, and HistoricBC skips the entry
	 * when the old and new codes are equal.
	 */
	private void estat(Informe i, String codi, Long idUsuari, String motiu) {
		historicBC.registrar("I", i.getIdInforme(), "estat", i.getEstat() == null ? null : i.getEstat().getCodi(), codi,
				idUsuari, motiu);
		i.setEstat(em.find(EstatInforme.class, codi));
	}

	/**
	 * The condition is pasted into the JPQL and must use the single parameter :a; ordering by id
	 * puts the oldest report first, which tractarPeticioSignaturaTx relies on when it takes the
	 * first match.
	 */
	private List<Informe> informes(String condicio, Object id) {
		return em.createQuery("select i from Informe i where " + condicio + " order by i.idInforme", Informe.class)
				.setParameter("a", id).getResultList();
	}

	@Transactional(readOnly = true)
	public List<Informe> getInformeListTr(Long idActuacio) {
		return informes("i.idActuacio = :a", idActuacio);
	}

	// Context: els informes de totes les actuacions de la peticio
	@Transactional(readOnly = true)
	public List<Informe> getInformeListContextTr(Long idActuacio) {
		// The subquery picks every actuation x that shares a petition with actuation y, the one
		// given, so y's own reports are in the result too.
		return informes("i.idActuacio in (select x.id from Actuacio x, Actuacio y where x.peticio = y.peticio"
				+ " and y.id = :a)", idActuacio);
	}

	@Transactional(readOnly = true)
	public Informe getInformeTr(Long idInforme) {
		return inf(idInforme);
	}

	@Transactional
	public void crearCarpetaGDOTx(Informe inf, Long idUsuari) {
		// The parameter value is parsed with Long.valueOf, so a non-numeric value throws
		// NumberFormatException; the folder is created with a null first argument and named after
		// the actuation's code.
		inf.setIdUnitatPropietaria(Long.valueOf(parametritzacioBC.obtenirValorParametreTr("ID_UNITAT_IMLC_GDO")));
		inf.setIdCarpeta(gdo.crearCarpeta(null, em.find(Actuacio.class, inf.getIdActuacio()).getCodiActuacio()));
	}

	// Esborrany amb els indicadors i, si es vol, amb els pre-col·laboradors de l'actuacio com a col·laboradors; el
	// document l'hi lliga l'editor quan el desa per primer cop. L'actuacio passa a informe en preparacio
	@Transactional
	public Long generarInformeTx(Informe inf, Long idUsuari, Boolean inclourePreColab) {
		Plantilla p = plantillaBC.getPlantillaTr(inf.getCodiPlantilla(), inf.getCodiIdioma());
		Actuacio a = em.find(Actuacio.class, inf.getIdActuacio());
		// The form's references are swapped for managed entities looked up by code; tipus and
		// classificacio must be non-null here, while serveiDesti may be null.
		inf.setTipus(ref(TipusInforme.class, inf.getTipus().getCodi()));
		inf.setClassificacio(ref(ClassificacioInforme.class, inf.getClassificacio().getCodi()));
		inf.setServeiDesti(inf.getServeiDesti() == null ? null : ref(UnitatGIT.class, inf.getServeiDesti().getCodi()));
		inf.setSenseDiagnostic(p.getSenseDiagnostic());
		inf.setDataAlta(new Date());
		// The report is persisted before estat and the collaborator loop because both read its
		// generated id.
		em.persist(inf);
		estat(inf, "ESB", idUsuari, null);
		// Boolean.TRUE.equals treats a null flag as false, so no pre-collaborators are copied.
		if (Boolean.TRUE.equals(inclourePreColab)) {
			for (ActuacioPrecolab pre : em.createQuery("select p from ActuacioPrecolab p where p.idActuacio = :a",
					ActuacioPrecolab.class).setParameter("a", a.getId()).getResultList()) {
				InformeColab c = new InformeColab();
				c.setIdInforme(inf.getIdInforme());
				c.setPerfil(pre.getPerfil());
				// The pre-collaborator's doctor becomes a user by DNI; if no user matches, the
				// slot has no collaborator and must be assigned before it can be used as a signer.
				c.setColaborador(perDni(pre.getMetge()));
				em.persist(c);
			}
		}
		// The actuation is moved only from OB or AS; in any other state it keeps its state.
		if ("OB".equals(a.getEstatActuacio().getCodi()) || "AS".equals(a.getEstatActuacio().getCodi())) {
			actuacioBC.canviEstat(a, "IP", idUsuari);
		}
		return inf.getIdInforme();
	}

	// Nomes si no ha entrat en signatura
	@Transactional
	public void deleteInformeTx(Long idInforme, Long idUsuari) {
		Informe i = inf(idInforme);
		// Only ESB, PAS, PES and NSG are accepted; ESG, SIG, TAN, ENV or any other code throws
		// errorEsborrar.
		if (!Arrays.asList("ESB", "PAS", "PES", "NSG").contains(i.getEstat().getCodi())) {
			throw error("errorEsborrar", idInforme);
		}
		// The collaborators are removed with a bulk JPQL delete, which bypasses the persistence
		// context, and then the document and the report are removed; the actuation's history
		// records the document name as the old value of "informe" with null as the new one.
		em.createQuery("delete from InformeColab x where x.idInforme = :i").setParameter("i", idInforme).executeUpdate();
		gdo.esborrar(i.getIdDocumentum());
		historicBC.registrar("A", i.getIdActuacio(), "informe", i.getNomDocumentum(), null, idUsuari, null);
		em.remove(i);
	}

	// Signat, o tancat o enviat si requeria signatura
	@Transactional(readOnly = true)
	public boolean isInformeSignatTr(Long idInforme) {
		Informe i = inf(idInforme);
		String e = i.getEstat().getCodi();
		// && binds tighter than ||, so SIG alone gives true, while TAN or ENV count only when
		// requereixSignatura is TRUE; for example, TAN with a null flag gives false.
		return "SIG".equals(e) || Boolean.TRUE.equals(i.getRequereixSignatura())
				&& ("TAN".equals(e) || "ENV".equals(e));
	}

	// Si requereix signatura, nomes signat
	@Transactional
	public void tancarInformeTx(Long idInforme, Long idUsuari, MotiuCanvi motiuCanvi) {
		Informe i = inf(idInforme);
		// Reports that do not require a signature can be closed from any state; motiuCanvi must be
		// non-null because its code is read.
		if (Boolean.TRUE.equals(i.getRequereixSignatura()) && !"SIG".equals(i.getEstat().getCodi())) {
			throw error("informeNoSignat", idInforme);
		}
		estat(i, "TAN", idUsuari, motiuCanvi.getCodi());
	}

	// Signat o tancat, i revisat si cal
	@Transactional
	public void enviarAlJutjatTx(Long idInforme, Long idUsuari, Boolean isTelematic, MotiuCanvi motiuCanvi) {
		Informe i = inf(idInforme);
		// Only an indRevisat of exactly "N" blocks the send; with null or "S" a SIG or TAN report
		// passes.
		if (!Arrays.asList("SIG", "TAN").contains(i.getEstat().getCodi()) || "N".equals(i.getIndRevisat())) {
			throw error("errorEnviar", idInforme);
		}
		i.setEnviamentTelematic(isTelematic);
		estat(i, "ENV", idUsuari, motiuCanvi.getCodi());
	}

	@Transactional(readOnly = true)
	public List<HistoricCampInformeDTO> obtenirInfoHistoricCampInforme(Long idInforme, String camp, String codiIdioma) {
		// Only the "estat" field is translated through the EstatInforme descriptions; every other
		// field is returned with its stored value.
		return historicBC.llegir("I", idInforme, camp, codiIdioma, "estat".equals(camp) ? EstatInforme.class : null,
				HistoricCampInformeDTO::new);
	}

	@Transactional(readOnly = true)
	public boolean sensePatologiaTr(Long idInforme) {
		return Boolean.TRUE.equals(inf(idInforme).getSensePatologia());
	}

	// L'organ de la peticio de l'actuacio esta vinculat al servei web. Accepta l'id d'una actuacio o d'un informe
	// (tots els ids surten de la mateixa sequencia)
	@Transactional(readOnly = true)
	public Boolean isTipusComunicacioTelematic(Long id) {
		Informe i = inf(id);
		// If no report has the id, it is used as an actuation id; an id that matches neither ends
		// in a NullPointerException.
		return peticioBC.isOrganVinculatTr(em.find(Actuacio.class, i == null ? id : i.getIdActuacio()).getPeticio().getId());
	}

	/**
	 * The report is managed inside the transaction, so the change in the setter is written on
	 * commit without a merge; the same holds for the two methods below.
	 */
	@Transactional
	public void marcarRevisatTx(Long idInforme) {
		inf(idInforme).setIndRevisat("S");
	}

	@Transactional
	public void updateIndRevisatPro(Long idInforme) {
		inf(idInforme).setIndRevisatPro("S");
	}

	@Transactional
	public void marcarRevisatProSollicitudTx(Long idInforme) {
		inf(idInforme).setIndRevisatProSol(true);
	}

	private Actuacio act(Informe i) {
		return em.find(Actuacio.class, i.getIdActuacio());
	}

	private Peticio peticio(Informe i) {
		return act(i).getPeticio();
	}

	// Copia el lletrat i el magistrat de la peticio; cert si n'hi ha
	@Transactional
	public boolean saveCodiLletratMagistratTx(Long idInforme) {
		Informe i = inf(idInforme);
		Peticio p = peticio(i);
		// Both codes are copied even when null, so an earlier copy is overwritten; the result is
		// true if either code is present.
		i.setCodiLletrat(p.getCodiLletrat());
		i.setCodiMagistrat(p.getCodiMagistrat());
		return p.getCodiLletrat() != null || p.getCodiMagistrat() != null;
	}

	@Transactional
	public void updateCodiLletratMagistratTx(Long idInforme) {
		saveCodiLletratMagistratTx(idInforme);
	}

	// La peticio ha canviat de lletrat o de magistrat des de la copia
	@Transactional(readOnly = true)
	public boolean obtenirCanviCodiLletratMagistratTr(Long idInforme) {
		Informe i = inf(idInforme);
		Peticio p = peticio(i);
		// Objects.equals treats two nulls as equal, so a report with no copy whose petition has no
		// lawyer or magistrate shows no change.
		return !Objects.equals(i.getCodiLletrat(), p.getCodiLletrat())
				|| !Objects.equals(i.getCodiMagistrat(), p.getCodiMagistrat());
	}

	// La cita te algun informe que s'hi va fer
	@Transactional(readOnly = true)
	public boolean isInformeAssociatTr(Long idCita) {
		return em.createQuery("select count(i) from Informe i where i.idCita = :c", Long.class).setParameter("c", idCita)
				.getSingleResult() > 0;
	}

	private Usuari perDni(Metge m) {
		// The doctor's identification is matched against the user's DNI; with several matches the
		// first row of the unordered result is used, and a null doctor or no match gives null.
		List<Usuari> u = m == null ? new ArrayList<Usuari>() : em.createQuery("select u from Usuari u where u.dniUsuari = :d",
				Usuari.class).setParameter("d", m.getIdentificacio()).getResultList();
		return u.isEmpty() ? null : u.get(0);
	}

	private Cerca cerca(CercaInformeModelBean f) {
		// The report and its actuation are joined through a.id = i.idActuacio; rows are newest
		// first with the id breaking ties, and the page and the count are built from the same
		// Cerca, so they apply the same filters.
		return new Cerca("select i, a", "from Informe i, Actuacio a", "i").condicio("a.id = i.idActuacio")
				.igual("a.peticio.codiPeticio", f.getCodiPeticio()).conte("a.codiActuacio", f.getCodiActuacio())
				.igual("i.estat.codi", f.getCodiEstat()).igual("i.enviamentJutjat", f.getEnviamentJutjat())
				.ordre("i.dataAlta desc, i.idInforme desc");
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> informeObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaInformeModelBean> criteris) {
		List<BaseSearchResultDTO> result = new ArrayList<BaseSearchResultDTO>();
		// Each row is an Object[] in select order: the Informe at index 0 and its Actuacio at
		// index 1.
		for (Object[] o : cerca(criteris.getConditions()).<Object[]>llistar(em, first, rows, criteris)) {
			Informe i = (Informe) o[0];
			result.add(new InformeResultDTO(i.getIdInforme(), ((Actuacio) o[1]).getCodiActuacio(), i.getDescripcio(),
					Referencia.desc(i.getEstat(), criteris.getConditions().getCodiIdioma()), i.getEnviamentJutjat(),
					i.getDataAlta()));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int informeObtenirNumFilesAmbFiltreTr(DataCriteria<CercaInformeModelBean> criteris) {
		return cerca(criteris.getConditions()).comptar(em);
	}

	// Safata: perfils de col·laborador dels informes que encara es poden modificar
	private Cerca safata(SafataAssigColabModelBean f) {
		// The state list is the one validarInformeTx accepts, so collaborators of reports in
		// signature or later are not listed.
		return new Cerca("select c", "from InformeColab c, Informe i, Actuacio a", "c")
				.condicio("i.idInforme = c.idInforme and a.id = i.idActuacio and i.estat.codi in ('ESB', 'PAS', 'NSG')")
				.igual("a.servei.id", f.getIdServei()).igual("c.perfil.codi", f.getCodiPerfil())
				.igual("c.colaborador.id", f.getIdColaborador()).ordre("c.idInforme, c.id");
	}

	@Transactional(readOnly = true)
	public List<BaseSearchResultDTO> colaboradorInformeObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<SafataAssigColabModelBean> criteris) {
		SafataAssigColabModelBean f = criteris.getConditions();
		return safata(f).<InformeColab>llistar(em, first, rows, criteris).stream()
				.<BaseSearchResultDTO>map(c -> dto(c, null, f.getCodiIdioma())).collect(Collectors.toList());
	}

	@Transactional(readOnly = true)
	public int colaboradorInformeObtenirNumFilesAmbFiltreTr(DataCriteria<SafataAssigColabModelBean> criteris) {
		return safata(criteris.getConditions()).comptar(em);
	}

	private static InfColDTO dto(InformeColab c, PeticioSignatura p, String codiIdioma) {
		Usuari u = c.getColaborador();
		PerfilProfessional pp = c.getPerfil();
		return new InfColDTO(c.getId(), c.getIdInforme(), pp.getCodi(),
				Utils.descIdioma(codiIdioma, pp.getDescripcioCat(), pp.getDescripcioCas()),
				u == null ? null : u.getId(), u == null ? null : u.getLogin(),
				u == null ? null : Utils.getNomComplet(u.getNom(), u.getCognom1(), u.getCognom2()), c.getSignatura(),
				u != null && p != null && p.isSignat(u.getLogin()));
	}

	private List<InformeColab> colabs(Long idInforme) {
		return em.createQuery("select c from InformeColab c where c.idInforme = :i order by c.id", InformeColab.class)
				.setParameter("i", idInforme).getResultList();
	}

	@Transactional
	public void assignarColaboradorTx(Long idInformeColab, Long idColaborador) {
		// A null idColaborador clears the assignment, which is how desassignarColaboradorTx works.
		em.find(InformeColab.class, idInformeColab).setColaborador(ref(Usuari.class, idColaborador));
	}

	@Transactional
	public void desassignarColaboradorTx(Long idInformeColab) {
		assignarColaboradorTx(idInformeColab, null);
	}

	@Transactional
	public void afegirColaboradorInfTx(Long idInforme, String idPerfil, Long idUsuari, Boolean signatura) {
		InformeColab c = new InformeColab();
		c.setIdInforme(idInforme);
		c.setPerfil(em.find(PerfilProfessional.class, idPerfil));
		c.setColaborador(ref(Usuari.class, idUsuari));
		c.setSignatura(signatura);
		em.persist(c);
	}

	@Transactional
	public void eliminarColaboradorInfTx(Long idInformeColab) {
		em.remove(em.find(InformeColab.class, idInformeColab));
	}

	// Amb el que ja ha signat cadascun segons el servei de signatura
	@Transactional(readOnly = true)
	public List<InfColDTO> cercaPerfilsColaboradorInformeTr(Long idInforme) {
		// The signature request is queried once and reused for every collaborator row.
		PeticioSignatura p = sse.consultar(inf(idInforme).getIdPeticioSignatura());
		return colabs(idInforme).stream().map(c -> dto(c, p, null)).collect(Collectors.toList());
	}

	@Transactional(readOnly = true)
	public int obtenirColaboradorsNoAssignatsCountTr(Long idInforme) {
		// Slots with no user are counted whatever their signatura flag is.
		return (int) colabs(idInforme).stream().filter(c -> c.getColaborador() == null).count();
	}

	// Usuaris actius dels professionals vigents (pel DNI), del servei i amb el nom indicats
	private List<UsuariResultDTO> usuaris(Long idServei, String nom) {
		// distinct drops duplicates when one user matches several doctor rows with the same DNI;
		// the name filter is applied to name and first surname joined by a space, for example
		// "Anna Puig".
		return new Cerca("select distinct u", "from Usuari u, Metge m", "u")
				.condicio("u.dniUsuari = m.identificacio and u.actiu = true and m.vigent = true")
				.igual("m.idServei", idServei).conte("concat(u.nom, ' ', u.cognom1)", nom).ordre("u.cognom1, u.nom")
				.<Usuari>llistar(em, 0, 0, null).stream().map(u -> new UsuariResultDTO(u.getId(), u.getLogin(),
						u.getDniUsuari(), Utils.getNomComplet(u.getNom(), u.getCognom1(), u.getCognom2()), u.getActiu()))
				.collect(Collectors.toList());
	}

	@Transactional(readOnly = true)
	public List<UsuariResultDTO> getUsuarisMetgesListTr() {
		return usuaris(null, null);
	}

	@Transactional(readOnly = true)
	public List<UsuariResultDTO> getUsuarisPerfilListTr(AssignarColaboradorModelBean filtres) {
		return usuaris(filtres.getIdServei(), filtres.getNom());
	}

	// El lletrat i el magistrat son persones del registre de persones (GPP)
	private String nomPersona(String codi) {
		// A null code returns null without calling the registry, and so does a person the registry
		// does not return.
		Persona p = codi == null ? null : gpp.obtenir(codi);
		return p == null ? null : Utils.getNomComplet(p.getNom(), p.getCognom1(), p.getCognom2());
	}

	public String obtenirNomCompletLletratSignaturaTr(String codiLletrat) {
		return nomPersona(codiLletrat);
	}

	public String obtenirNomCompletMagistratSignaturaTr(String codiMagistrat) {
		return nomPersona(codiMagistrat);
	}

	@Transactional(readOnly = true)
	public Long obtenirIdServeiFromInformeTr(Long idInforme) {
		Servei s = act(inf(idInforme)).getServei();
		// An actuation without a service gives null.
		return s == null ? null : s.getId();
	}

	public boolean isUsuariSignatTr(String loginUsuari, String idPeticioSignatura) {
		PeticioSignatura p = sse.consultar(idPeticioSignatura);
		// A request the service does not return counts as not signed.
		return p != null && p.isSignat(loginUsuari);
	}

	public String obtenirValorParametre(String codi) {
		return parametritzacioBC.obtenirValorParametreTr(codi);
	}

	@Transactional
	public void updateInformeTx(Informe inf, Long idUsuari) {
		// merge copies the detached state into a managed instance and discards the returned copy,
		// so the caller's object stays detached.
		em.merge(inf);
	}

	// Informe de sol·licitud; si es demana, l'actuacio deixa d'estar assignada al metge
	@Transactional
	public void updateDadesSollicitudTx(Long idInforme, Boolean ambDesassignacio) {
		Informe i = inf(idInforme);
		i.setSollicitud(true);
		if (Boolean.TRUE.equals(ambDesassignacio)) {
			// sollicitud is set whether or not the doctor is unassigned; "Sol·licitud" is passed
			// as the reason.
			actuacioBC.desassignarMetgeTx(i.getIdActuacio(), "Sol·licitud", null, null);
		}
	}

	// Nomes un informe editable. Si requereix signatura, s'envia a signar al metge de l'actuacio i als col·laboradors
	// que signen; si algun no esta assignat (o no n'hi ha cap), queda pendent d'assignar signants
	@Transactional
	public Informe validarInformeTx(Long idInforme, Long idUsuari) {
		Informe i = inf(idInforme);
		// PES is not accepted here, although deleteInformeTx accepts it; any other state throws
		// errorValidar.
		if (!Arrays.asList("ESB", "PAS", "NSG").contains(i.getEstat().getCodi())) {
			throw error("errorValidar", idInforme);
		}
		// When requereixSignatura is not TRUE, the report is returned with its state unchanged.
		if (Boolean.TRUE.equals(i.getRequereixSignatura())) {
			// LinkedHashSet keeps the actuation's doctor first and drops repeated logins, so a
			// doctor who is also a signing collaborator appears once.
			Set<String> signants = new LinkedHashSet<String>();
			Usuari metge = perDni(act(i).getMetge());
			if (metge != null) {
				signants.add(metge.getLogin());
			}
			boolean pendents = false;
			for (InformeColab c : colabs(idInforme)) {
				// Collaborators whose signatura is null or false are skipped.
				if (Boolean.TRUE.equals(c.getSignatura()) && c.getColaborador() == null) {
					pendents = true;
				} else if (Boolean.TRUE.equals(c.getSignatura())) {
					signants.add(c.getColaborador().getLogin());
				}
			}
			// For example, with the doctor found and one signing slot unassigned, or with no
			// doctor and no signing collaborators, the report goes to PAS and no request is made.
			if (pendents || signants.isEmpty()) {
				estat(i, "PAS", idUsuari, null);
			} else {
				// The request gets the document id, the document's current content and the signer
				// logins; its id is stored so that tractarPeticioSignaturaTx can find the report
				// later.
				i.setIdPeticioSignatura(sse.crear(i.getIdDocumentum(), gdo.obtenir(i.getIdDocumentum()).getContingut(),
						new ArrayList<String>(signants)));
				estat(i, "ESG", idUsuari, null);
			}
		}
		return i;
	}

	@Transactional(readOnly = true)
	public boolean isDiagnosticInformatTr(Long idInforme) {
		Informe i = inf(idInforme);
		// The diagnosis counts as given when the report is marked without pathology or has at
		// least one diagnostic.
		return Boolean.TRUE.equals(i.getSensePatologia()) || !i.getDiagnostics().isEmpty();
	}

	@Transactional(readOnly = true)
	public boolean isCodiLletratMagistratInformatTr(Long idInforme) {
		Informe i = inf(idInforme);
		return i.getCodiLletrat() != null || i.getCodiMagistrat() != null;
	}

	@Transactional(readOnly = true)
	public boolean obtenirIndSigExtTr(Long idInforme) {
		return Boolean.TRUE.equals(inf(idInforme).getSignaturaExterna());
	}

	@Transactional(readOnly = true)
	public String obtenirDescServeiDestiTr(Long idServeiDesti, String codiIdioma) {
		UnitatGIT u = ref(UnitatGIT.class, idServeiDesti);
		return u == null ? null : Utils.descIdioma(codiIdioma, u.getDescripcioCat(), u.getDescripcioCas());
	}

	// Signada: el document signat torna al gestor documental i l'informe queda signat i tancat; rebutjada: no
	// signat. Retorna la descripcio de l'error, o null
	@Transactional
	public String tractarPeticioSignaturaTx(String idPeticioSignatura) {
		PeticioSignatura p = sse.consultar(idPeticioSignatura);
		// If several reports share the request id, the first by id is used.
		List<Informe> l = informes("i.idPeticioSignatura = :a", idPeticioSignatura);
		if (p == null || l.isEmpty()) {
			return "No hi ha cap informe de la peticio de signatura " + idPeticioSignatura;
		}
		Informe i = l.get(0);
		// Only a report still in ESG is changed, so a repeated call changes nothing; with a signed
		// request, the signed content is saved to the same folder under the same name with the old
		// document's MIME type, and the new document id replaces the old one.
		if ("ESG".equals(i.getEstat().getCodi()) && PeticioSignatura.SIGNADA.equals(p.getEstat())) {
			i.setIdDocumentum(gdo.guardar(i.getIdCarpeta(), i.getNomDocumentum(), gdo.obtenir(i.getIdDocumentum())
					.getMime(), p.getContingutSignat()));
			// Two history entries by the external user are written, SIG and then TAN, the second
			// with "A" as its reason.
			estat(i, "SIG", IMLCConstants.ID_USUARI_EXT, null);
			estat(i, "TAN", IMLCConstants.ID_USUARI_EXT, "A");
		} else if ("ESG".equals(i.getEstat().getCodi()) && PeticioSignatura.REBUTJADA.equals(p.getEstat())) {
			estat(i, "NSG", IMLCConstants.ID_USUARI_EXT, p.getMotiuRebuig());
		}
		return null;
	}

	// Tracta les peticions dels informes en signatura; retorna quants s'han signat i els errors de les que no
	@Transactional
	public RetornControlSignatura serveiControlSignaturesTx() {
		int n = 0;
		List<String> errors = new ArrayList<String>();
		for (Informe i : informes("i.estat.codi = :a", "ESG")) {
			// The call joins this method's transaction, so a failure for one report rolls back the
			// changes made for every report.
			String error = tractarPeticioSignaturaTx(i.getIdPeticioSignatura());
			if (error != null) {
				errors.add(error);
			}
			// The report in the list is the same managed instance that tractarPeticioSignaturaTx
			// changed, so it counts as signed only if it is now TAN.
			n += "TAN".equals(i.getEstat().getCodi()) ? 1 : 0;
		}
		RetornControlSignatura r = RetornControlSignatura.Factory.newInstance();
		// 0 means no errors and -1 means at least one; the messages are joined with newlines.
		r.setCodiError(errors.isEmpty() ? 0 : -1);
		if (!errors.isEmpty()) {
			r.setDescError(String.join("\n", errors));
		}
		r.setInformesSignats(n);
		return r;
	}
}
