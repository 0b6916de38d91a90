/*
 * Paged search of access profiles by code and description. The language in the form conditions
 * chooses both the description column that is filtered and the description shown in each row. As a
 * result, the text a user searches on is the text they see.
 */
package cat.gencat.justicia.imlcfc.bc;

import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.imlcfc.model.domain.PerfilResultDTO;
import cat.gencat.justicia.imlcfc.model.entity.PerfilAcces;
import cat.gencat.justicia.imlcfc.model.form.CercaPerfilsModelBean;
import cat.gencat.justicia.imlcfc.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Business component de la cerca dels perfils d'acces.
 */
@Component
public class PerfilBC {

	@PersistenceContext
	private EntityManager em;

	private Cerca cerca(CercaPerfilsModelBean f) {
		// Here descIdioma chooses a column name, not a value. The same rule that picks the
		// displayed text decides which description column conte searches.
		return new Cerca("select p", "from PerfilAcces p", "p").igual("p.codi", f.getCodi())
				.conte(Utils.descIdioma(f.getCodiIdioma(), "p.descripcioCat", "p.descripcioCas"), f.getDescripcio())
				.ordre("p.codi");
	}

	@Transactional(readOnly = true)
	public List<PerfilResultDTO> perfilObtenirFilesAmbFiltreTr(int first, int rows,
			DataCriteria<CercaPerfilsModelBean> criteris) {
		List<PerfilResultDTO> result = new ArrayList<PerfilResultDTO>();
		String idioma = criteris.getConditions().getCodiIdioma();
		for (Object o : cerca(criteris.getConditions()).llistar(em, first, rows, criteris)) {
			PerfilAcces p = (PerfilAcces) o;
			result.add(new PerfilResultDTO(p.getCodi(), Utils.descIdioma(idioma, p.getDescripcioCat(), p.getDescripcioCas())));
		}
		return result;
	}

	@Transactional(readOnly = true)
	public int perfilObtenirNumFilesAmbFiltreTr(DataCriteria<CercaPerfilsModelBean> criteris) {
		// Counts with the same cerca as the list, so the total matches the pages.
		return cerca(criteris.getConditions()).comptar(em);
	}
}
