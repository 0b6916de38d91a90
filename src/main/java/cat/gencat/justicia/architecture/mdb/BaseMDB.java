package cat.gencat.justicia.architecture.mdb;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.TextMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// Base dels MDB: passa a la subclasse el contingut del missatge (text o objecte) i les seves propietats
// com a text, amb el numero d'intent (JMSXDeliveryCount) sempre informat. Si la subclasse llanca una excepcio,
// es desfa la transaccio (sense deixar-la sortir, que impediria desfer-la) i el missatge es torna a lliurar.
public abstract class BaseMDB implements MessageListener {

	private static final Log LOG = LogFactory.getLog(BaseMDB.class);

	private static final String INTENT = "JMSXDeliveryCount";

	@Resource
	private MessageDrivenContext context;

	@Override
	public void onMessage(Message missatge) {
		Map<String, String> propietats = new HashMap<String, String>();
		try {
			for (Enumeration<?> e = missatge.getPropertyNames(); e.hasMoreElements();) {
				String nom = (String) e.nextElement();
				propietats.put(nom, String.valueOf(missatge.getObjectProperty(nom)));
			}
			Object intent = missatge.getObjectProperty(INTENT);
			propietats.put(INTENT, intent == null ? "1" : intent.toString());
			Object valor = missatge instanceof TextMessage ? ((TextMessage) missatge).getText()
					: missatge instanceof ObjectMessage ? ((ObjectMessage) missatge).getObject() : null;
			onMessage(valor, propietats);
		} catch (JMSException | RuntimeException e) {
			LOG.error("Error tractant el missatge (intent " + propietats.get(INTENT) + "); es desfa", e);
			context.setRollbackOnly();
		}
	}

	protected abstract void onMessage(Object value, Map<String, String> properties);
}
