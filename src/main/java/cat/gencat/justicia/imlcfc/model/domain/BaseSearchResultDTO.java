package cat.gencat.justicia.imlcfc.model.domain;

import java.io.Serializable;

/**
 * Base de les files que retornen les cerques paginades.
 */
public abstract class BaseSearchResultDTO implements Serializable {
}
