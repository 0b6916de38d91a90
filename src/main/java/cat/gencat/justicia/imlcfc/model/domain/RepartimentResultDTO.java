/*
 * Row naming the actuacio and peticio codes, an area, a doctor and a date, all set through the
 * constructor.
 */
package cat.gencat.justicia.imlcfc.model.domain;

import java.util.Date;

import lombok.*;

@Getter
@Setter
@AllArgsConstructor
public class RepartimentResultDTO extends BaseSearchResultDTO {

	private String codiActuacio;

	private String codiPeticio;

	private String area;

	private String metge;

	private Date data;
}
