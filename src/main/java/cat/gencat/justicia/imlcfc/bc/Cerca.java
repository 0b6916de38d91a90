/*
 * Builds a JPQL query in pieces for paged searches. Each condition is added only when all its
 * values are filled in, and its "?" marks are renumbered into positional parameters that are bound
 * in the same order. The same select, from and where clause feed both llistar, which adds ordering
 * and paging, and comptar, which counts without them. A page and its total therefore agree when
 * both are taken from the same instance.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Construeix les consultes de les cerques paginades: nomes filtra pels camps informats
 * del formulari, ordena pels camps demanats i pagina.
 */
public class Cerca {

	private final String select;

	private final String from;

	private final String alias;

	private final StringBuilder where = new StringBuilder();

	private final List<Object> valors = new ArrayList<Object>();

	private String ordreDefecte;

	// from: "from Entitat alias [join ...]"; alias: el de l'entitat principal
	public Cerca(String select, String from, String alias) {
		this.select = select;
		this.from = from;
		this.alias = alias;
	}

	/**
	 * Blank means null, or a string that is empty after trim. So "  " is blank, but 0 or false are
	 * not.
	 */
	private static boolean buit(Object valor) {
		return valor == null || valor instanceof String && ((String) valor).trim().isEmpty();
	}

	// Condicio JPQL; cada "?" es un dels valors. S'afegeix nomes si tots estan informats
	public Cerca condicio(String jpql, Object... vals) {
		// One blank value drops the whole condition, so "x between ? and ?" is skipped unless both
		// ends are set. A call with no values is always added.
		for (Object v : vals) {
			if (buit(v)) {
				return this;
			}
		}
		String cond = jpql;
		for (Object v : vals) {
			valors.add(v);
			// Each bare "?" becomes "?n", where n is the value's 1-based position in valors. After
			// "a = ?" became "a = ?1", "b between ? and ?" becomes "b between ?2 and ?3"; the
			// lookahead leaves numbered marks alone.
			cond = cond.replaceFirst("\\?(?!\\d)", "?" + valors.size());
		}
		where.append(where.length() == 0 ? " where " : " and ").append(cond);
		return this;
	}

	public Cerca igual(String camp, Object valor) {
		return condicio(camp + " = ?", valor);
	}

	// Conte el text, sense distingir majuscules
	public Cerca conte(String camp, String valor) {
		// A blank text turns into null so that condicio skips it; "  ab " becomes "%AB%".
		return condicio("upper(" + camp + ") like ?", buit(valor) ? null : "%" + valor.trim().toUpperCase() + "%");
	}

	public Cerca ordre(String ordreDefecte) {
		this.ordreDefecte = ordreDefecte;
		return this;
	}

	private Query crear(EntityManager em, String jpql) {
		Query q = em.createQuery(jpql);
		for (int i = 0; i < valors.size(); i++) {
			q.setParameter(i + 1, valors.get(i));
		}
		return q;
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> llistar(EntityManager em, int first, int rows, DataCriteria<?> criteris) {
		StringBuilder ordre = new StringBuilder();
		Map<String, Boolean> orderings = criteris == null ? null : criteris.getOrderings();
		if (orderings != null) {
			for (Map.Entry<String, Boolean> o : orderings.entrySet()) {
				// Only plain or dotted field names pass, and each is prefixed with the alias.
				// Anything else, such as "nom desc", is ignored. FALSE sorts descending, while
				// TRUE or null sorts ascending.
				if (o.getKey().matches("\\w+(\\.\\w+)*")) {
					ordre.append(ordre.length() == 0 ? " order by " : ", ").append(alias).append('.')
							.append(o.getKey()).append(Boolean.FALSE.equals(o.getValue()) ? " desc" : " asc");
				}
			}
		}
		// The default ordering is used only when no requested field survived the check above.
		if (ordre.length() == 0 && ordreDefecte != null) {
			ordre.append(" order by ").append(ordreDefecte);
		}
		Query q = crear(em, select + " " + from + where + ordre).setFirstResult(first);
		// A rows value of 0 or less means no limit.
		if (rows > 0) {
			q.setMaxResults(rows);
		}
		return q.getResultList();
	}

	public int comptar(EntityManager em) {
		// Counts without ordering or paging; the Number result is narrowed to int.
		return ((Number) crear(em, "select count(" + alias + ") " + from + where).getSingleResult()).intValue();
	}
}
