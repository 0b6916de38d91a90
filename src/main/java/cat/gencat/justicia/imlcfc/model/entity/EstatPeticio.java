package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

// Estat d'una peticio: OB oberta, TA tancada, CA cancel·lada
@Entity
public class EstatPeticio extends Referencia {
}
