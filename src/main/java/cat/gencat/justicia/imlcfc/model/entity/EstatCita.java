package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

// Estat d'una cita: PR programada, RE realitzada, AN anul·lada
@Entity
public class EstatCita extends Referencia {
}
