/*
 * Maintains the CIE-10 diagnoses attached to a report and the report's no-pathology flag, as a
 * local, stateless EJB under SUPPORTS transactions. Most methods forward to DiagnosticBC or
 * InformeBC, while the template check goes to PlantillaBC. updateSensePatologiaInforme is the one
 * composed operation: it loads the report, saves the new flag, and when the flag is set, lists and
 * deletes every diagnosis linked to that report by calling this class's own public methods.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.imlcfc.bc.DiagnosticBC;
import cat.gencat.justicia.imlcfc.bc.InformeBC;
import cat.gencat.justicia.imlcfc.bc.PlantillaBC;
import cat.gencat.justicia.imlcfc.model.domain.DiagnosticDTO;
import cat.gencat.justicia.imlcfc.model.entity.Informe;
import cat.gencat.justicia.imlcfc.service.DiagnosticCIE10ServiceEJBLocal;
import cat.gencat.justicia.imlcfc.service.IDiagnosticCIE10Service;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Implementació d'un servei per a operacions relacionades amb el Diagnòstic de CIE 10.
 * 
 * 
 */
@Stateless(name = "DiagnosticCIE10ServiceEJBBean")
@Interceptors(JusticiaSpringBeanAutowiringInterceptor.class)
@Local(DiagnosticCIE10ServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class DiagnosticCIE10ServiceEJBBean implements IDiagnosticCIE10Service {

	/**
	 * Used only by senseDiagnostic, which works on a template code rather than a report id.
	 */
	@Autowired
	private PlantillaBC plantillaBC;

	/**
	 * Used for reading the no-pathology flag and for loading and saving the report entity.
	 */
	@Autowired
	private InformeBC informeBC;

	/**
	 * Handles adding, validating, listing and removing the diagnoses linked to a report.
	 */
	@Autowired
	private DiagnosticBC diagnosticBC;

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IDiagnosticCIE10Service#sensePatologia(java.lang.Long)
	 */
	@Override
	public boolean sensePatologia(Long idInforme) {
		return informeBC.sensePatologiaTr(idInforme);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IDiagnosticCIE10Service#updateSensePatologiaInforme(java.lang.Long, boolean, java.lang.Long)
	 */
	@Override
	public void updateSensePatologiaInforme(Long idInforme, boolean sensePatologia, Long idUsuari) {
		// The whole entity is loaded so the update below writes it back with only the flag
		// changed.
		Informe inf = informeBC.getInformeTr(idInforme);
		inf.setSensePatologia(sensePatologia);
		// The flag is saved before any diagnoses are removed; if the deletion afterwards fails,
		// this method does not restore the earlier flag value.
		informeBC.updateInformeTx(inf, idUsuari);
		// Si l'informe queda marcat sense patologia, s'esborren els diagnòstics associats de la llista
		if (sensePatologia) {
			// The list is always fetched with the fixed language code "CAT", whatever language the
			// caller works in, since it is only needed to find what to delete. When the flag is
			// cleared, existing diagnoses are left untouched.
			List<DiagnosticDTO> diagnosticList = obtenirDiagnosticList(idInforme, "CAT");
			// Calls this class's own method directly, so the call does not go back through the EJB
			// proxy.
			esborrarInformeDiagnosticList(diagnosticList, idInforme);
		}
	}

	@Override
	public void esborrarInformeDiagnosticList(List<DiagnosticDTO> diagnosticList, Long idInforme) {
		// The caller supplies both the list and the report id; DiagnosticBC receives them as is.
		diagnosticBC.esborrarInformeDiagnosticListTx(diagnosticList, idInforme);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IDiagnosticCIE10Service#afegirDiagnostic(java.lang.String, java.lang.Long)
	 */
	@Override
	public void afegirDiagnostic(String codiDiagnostic, Long idInforme) {
		// Adds the diagnosis without calling validaAfegirDiagnostic first; callers that need the
		// check must call it beforehand.
		diagnosticBC.afegirDiagnosticTx(codiDiagnostic, idInforme);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IDiagnosticCIE10Service#obtenirDiagnosticList(java.lang.Long, java.lang.String)
	 */
	@Override
	public List<DiagnosticDTO> obtenirDiagnosticList(Long idInforme, String codiIdioma) {
		// Used internally by updateSensePatologiaInforme with the language code "CAT".
		return diagnosticBC.obtenirDiagnosticList(idInforme, codiIdioma);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IDiagnosticCIE10Service#validaAfegirDiagnostic(java.lang.String, java.lang.Long)
	 */
	@Override
	public boolean validaAfegirDiagnostic(String codiDiagnostic, Long idInforme) {
		// Returns DiagnosticBC's verdict on whether the diagnosis may be added to the report.
		return diagnosticBC.validaAfegirDiagnosticTr(codiDiagnostic, idInforme);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IDiagnosticCIE10Service#eliminaDiagnostic(java.lang.String, java.lang.Long)
	 */
	@Override
	public void eliminaDiagnostic(String codiDiagnostic, Long idInforme) {
		// Removes a single diagnosis by code, unlike esborrarInformeDiagnosticList, which takes a
		// list.
		diagnosticBC.eliminaDiagnosticTx(codiDiagnostic, idInforme);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cat.gencat.justicia.imlcfc.service.IDiagnosticCIE10Service#senseDiagnostic(java.lang.Long)
	 */
	@Override
	public boolean senseDiagnostic(Long codiPlantilla) {
		// Takes a template code, not a report id, and asks PlantillaBC, so the answer concerns the
		// template rather than any individual report.
		return plantillaBC.senseDiagnosticTr(codiPlantilla);
	}

}
