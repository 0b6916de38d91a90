package cat.gencat.justicia.imlcfc.service;

/**
 * The Interface DiagnosticCIE10ServiceEJBLocal.
 * 
 */
public interface DiagnosticCIE10ServiceEJBLocal extends IDiagnosticCIE10Service {

}
