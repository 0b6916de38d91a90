/*
 * Marker interface that adds no members to the architecture's IDataProvider.
 */
package cat.gencat.justicia.imlcfc.component.datatable.provider;

import cat.gencat.justicia.architecture.component.datatable.provider.IDataProvider;

public interface IInformeDataProvider extends IDataProvider {
}
