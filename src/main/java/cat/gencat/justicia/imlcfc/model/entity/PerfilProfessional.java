/*
 * Professional profile keyed by a string code; InformeColab and PlantillaColab point to it to say
 * in which capacity a collaborator takes part.
 */
package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

// Perfil professional d'un col·laborador (psicoleg, treballador social...)
@Entity
@Getter
@Setter
public class PerfilProfessional implements Serializable {

	@Id
	private String codi;

	private String descripcioCat;

	private String descripcioCas;
}
