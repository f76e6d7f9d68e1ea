/*
 * Builds a MIME message from an Email bean, then either sends it over SMTP or saves it as an .eml
 * file under external storage. send and creatEmlFile each create a fresh Session from the same
 * properties, with Email_Autherticator supplying the stored credentials. Both then call
 * getMimeMessage to assemble the headers, an HTML body and the attachments. Results go back as
 * Handler messages: what 1 after sending, 999 when sending fails and 102 after the file is
 * written.
 */
package com.valrero.waimaotong.module.mail.utils;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.valrero.waimaotong.module.mail.entries.Attachment;
import com.valrero.waimaotong.module.mail.entries.Email;
import com.valrero.waimaotong.module.module_email.bean.BindingStateBean;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.activation.URLDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Sends mail or writes it to an .eml file through the given SMTP host and account,
 * and reports the outcome to the given Handler.
 */
public class MailSenter {
	/**
	 * Copied into mail.smtp.host for every session this object creates.
	 */
	private String mailhost;
	/**
	 * Used both as the login name and as the From address in getMimeMessage.
	 */
	private String username;
	private String password;
	/**
	 * Receives every result message and must be non-null, because each result path calls
	 * obtainMessage on it.
	 */
	private Handler handler;
	
/**
 * Only stores its arguments; no connection is made until send runs.
 */
public MailSenter(Handler handler, String mailhost, String username, String password) {
		this.handler = handler;
		this.mailhost = mailhost;
		this.username = username;
		this.password = password;
	}

	public void send(Email email) throws Exception {
		try {
			BindingStateBean mAccountStateBean = BaseApplication.getStateBean();
			
			final Properties props = new Properties();
			Authenticator auth = new Email_Autherticator();
			// SMTP使用SSL加密
			if (mAccountStateBean.getSmtpSsl() == 0) {
			}
			
			// The session uses implicit SSL on port 465 with authentication required.
			props.put("mail.smtp.host", mailhost);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.port", 465);
			props.put("mail.smtp.ssl.enable", true);

			// Each call gets a new Session, so no settings carry over between sends.
			Session session = Session.getInstance(props, auth);
			
			// 根据邮件会话属性和密码验证器构造一个发送邮件的session
			
			// 根据session创建一个邮件消息
			MimeMessage mailMessage = getMimeMessage(email, session);

			// Registers writers for HTML, XML, plain text, multipart and rfc822 content so
			// DataHandler can serialize each part when Transport writes the message. Setting the
			// map back as the default makes this process-wide.
			MailcapCommandMap mc = (MailcapCommandMap) CommandMap
					.getDefaultCommandMap();
			mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
			mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
			mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
			mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
			mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
			CommandMap.setDefaultCommandMap(mc);
			

			// 发送邮件
			Transport.send(mailMessage);
			
			// 刷新回调页面
			String messageid = mailMessage.getMessageID();
			// Transport.send saves changes to the message, which fills in the Message-ID read
			// above; it travels under the key "messageid".
			Message msg = handler.obtainMessage();
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("messageid",messageid);
			msg.setData(bundle);
			handler.sendMessage(msg);
			
		} catch (Exception ex) {
			// On failure the handler gets what 999 with no data. A new Exception carrying only the
			// original message text is then thrown to the caller.
			ex.printStackTrace();
            handler.obtainMessage(999).sendToTarget();
			throw new Exception(ex.getMessage());
		}
	}
	
	
	/**
	 * Builds the same message as send but writes it to a file instead of connecting; the session
	 * is created only to construct the MimeMessage.
	 */
	public void creatEmlFile(Email email,String filename) throws Exception {
		try {
			BindingStateBean mAccountStateBean = BaseApplication.getStateBean();
			final Properties props = new Properties();
			Authenticator auth = new Email_Autherticator();
			props.put("mail.smtp.host", mailhost);
			props.put("mail.smtp.auth", "true");
			props.put("mail.smtp.port", 465);
			props.put("mail.smtp.ssl.enable", true);
			Session session = Session.getInstance(props, auth);
			
			// 根据session创建一个邮件消息
			MimeMessage mailMessage = getMimeMessage(email, session);

			// The target directory must already exist, since createNewFile throws IOException when
			// the parent is missing.
			String file_url= Environment.getExternalStorageDirectory()+"/WAIMAOTOLNG/"+filename;
			File file = new File(file_url);
			if(!file.exists()){
				file.createNewFile();
			}

			OutputStream ips = new FileOutputStream(file);
			// If writeTo fails, the stream is closed and the partial file deleted before
			// rethrowing, so no truncated .eml is left behind.
			try {
				mailMessage.writeTo(ips);
			} catch (Exception e) {
				ips.close();
				file.delete();
				throw e;
			}
			ips.close();
			
			// 刷新回调页面
			String messageid = mailMessage.getMessageID();
			// what 102 carries the message id, the file name and the full path.
			Message msg = handler.obtainMessage();
			msg.what = 102;
			Bundle bundle = new Bundle();
			bundle.putString("messageid",messageid);
			bundle.putString("name",filename);
			bundle.putString("url",file_url);
			msg.setData(bundle);
			handler.sendMessage(msg);
			
			
		} catch (Exception ex) {
			// Unlike send, a failure here posts no handler message; the caller sees only the
			// rethrown exception.
			throw new Exception(ex.getMessage());
		}
	}
	
	
	
