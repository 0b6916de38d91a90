/*
 * Implementations supply a paginated search table with one page of result rows and the total row
 * count, both computed from the same DataCriteria filter.
 */
package cat.gencat.justicia.architecture.component.datatable.provider;

import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;

import java.util.List;

/**
 * Proveidor de dades d'una taula de cerca paginada.
 */
public interface IDataProvider {

	List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows, DataCriteria<BaseSearchModelBean> filter);

	int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter);
}
