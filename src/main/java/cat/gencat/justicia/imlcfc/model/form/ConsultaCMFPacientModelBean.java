/*
 * Search-criteria bean extending BaseSearchModelBean, filtering by nom, cognom1, cognom2, document
 * and dataNaixement through Lombok-generated accessors.
 */
package cat.gencat.justicia.imlcfc.model.form;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ConsultaCMFPacientModelBean extends BaseSearchModelBean {

	private String nom;

	private String cognom1;

	private String cognom2;

	private String document;

	private Date dataNaixement;
}
