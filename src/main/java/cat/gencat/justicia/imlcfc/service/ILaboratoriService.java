/*
 * Declares linking and unlinking a division code with an organ code, plus a boolean check for
 * saving.
 */
package cat.gencat.justicia.imlcfc.service;

/**
 * Serveis del bean Laboratori.
 */
public interface ILaboratoriService {

	void deleteVinculacio(Long codiDivisio, String codiOrgan);

	void altaVinculacio(Long codiDivisio, String codiOrgan);

	boolean validaDesa(String codiOrgan);
}
