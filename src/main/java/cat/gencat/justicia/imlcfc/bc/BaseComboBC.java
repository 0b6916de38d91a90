/*
 * Shared helpers that turn Cerca queries into code and label pairs for drop-down lists. They also
 * provide query builders for plain code tables, named value lists and active users.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.imlcfc.model.domain.ComboDTO;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

// Base dels BC de llistes: les consultes (Cerca: una condicio sense valor no s'aplica) tornen files
// (codi, descripcio catalana, castellana) o, de persones, (codi, nom, cognom1, cognom2)
public abstract class BaseComboBC {

	@PersistenceContext
	private EntityManager em;

	/**
	 * All rows are fetched with no paging. A row of more than three columns is read as a person
	 * and labelled with the full name; otherwise the label is the Catalan or Spanish description,
	 * picked by language.
	 */
	protected List<ComboDTO> llista(Cerca c, String idioma) {
		List<ComboDTO> l = new ArrayList<ComboDTO>();
		for (Object o : c.llistar(em, 0, 0, null)) {
			Object[] f = (Object[]) o;
			l.add(new ComboDTO(String.valueOf(f[0]), f.length > 3 ? Utils.getNomComplet((String) f[1], (String) f[2],
					(String) f[3]) : Utils.descIdioma(idioma, (String) f[1], (String) f[2])));
		}
		return l;
	}

	protected static Cerca cerca(String entitat, String codi) {
		// The code column is configurable for tables whose key is not named codi, and rows sort by
		// that column.
		return new Cerca("select t." + codi + ", t.descripcioCat, t.descripcioCas", "from " + entitat + " t", "t")
				.ordre("t." + codi);
	}

	protected static Cerca cerca(String entitat) { return cerca(entitat, "codi"); }
	protected List<ComboDTO> taula(String entitat, String idioma) { return llista(cerca(entitat), idioma); }

	protected static Cerca valors(String llista) {
		// Returns the values of one named list, in stored id order rather than alphabetically.
		return new Cerca("select v.codi, v.descripcioCat, v.descripcioCas", "from ValorLlista v", "v")
				.igual("v.llista", llista).ordre("v.id");
	}

	protected List<ComboDTO> valors(String llista, String idioma) { return llista(valors(llista), idioma); }

	protected static Cerca usuaris() {
		// Selects four columns, so llista labels each row by full name. Only active users are
		// included, sorted by first surname.
		return new Cerca("select u.id, u.nom, u.cognom1, u.cognom2", "from Usuari u", "u").igual("u.actiu", true)
				.ordre("u.cognom1");
	}
}
