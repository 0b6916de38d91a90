package cat.gencat.justicia.imlcfc.model.form;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

// Pagina de prova del servei web d'actuacions: ids de la peticio i de l'actuacio (o el codi, per repartir) i nou estat
@Getter
@Setter
public class ActuacioWSModelBean implements Serializable {

	private String codiPeticio;

	private String codiActuacio;

	private String nouEstat;
}
