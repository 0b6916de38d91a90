/*
 * Stateless EJB that serves the laboratory-management screens through the injected LaboratoriBC.
 * Its data-table methods turn the generic DataCriteria into one typed for
 * CercaLaboratorisModelBean, like the other services, but also read the language code from the
 * conditions and pass it to the BC as a separate argument. The other methods add or remove a link
 * between a division and an organ, or check whether an organ may be saved, passing their arguments
 * through unchanged. With SUPPORTS, calls join a caller's transaction when one exists.
 */
package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.JusticiaSpringBeanAutowiringInterceptor;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.bc.LaboratoriBC;
import cat.gencat.justicia.imlcfc.component.datatable.provider.ILaboratoriDataProvider;
import cat.gencat.justicia.imlcfc.model.domain.BaseSearchResultDTO;
import cat.gencat.justicia.imlcfc.model.form.CercaLaboratorisModelBean;
import cat.gencat.justicia.imlcfc.service.ILaboratoriService;
import cat.gencat.justicia.imlcfc.service.LaboratoriServiceEJBLocal;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.interceptor.Interceptors;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Classe que implementa la interficie del EJB de la funcionalitat de
 * Gestió de Laboratoris
 * 
 */
@Stateless(name = "LaboratoriServiceEJBBean")
@Interceptors({ JusticiaSpringBeanAutowiringInterceptor.class })
@Local(LaboratoriServiceEJBLocal.class)
@TransactionAttribute(TransactionAttributeType.SUPPORTS)
@TransactionManagement(TransactionManagementType.CONTAINER)
public class LaboratoriServiceEJBBean implements ILaboratoriService, ILaboratoriDataProvider {

    /**
     * Injecció del component Business.
     */
    @Autowired
    private LaboratoriBC laboratoriBC;

    @Override
    public List<BaseSearchResultDTO> obtenirFilesAmbFiltre(int first, int rows,
            DataCriteria<BaseSearchModelBean> filter) {

        // The conditions must be a CercaLaboratorisModelBean or the cast throws
        // ClassCastException.
        DataCriteria<CercaLaboratorisModelBean> especificFilter = new DataCriteria<CercaLaboratorisModelBean>();
        especificFilter.setConditions((CercaLaboratorisModelBean) filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());
        // The conditions must not be null here: reading codiIdioma from null conditions throws
        // NullPointerException before the BC is called.
        List<BaseSearchResultDTO> result = this.laboratoriBC
                .laboratoriObtenirFilesAmbFiltreTr(first, rows, especificFilter,
                        especificFilter.getConditions().getCodiIdioma());
        return result;
    }

    @Override
    public int obtenirNumFilesAmbFiltre(DataCriteria<BaseSearchModelBean> filter) {

        DataCriteria<CercaLaboratorisModelBean> especificFilter = new DataCriteria<CercaLaboratorisModelBean>();
        especificFilter.setConditions((CercaLaboratorisModelBean) filter.getConditions());
        especificFilter.setOrderings(filter.getOrderings());
        // The same non-null requirement on the conditions applies here.
        int result = this.laboratoriBC
                .laboratoriObtenirNumFilesAmbFiltreTr(especificFilter,
                        especificFilter.getConditions().getCodiIdioma());
        return result;

    }

    @Override
    public void deleteVinculacio(Long codiDivisio, String codiOrgan) {
        this.laboratoriBC.deleteVinculacioTx(codiDivisio, codiOrgan);

    }

    @Override
    public void altaVinculacio(Long codiDivisio, String codiOrgan) {
        this.laboratoriBC.altaVinculacioTx(codiDivisio, codiOrgan);

    }

    @Override
    public boolean validaDesa(String codiOrgan) {
        return this.laboratoriBC.validaDesaTr(codiOrgan);
    }

}