	/**
	 * A non-static inner class, so it can read the outer username and password whenever the
	 * session asks for a login.
	 */
	public class Email_Autherticator extends Authenticator {
		@Override
		public PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(username,password);
		}
	}

	/** 
	* 构建邮件
	*/
	private MimeMessage getMimeMessage(Email emailBean,Session session)
			throws MessagingException, UnsupportedEncodingException,
			MalformedURLException {
		// 构造Message
		MimeMessage mailMessage = new MimeMessage(session);

		// 设置邮件的基本信息
		if(emailBean.getDate()==null){
			// When the bean has no date the current time is used; otherwise its string is parsed
			// by DateUtils.stringToDate.
			mailMessage.setSentDate(new Date());
		}else{
			mailMessage.setSentDate(DateUtils.stringToDate(emailBean.getDate()));
		}
		// The login address is the real sender, and getFrom supplies only the display name.
		mailMessage.setFrom(new InternetAddress(username,emailBean.getFrom())); // 发件人

		// 收件人
			String[] addrs = emailBean.getTo().split(",");

		// 可以添加多个
		Address[] to = new InternetAddress[addrs.length];
		for (int i = 0; i < addrs.length; i++) {
			to[i] = new InternetAddress(addrs[i]);
		}
		mailMessage.addRecipients(javax.mail.Message.RecipientType.TO, to);

		// 抄送
			String[] addrs_cc = emailBean.getCc().split(",");
			if(addrs_cc.length>0){
				String cc_one = addrs_cc[0];
				if(!"".equals(cc_one)){
					Address[] cc = new InternetAddress[addrs_cc.length];
					for (int m = 0; m < addrs_cc.length; m++) {
						cc[m] = new InternetAddress(addrs_cc[m]);
					}
					mailMessage.addRecipients(javax.mail.Message.RecipientType.CC, cc);
				}
			}

		// 暗送
		String[] addrs_bcc = emailBean.getBcc().split(",");
		// BCC follows the same empty-string rule as CC.
		if(addrs_bcc.length>0){
			String bcc_one = addrs_bcc[0];
			if(!"".equals(bcc_one)){
				Address[] bcc = new InternetAddress[addrs_bcc.length];
				for (int n = 0; n < addrs_bcc.length; n++) {
					bcc[n] = new InternetAddress(addrs_bcc[n]);
				}
				mailMessage.addRecipients(javax.mail.Message.RecipientType.BCC, bcc);
			}
		}

		//邮件主题
		mailMessage.setSubject(emailBean.getSubject()); // 邮件主题

		//邮件内容
		Multipart mpRoot = new MimeMultipart();
		MimeBodyPart mimeBodyPart = new MimeBodyPart();
		// The first part is always the HTML body, declared as utf-8. Attachments follow in list
		// order.
		mimeBodyPart.setContent(emailBean.getContent(),"text/html;charset=utf-8");
		mpRoot.addBodyPart(mimeBodyPart);
	
		ArrayList<Attachment> attachments = emailBean.getAttachments();	
		// The loop index names the text parts: a type 1 attachment at index 2 becomes text2.txt.
		for (int i = 0; i < attachments.size(); i++) {
			MimeBodyPart mpAttachments = new MimeBodyPart();
			int type = attachments.get(i).getSource_type();
			if(1==type){
				String content = attachments.get(i).getContent();
				DataHandler dh = new DataHandler(content, "text/plain;charset=gb2312");
				mpAttachments.setFileName("text"+i+".txt");
				mpAttachments.setDataHandler(dh);
			}
			// The file name is the text after the last "/". Without a slash, lastIndexOf returns
			// -1 and the whole path is kept. encodeText makes non-ASCII names header-safe.
			if(2==type){
				String url = attachments.get(i).getUrl_fileDataSource();
				mpAttachments.setDataHandler(new DataHandler(new FileDataSource(url)));
				mpAttachments.setFileName(MimeUtility.encodeText(url.substring(url.lastIndexOf("/") + 1)));
			}
			if(3==type){
				String url = attachments.get(i).getUrl_URLDataSource();
				// URLDataSource fetches the URL only when the message is written, so network
				// errors appear during send or writeTo.
				URLDataSource ur = new URLDataSource(new URL(url));
				DataHandler dataHandler = new DataHandler(ur);
				mpAttachments.setFileName(MimeUtility.encodeText(url.substring(url.lastIndexOf("/") + 1)));
				mpAttachments.setDataHandler(dataHandler);
			}
			mpRoot.addBodyPart(mpAttachments);
		}
		// Attaching the multipart as content makes the message multipart/mixed, the default
		// subtype of MimeMultipart.
		mailMessage.setContent(mpRoot);
		return mailMessage;
	}

}
