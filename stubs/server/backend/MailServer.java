/*
 * STAND-IN mail server: GreenMail (com.icegreen:greenmail, a real IMAP/POP3/SMTP server in the JVM)
 * on 127.0.0.1, started beside the backend stand-in (MailApi.register). IMAP, POP3 and SMTP take
 * free ports; SMTPS takes port 465, which MailSenter uses as written (when 465 is already taken by
 * another JVM, SMTPS gets a free port and sending from the app fails in this JVM). GreenMail's
 * self-signed certificate is trusted through the JVM's standard javax.net.ssl.trustStore settings.
 * Mail users (login = the address) are made when a mailbox is bound; each has INBOX and Sent, and
 * what a user sends through SMTP is also kept in the user's Sent.
 */
package backend;

import com.icegreen.greenmail.store.FolderListener;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.user.MessageDeliveryHandler;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.activation.CommandMap;
import jakarta.activation.MailcapCommandMap;
import jakarta.mail.Address;
import jakarta.mail.Flags;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.net.ssl.SSLContext;

public final class MailServer {
    public static final String HOST = "localhost";
    private static final String BIND = "127.0.0.1";
    private static final Set<String> WATCHED = ConcurrentHashMap.newKeySet();
    private static GreenMail greenMail;

    private MailServer() {
    }

    /** Starts GreenMail once per JVM. */
    public static synchronized GreenMail start() {
        if (greenMail == null) {
            trustGreenMailCertificate();
            // The app's JavaMail (android-mail) and GreenMail's Jakarta Mail both ship a mailcap;
            // the server side names its own content handlers first.
            MailcapCommandMap mailcap = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
            for (String type : new String[]{"text/plain", "text/html", "text/xml", "multipart/*", "message/rfc822"}) {
                mailcap.addMailcap(type + ";; x-java-content-handler=org.eclipse.angus.mail.handlers."
                        + type.replace("/*", "/mixed").replace('/', '_'));
            }
            CommandMap.setDefaultCommandMap(mailcap);
            int smtps = portFree(ServerSetup.PORT_SMTPS) ? ServerSetup.PORT_SMTPS : 0;
            if (smtps == 0) {
                System.err.println("MailServer: port 465 is taken, SMTPS gets a free port");
            }
            greenMail = new GreenMail(new ServerSetup[]{
                    new ServerSetup(0, BIND, ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                    new ServerSetup(smtps, BIND, ServerSetup.PROTOCOL_SMTPS),
                    new ServerSetup(0, BIND, ServerSetup.PROTOCOL_IMAP).dynamicPort(),
                    new ServerSetup(0, BIND, ServerSetup.PROTOCOL_POP3).dynamicPort()});
            // GreenMail's SSL server socket enables anonymous cipher suites, which JDK's own TLS
            // provider accepts and Conscrypt (which Robolectric installs first) refuses: the
            // servers start while the JDK provider comes first.
            Provider first = Security.getProviders()[0];
            boolean moved = !first.getName().startsWith("Sun");
            if (moved) {
                Security.removeProvider(first.getName());
            }
            try {
                greenMail.start();
                // the JDK provider's TLS classes are set up now too, while it comes first
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(null, null, null);
                tls.createSSLEngine();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                if (moved) {
                    Security.insertProviderAt(first, 1);
                }
            }
            // Like a mail provider, the server keeps a copy of what a user sends in the user's Sent.
            UserManager users = greenMail.getUserManager();
            MessageDeliveryHandler delivery = users.getMessageDeliveryHandler();
            users.setMessageDeliveryHandler((message, to) -> {
                keepSentCopy(message.getMessage());
                return delivery.handle(message, to);
            });
        }
        return greenMail;
    }

    private static synchronized void keepSentCopy(MimeMessage message) throws MessagingException {
        Address[] from = message.getFrom();
        GreenMailUser sender = from == null || from.length == 0 ? null
                : greenMail.getUserManager().getUserByEmail(((InternetAddress) from[0]).getAddress());
        if (sender != null) {
            MailFolder sent = folder(sender, "Sent");
            for (StoredMessage m : sent.getMessages()) {
                if (String.valueOf(message.getMessageID()).equals(m.getMimeMessage().getMessageID())) {
                    return;
                }
            }
            sent.appendMessage(new MimeMessage(message), new Flags(Flags.Flag.SEEN), new Date());
        }
    }

    /** Hands the folder's messages to onAdded, now and each time one arrives. */
    public static void watch(String address, String name, Consumer<MimeMessage> onAdded) {
        MailFolder f = folder(address, name);
        for (StoredMessage m : f.getMessages()) {
            onAdded.accept(m.getMimeMessage());
        }
        if (WATCHED.add(address.toLowerCase() + "/" + name)) {
            f.addListener(new FolderListener() {
                @Override
                public void added(int msn) {
                    List<StoredMessage> all = f.getMessages();
                    if (msn >= 1 && msn <= all.size()) {
                        onAdded.accept(all.get(msn - 1).getMimeMessage());
                    }
                }

                @Override
                public void expunged(int msn) {
                }

                @Override
                public void flagsUpdated(int msn, Flags flags, Long uid) {
                }

                @Override
                public void mailboxDeleted() {
                }
            });
        }
    }

    public static GreenMail get() {
        return start();
    }

    public static int imapPort() {
        return start().getImap().getPort();
    }

    public static int pop3Port() {
        return start().getPop3().getPort();
    }

    public static int smtpsPort() {
        return start().getSmtps().getPort();
    }

    /**
     * Makes the mail user for a bound address (with an INBOX and a Sent folder), or checks the
     * password of an existing one. False when the password does not match.
     */
    public static synchronized boolean bindUser(String address, String password) {
        GreenMailUser user = start().getUserManager().getUserByEmail(address);
        if (user == null) {
            user = greenMail.setUser(address, address, password);
            folder(user, "Sent");
            return true;
        }
        if (!password.equals(user.getPassword())) {
            // GreenMail made this user when mail was delivered to it (its password is then the
            // address): the first binding sets the password.
            if (!address.equals(user.getPassword())) {
                return false;
            }
            user.setPassword(password);
        }
        folder(user, "Sent");
        return true;
    }

    /** The user's mail folder ("INBOX", "Sent"); created when missing. Null for an unknown user. */
    public static MailFolder folder(String address, String name) {
        GreenMailUser user = start().getUserManager().getUserByEmail(address);
        return user == null ? null : folder(user, name);
    }

    private static MailFolder folder(GreenMailUser user, String name) {
        try {
            MailFolder f = greenMail.getManagers().getImapHostManager().getFolder(user, name);
            if (f == null) {
                f = greenMail.getManagers().getImapHostManager().createMailbox(user, name);
            }
            return f;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean portFree(int port) {
        try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getByName(BIND))) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Writes GreenMail's certificate into a trust store and names it in the JVM's trust settings. */
    private static void trustGreenMailCertificate() {
        try (InputStream in = GreenMail.class.getResourceAsStream("/greenmail.p12")) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "changeit".toCharArray());
            Certificate cert = ks.getCertificate("greenmail");
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("greenmail", cert);
            File file = File.createTempFile("greenmail-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trust.store(out, "changeit".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (Exception e) {
            throw new IllegalStateException("GreenMail certificate: " + e, e);
        }
    }
}
