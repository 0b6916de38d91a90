package cat.gencat.justicia.imlcfc.service.impl;

import cat.gencat.justicia.architecture.mdb.BaseMDB;
import cat.gencat.justicia.common.util.JusticiaSystemException;
import cat.gencat.justicia.imlcfc.service.IMLCFCServiceEJBRemote;
import cat.gencat.justicia.imlcfc.util.Utils;
import cat.gencat.justicia.sse.model.xmlbeans.SseJmsPeticioTractada;

import java.util.Map;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJB;
import javax.ejb.MessageDriven;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlException;

/**
 * Bean MDBServiceEJBBean -- Explicacion
 * 
 * Implementa los métodos del Bean de tipo JMS que delega la ejecución al EJB Remoto
 * 
 */
@MessageDriven( mappedName="jms/EJCAT_DQueue", 
				activationConfig={
                    	@ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"), 
                        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
                        @ActivationConfigProperty(propertyName = "messageSelector", propertyValue = "MODUL_DESTI = 'IML'")
				}
)
public class MDBServiceEJBBean extends BaseMDB {

	// Logger shared by all instances; getLogger exposes it to other classes.
	private static final Log LOG = LogFactory.getLog(MDBServiceEJBBean.class); 
	
	// Fallback retry limit, read only when JMS_BEA_RedeliveryLimit is absent or empty.
	private static final String OIT_REINTENTS = "OIT_REINTENTS";
	// JMS-defined delivery counter: 1 on the first delivery, and it grows with each redelivery.
	private static final String JMS_X_DELIVERY_COUNT = "JMSXDeliveryCount";
	private static final String JMS_BEA_REDELIVERY_LIMIT = "JMS_BEA_RedeliveryLimit";
	
	@EJB(lookup="java:app/IMLCFC-ejb/IMLCFCServiceEJBBean!cat.gencat.justicia.imlcfc.service.IMLCFCServiceEJBRemote")
	private IMLCFCServiceEJBRemote imlcfcService;
	
	// Set again at the start of every onMessage and read later in the same call to choose between
	// rethrowing and mailing.
	boolean isMaxIntents = false;
	
	@Override
	protected void onMessage(Object value, Map<String, String> properties ) {
		
		String operacio;
		
		LOG.info("--> onMessage");
		// Obtenim si s'ha arribat al límit de reintents
		this.isMaxIntents = limitReintentsAssolit(properties);
		
		/*
		 * Cridar l'operació i el seu tractament corresponent
		 */
		operacio = properties.get("OPERACIO");
		// Any other OPERACIO value, or none, returns normally, so the message is acknowledged with
		// no processing.
		if("sseJmsPeticioTractada".equals(operacio)){
			
			LOG.info("(JMS) --> init sseJmsPeticioTractada");
			
			SseJmsPeticioTractada msgJmsSSE = null;
			
			/*
			 * Recuperar informació expedient XML de la coa -> XMLBean
			 */
			try{
	            
				LOG.debug("(JMS) - tractament del missatge");
	        
				// A parse failure is thrown from outside the retry-limit handling below, so it
				// always propagates and never sends a mail.
				msgJmsSSE = SseJmsPeticioTractada.Factory.parse((String) value);
	        
			} catch (XmlException e) {
			
				LOG.error("Retorn signatura SSE - Error obtenint XMLBean");
				throw new JusticiaSystemException(null, "1", "Error al recuperar el document - classe no reconeguda", null);
			}
			
			try{
				if (msgJmsSSE != null) {
					/*
					 * Enviar l'XMLBean al EJB
					 */
			
					LOG.debug("Retorn signatura SSE - tractar resposta SSE idPeticio: " + msgJmsSSE.getIdPeticio() + " || estat: " + msgJmsSSE.getIdEstat());
						
					// A non-empty return value is an error description, not a success result.
					final String errorDesc = this.imlcfcService.tractarPeticioSignatura(msgJmsSSE.getIdPeticio());
					 
					if(!Utils.isBuit(errorDesc)){

						LOG.debug("ERROR RECOGIDO: " + errorDesc);
						
						if (!isMaxIntents) {
							// Caught by the JusticiaSystemException handler below and rethrown
							// there, so the container redelivers the message.
							throw new JusticiaSystemException(null, "2", errorDesc, null);
						} else{
							LOG.debug("ENVIO MAIL");
							// On the last allowed attempt, the error is mailed instead and the
							// message is acknowledged.
							this.imlcfcService.enviarMailProblemaSignatura(msgJmsSSE.getIdPeticio(), errorDesc);
						}
						
					}
				}
		        
				LOG.info("(JMS) <-- end sseJmsPeticioTractada");
			            
			} catch (JusticiaSystemException jse) {
				
				LOG.error("Error controlat executant el missatge de la CUA: " + Utils.getExceptionStackTrace(jse));
	        	
	        	// Re-throw l'excepció si no i ha no hi ha intents
				if(!isMaxIntents){
					// Propagating out of onMessage leaves the message unacknowledged so it is
					// delivered again.
					throw jse;
				} else{
					this.imlcfcService.enviarMailProblemaSignatura(msgJmsSSE.getIdPeticio(), Utils.getExceptionStackTrace(jse));
				}
	        	
	        } catch (Exception e) {
	        	
	        	LOG.error("Error executant el missatge de la CUA: " + Utils.getExceptionStackTrace(e));
	        	
	        	// Re-throw l'excepció si no i ha no hi ha intents
				if(!isMaxIntents){
	        		// Wrapped so every failure leaves onMessage as a JusticiaSystemException.
	        		throw new JusticiaSystemException(e);
				} else{
					this.imlcfcService.enviarMailProblemaSignatura(msgJmsSSE.getIdPeticio(), Utils.getExceptionStackTrace(e));
				}
			}
            
		}
	}
	
