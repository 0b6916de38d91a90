// Substitut del registre de persones de la Generalitat (GPP): desa les persones a la taula GPP_PERSONA
// de la base de dades de l'aplicacio, hi dona d'alta, modifica, cerca i recupera persones.
package cat.gencat.justicia.gpp;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class RegistrePersones {

	private static final String[] CAMPS_CERCA = { "document", "nom", "cognom1", "cognom2" };

	private final BeanPropertyRowMapper<Persona> files = new BeanPropertyRowMapper<Persona>(Persona.class);

	private final JdbcTemplate jdbc;

	public RegistrePersones(DataSource dataSource) {
		jdbc = new JdbcTemplate(dataSource);
		jdbc.execute("create table if not exists GPP_PERSONA (id varchar(20) primary key, document varchar(20),"
				+ " nom varchar(100), cognom1 varchar(100), cognom2 varchar(100), dataNaixement date, sexe varchar(1))");
		jdbc.execute("create sequence if not exists GPP_PERSONA_SEQ");
	}

	// Persones el document i els noms de les quals contenen els textos informats, sense distingir majuscules
	public List<Persona> cercar(String document, String nom, String cognom1, String cognom2) {
		StringBuilder sql = new StringBuilder("select * from GPP_PERSONA where 1 = 1");
		List<Object> valors = new ArrayList<Object>();
		String[] textos = { document, nom, cognom1, cognom2 };
		for (int i = 0; i < textos.length; i++) {
			if (textos[i] != null && !textos[i].trim().isEmpty()) {
				sql.append(" and upper(").append(CAMPS_CERCA[i]).append(") like ?");
				valors.add("%" + textos[i].trim().toUpperCase() + "%");
			}
		}
		return jdbc.query(sql + " order by cognom1, cognom2, nom", files, valors.toArray());
	}

	public Persona obtenir(String id) {
		List<Persona> l = jdbc.query("select * from GPP_PERSONA where id = ?", files, id);
		return l.isEmpty() ? null : l.get(0);
	}

	// Dona d'alta la persona (si no te id) o en desa les dades; retorna el seu id
	public String desar(Persona p) {
		if (p.getId() == null) {
			p.setId("GPP" + jdbc.queryForObject("select next value for GPP_PERSONA_SEQ", Long.class));
		}
		jdbc.update("merge into GPP_PERSONA key (id) values (?, ?, ?, ?, ?, ?, ?)", p.getId(), p.getDocument(),
				p.getNom(), p.getCognom1(), p.getCognom2(), p.getDataNaixement(), p.getSexe());
		return p.getId();
	}
}
