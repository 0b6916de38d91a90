package cat.gencat.justicia.imlcfc.model.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

// Tipus de procediment que un organ judicial pot tramitar amb l'institut, i si es de jurat
@Entity
@Getter
@Setter
public class ProcedimentIMLCFC implements Serializable {

	@Id
	private Long id;

	@ManyToOne(optional = false)
	private OrganJudicial organJudicial;

	@ManyToOne(optional = false)
	private TipusProcediment tipusProcediment;

	private Boolean jurat;
}