	/**
	 * 
	 * Comprova el límit de reintents definit per la propietat definida JMS_BEA
	 * 
	 * @param properties Propietats del missatge rebut a la quau
	 * @return intents true : Si s'ha arribat al límit de reintents
	 * 				   false: Encara es permet reintentar la tramesa
	 * 
	 */
	protected boolean limitReintentsAssolit(Map<String, String> properties) {
		
		// Default when neither property is present: the fifth delivery counts as the last.
		Integer reintents = 5;
				
		// Comprovem si tenim parametre de propietat de límit de reintents -> JMS_BEA_RedeliveryLimit
		if (!Utils.isBuit(properties.get(JMS_BEA_REDELIVERY_LIMIT))) {
			// JMS_BEA_RedeliveryLimit takes precedence over OIT_REINTENTS. A non-numeric value
			// throws NumberFormatException.
			reintents =  Integer.parseInt(properties.get(JMS_BEA_REDELIVERY_LIMIT));
		// Comprovem si tenim parametre de propietat de límit de reintents -> OIT_REINTENTS
		} else {
			if (!Utils.isBuit(properties.get(OIT_REINTENTS))) {
				reintents = Integer.parseInt(properties.get(OIT_REINTENTS));
			}
		}
		
		LOG.debug("[" + this.getClass().getSimpleName() + "] --> " + OIT_REINTENTS + ": " + properties.get(OIT_REINTENTS));
		LOG.debug("[" + this.getClass().getSimpleName() + "] --> " + JMS_BEA_REDELIVERY_LIMIT + ": " + properties.get(JMS_BEA_REDELIVERY_LIMIT) + "]");
		
		// Intent actual de processar la missatge
		int deliveryCount = Integer.parseInt(properties.get(JMS_X_DELIVERY_COUNT));
				
		LOG.info("[" + this.getClass().getSimpleName() + "] --> Total intento numero [" + deliveryCount + "] de un total de [" + reintents + "]");
		
		// Example: a limit of 5 with delivery 4 gives false and a retry; delivery 5 gives true. If
		// JMSXDeliveryCount is missing, parseInt throws before this point.
		return reintents <= deliveryCount;
	}
	
	/**
	 * @return the logger
	 */
	public static Log getLogger() {
		return LOG;
	}
	
	/**
	 * @return the JMS_X_DELIVERY_COUNT
	 */
	public static String getJmsXDeliveryCount() {
		return JMS_X_DELIVERY_COUNT;
	}
	
}
