package cat.gencat.justicia.common.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Usuari connectat a la intranet: el seu login, el DNI i els perfils que hi te,
 * generals i per unitat de treball.
 */
@Getter
@Setter
public class UsuariIntranetDTO implements Serializable {

	private String codiUsuari;

	private String dni;

	private List<Integer> perfils;

	private Map<String, List<Integer>> unitatsPerfils;
}
