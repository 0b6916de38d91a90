package cat.gencat.justicia.architecture;

import javax.annotation.PostConstruct;
import javax.interceptor.InvocationContext;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Interceptor que injecta els components de Spring als EJB en crear-los.
 * El context de Spring es carrega un sol cop i el comparteixen tots els EJB.
 */
public class JusticiaSpringBeanAutowiringInterceptor {

	private static ClassPathXmlApplicationContext context;

	private static synchronized ClassPathXmlApplicationContext getContext() {
		if (context == null) {
			context = new ClassPathXmlApplicationContext("applicationContext.xml");
		}
		return context;
	}

	@PostConstruct
	public void autowireBean(InvocationContext invocationContext) throws Exception {
		getContext().getAutowireCapableBeanFactory().autowireBean(invocationContext.getTarget());
		invocationContext.proceed();
	}
}
