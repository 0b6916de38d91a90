/*
 * Menu and option permission flags for an access profile. As a mapped superclass, it adds each
 * flag as a column to every entity that extends it, such as PerfilAcces. Each flag is a boxed
 * Boolean, so an unset flag is null rather than false, and callers must handle that case.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * Menus i opcions que permet un perfil d'acces. Els comparteixen l'entitat PerfilAcces
 * i el formulari que la modifica.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class PermisosPerfil implements Serializable {

	/**
	 * Flags are declared as a menu flag followed by the options that come after it.
	 */
	private Boolean menuAgenda;

	private Boolean opcioVisualitzarCalendari;

	private Boolean opcioParamAgendaMetge;

	private Boolean menuPeticions;

	private Boolean opcioNovaPeticio;

	private Boolean opcioGestioPeticions;

	private Boolean opcioEsborrarPeticio;

	private Boolean opcioTraspasPeticions;

	private Boolean menuActuacions;

	private Boolean opcioMevesActuacions;

	private Boolean opcioGestioActuacions;

	private Boolean opcioSafataAssignacions;

	private Boolean opcioSafataAssignacioCollaborador;

	private Boolean opcioEnviamentJutjat;

	private Boolean menuHistorialForense;

	private Boolean opcioCercaHistorialsForenses;

	private Boolean opcioFusioHistorialsForenses;

	private Boolean opcioPacient;

	private Boolean opcioComunicat;

	private Boolean opcioPericial;

	private Boolean menuConsultes;

	private Boolean opcioPeticions;

	private Boolean opcioActuacions;

	private Boolean opcioHistorialsForenses;

	private Boolean menuAdministracio;

	private Boolean opcioRepartiment;

	private Boolean opcioUsuaris;

	private Boolean opcioPerfils;

	private Boolean opcioMetges;

	private Boolean opcioVacances;

	private Boolean opcioBaixes;

	private Boolean opcioElaboracioInf;

	private Boolean opcioSuport;

	private Boolean opcioDescans;

	private Boolean opcioFestius;

	private Boolean opcioGuardies;

	private Boolean opcioArees;

	private Boolean opcioLaboratoris;

	private Boolean opcioSubstitucions;

	/**
	 * Last group of flags; a field added here becomes a new column in each extending entity's
	 * table.
	 */
	private Boolean menuMestres;

	private Boolean opcioTipusActuacions;

	private Boolean opcioTipusProcedimentCol;

	private Boolean opcioDefinicioColaboradors;

	private Boolean opcioPlantilles;
}
