package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

// Estat d'una actuacio: oberts GJ, OB, AS, IP; tancats TA (tancada) i CA (cancel·lada)
@Entity
public class EstatActuacio extends Referencia {
}
