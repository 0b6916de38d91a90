package cat.gencat.justicia.imlcfc.bc;

import org.springframework.stereotype.Component;

/**
 * Business component de les pagines de prova del servei web de peticions: el bean l'injecta pero treballa
 * amb PeticioBC i XmlBeansHelper.
 */
@Component
public class PeticioWSBC {
}
