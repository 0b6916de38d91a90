package cat.gencat.justicia.imlcfc.model.entity;

import javax.persistence.Entity;

// Diagnostic de la classificacio CIE-10
@Entity
public class DiagnosticCIE10 extends Referencia {
}
