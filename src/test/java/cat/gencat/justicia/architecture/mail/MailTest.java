package cat.gencat.justicia.architecture.mail;

import static org.junit.Assert.assertEquals;

import cat.gencat.justicia.common.util.SendMailException;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class MailTest {

	@Test
	public void enviaPelServidorConfigurat() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		System.setProperty("mail.host", "127.0.0.1");
		System.setProperty("mail.port", String.valueOf(port));
		try {
			Mail.sendMail("noreply@mail.example", "a@mail.example, b@mail.example", "Signatura: error",
					new String[] { "Línia 1", null, "Línia 3" });
			MimeMessage[] rebuts = smtp.getReceivedMessages();
			assertEquals(2, rebuts.length);
			assertEquals("Signatura: error", rebuts[0].getSubject());
			assertEquals("Línia 1\nLínia 3", ((String) rebuts[0].getContent()).replace("\r", ""));
			smtp.stop();
			try {
				Mail.sendMail("noreply@mail.example", "a@mail.example", "Sense servidor", new String[0]);
				throw new AssertionError("sense servidor no s'envia");
			} catch (SendMailException e) {
				// esperat
			}
		} finally {
			smtp.stop();
			System.clearProperty("mail.host");
			System.clearProperty("mail.port");
		}
	}
}
