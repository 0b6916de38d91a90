package cat.gencat.justicia.imlcfc.model.domain;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;

/**
 * Base de les files que retornen les cerques paginades.
 */
public abstract class BaseSearchResultDTO extends BaseSearchModelBean {
}
