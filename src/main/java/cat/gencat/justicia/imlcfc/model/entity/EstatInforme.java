package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

// Estat d'un informe: ESB esborrany, PAS/PES/ESG pendents o en signatura, NSG no signat, SIG signat, TAN tancat, ENV enviat
@Entity
public class EstatInforme extends Referencia {
}
