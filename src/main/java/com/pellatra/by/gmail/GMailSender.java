/*
 * Sends one plain-text UTF-8 message per call. Each call opens a new SMTP session with
 * authentication and STARTTLS, using the host, port and account this sender read from system
 * properties when it was constructed. The user's address, when given, only goes into the reply-to
 * field.
 */
package com.pellatra.by.gmail;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text mail through the app's SMTP account. The server, port and account are the
 * settings booking.smtp.host, booking.smtp.port, booking.smtp.user and booking.smtp.password
 * (system properties), by default the Gmail server.
 */
public class GMailSender {

    /**
     * Read once at construction, so a property changed later has no effect on an existing sender.
     */
    private final String host = System.getProperty("booking.smtp.host", "smtp.gmail.com");
    private final String port = System.getProperty("booking.smtp.port", "587");
    private final String user = System.getProperty("booking.smtp.user", "");
    private final String password = System.getProperty("booking.smtp.password", "");

    public GMailSender() {
    }

    /**
     * The user's e-mail, when given, becomes the reply-to address.
     */
    public synchronized void sendMail(String subject, String body, String userEmail, String recipients) throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
        MimeMessage message = new MimeMessage(session);
        // The sending account itself is the From address.
        message.setFrom(new InternetAddress(user));
        if (userEmail != null && !userEmail.isEmpty()) {
            message.setReplyTo(InternetAddress.parse(userEmail));
        }
        // recipients may hold several comma-separated addresses. A malformed list makes
        // InternetAddress.parse throw before anything is sent.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        // Opens the connection, sends and closes; a failure surfaces as an exception to the
        // caller.
        Transport.send(message);
    }
}
