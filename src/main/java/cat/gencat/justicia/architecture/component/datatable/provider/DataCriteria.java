package cat.gencat.justicia.architecture.component.datatable.provider;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Criteris d'una cerca paginada: el formulari de cerca i l'ordenacio (camp, ascendent).
 */
@Getter
@Setter
public class DataCriteria<T> implements Serializable {

	private T conditions;

	private Map<String, Boolean> orderings = new LinkedHashMap<String, Boolean>();
}
