package cat.gencat.justicia.imlcfc.service;

import cat.gencat.justicia.architecture.Configuracio;
import cat.gencat.justicia.architecture.beans.BaseSearchModelBean;
import cat.gencat.justicia.architecture.component.datatable.provider.DataCriteria;
import cat.gencat.justicia.common.util.JusticiaBusinessException;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.gdo.GestorDocumental;

import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.NamingException;

import org.junit.Assert;

/**
 * Contenidor EJB incrustat (OpenEJB) compartit per totes les proves.
 */
public final class Contenidor {

	/**
	 * One container for every test in the JVM, created on the first bean() call.
	 */
	private static EJBContainer container;

	private Contenidor() {
	}

	// Valor unic per a les dades de cada prova
	public static String num() {
		// Up to 9 digits. nanoTime modulo can repeat, so uniqueness is not guaranteed.
		return String.valueOf(System.nanoTime() % 1000000000L);
	}

	// L'accio es refusa amb l'error de negoci de codi "4" i clau de missatge indicats (o un de sistema que l'embolcalla)
	public static void refusa(String clau, Runnable r) {
		// Assert.fail throws AssertionError, which neither catch takes, so an action that is not
		// refused fails the test.
		try {
			r.run();
			Assert.fail();
		} catch (JusticiaBusinessException e) {
			Assert.assertEquals("4 " + clau, e.getCode() + " " + e.getKey());
		} catch (JusticiaSystemException e) {
			// A system exception carries the "4" in its key and the message key in its message.
			Assert.assertEquals("4 " + clau, e.getKey() + " " + e.getMessage());
		}
	}

	// Fa el paper de l'editor d'informes: desa el document al gestor documental i el lliga a l'informe
	public static void document(Long idInforme, String text) {
		// A null id lets the document store assign one, which is then linked to the report as user
		// 2.
		String id = new GestorDocumental(Configuracio.valor("gdo.dir")).guardar(null, "informe.odt", "text/plain",
				text.getBytes());
		bean("AppletEDIServiceEJBBean", AppletEDIServiceEJBLocal.class).updateDadesInforme(idInforme, "informe.odt", id,
				null, 2L);
	}

	// Criteris d'una cerca amb el formulari indicat
	public static DataCriteria<BaseSearchModelBean> criteris(BaseSearchModelBean form) {
		DataCriteria<BaseSearchModelBean> c = new DataCriteria<BaseSearchModelBean>();
		c.setConditions(form);
		return c;
	}

	/**
	 * Synchronized so concurrent first calls create only one container.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> T bean(String nom, Class<T> interficie) {
		if (container == null) {
			Properties p = new Properties();
			// Loads beans from target/classes, so the main classes must be compiled before the
			// tests run.
			p.put(EJBContainer.MODULES, new java.io.File("target/classes"));
			// ActiveMQ dins la JVM
			p.put("Default JMS Resource Adapter", "new://Resource?type=ActiveMQResourceAdapter");
			p.put("Default JMS Resource Adapter.BrokerXmlConfig", "broker:(vm://localhost)?useJmx=false&persistent=false");
			container = EJBContainer.createEJBContainer(p);
			// No test closes the container; the hook closes it when the JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(container::close));
		}
		try {
			// Global JNDI name: module, bean name, then the interface after "!". NamingException
			// is rethrown unchecked so callers need no throws.
			return (T) container.getContext().lookup("java:global/IMLCFC-ejb/" + nom + "!" + interficie.getName());
		} catch (NamingException e) {
			throw new IllegalStateException(e);
		}
	}
}
