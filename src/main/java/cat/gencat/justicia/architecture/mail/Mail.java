/*
 * Builds a UTF-8 plain-text message and sends it through the SMTP host and port read from
 * Configuracio. Every messaging or runtime failure inside the send is wrapped in
 * SendMailException.
 */
package cat.gencat.justicia.architecture.mail;

import cat.gencat.justicia.architecture.Configuracio;
import cat.gencat.justicia.common.util.SendMailException;

import java.util.Arrays;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

// Envia correus pel servidor SMTP configurat (mail.host, mail.port)
public final class Mail {

	private Mail() {
	}

	// to admet diverses adreces separades per comes; les linies nul·les del cos s'ometen
	public static void sendMail(String from, String to, String title, String[] body) throws SendMailException {
		Properties p = new Properties();
		// If mail.host or mail.port has no value, Configuracio.valor returns null and
		// Properties.put throws NullPointerException here. That happens outside the try, so it
		// reaches the caller unwrapped.
		p.put("mail.smtp.host", Configuracio.valor("mail.host"));
		p.put("mail.smtp.port", Configuracio.valor("mail.port"));
		// Both timeouts are in milliseconds, so a connection or read that waits longer than 10
		// seconds fails the send instead of blocking.
		p.put("mail.smtp.connectiontimeout", "10000");
		p.put("mail.smtp.timeout", "10000");
		try {
			MimeMessage m = new MimeMessage(Session.getInstance(p));
			m.setFrom(new InternetAddress(from));
			m.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			m.setSubject(title, "UTF-8");
			m.setText(Arrays.stream(body).filter(Objects::nonNull).collect(Collectors.joining("\n")), "UTF-8");
			Transport.send(m);
		} catch (MessagingException | RuntimeException e) {
			throw new SendMailException("No s'ha pogut enviar el correu a " + to, e);
		}
	}
}
