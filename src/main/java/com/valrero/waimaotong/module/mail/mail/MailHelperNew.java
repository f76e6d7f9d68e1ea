/*
 * Reads recent messages for the inbox or outbox from the mail Store held by the application
 * object. getAllMail maps the type to a folder name and opens that folder read-only. It then wraps
 * at most the last 20 messages as ReciveMail objects.
 */
package com.valrero.waimaotong.module.mail.mail;

import android.content.Context;

import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;
import javax.mail.internet.MimeMessage;

/**
 *
 * 用于收邮件
 * 
 */

public class MailHelperNew {
	private static MailHelperNew instance;
	private Context context;

	/**
	 * The context from the first call is kept for the life of the process; later callers get the
	 * same instance and their context is ignored.
	 */
	public static MailHelperNew getInstance(Context context) {
		if (instance == null)
			instance = new MailHelperNew(context);

		return instance;
	}

	private MailHelperNew(Context context) {
		this.context = context;
	}

	/*
	 * 获取所有的邮件type类型为INBOX OUTBOX，只获取最近的20封邮件
	 * */
	public List<ReciveMail> getAllMail(String type) throws Exception {
		// Any type other than "INBOX" or "OUTBOX" maps to an empty folder name.
		String service = checkService(type);
		List<ReciveMail> list = new ArrayList<ReciveMail>();
		BaseApplication app = (BaseApplication) context.getApplicationContext();
		Store store = app.getStore();
		Folder defaultFolder = store.getDefaultFolder();
		defaultFolder.list();
		Folder serviceFolder = store.getFolder(service);
		serviceFolder.open(Folder.READ_ONLY);
		int mail_size = serviceFolder.getMessageCount();
		// An empty folder is closed, and the method returns null rather than an empty list, so
		// callers must check for null. The shared store stays connected.
		if (mail_size == 0) {
			serviceFolder.close(true);
			list = null;
		} else {
			Message[] messages = serviceFolder.getMessages();

			// Only the newest 20 in folder order are read: with 35 messages start is 15, so
			// indices 15 to 34. Mails without a message ID are skipped, so fewer may be returned.
			int start = 0;
			if(messages.length>20){
				start = messages.length-20;
			}
			for (int j = start; j < messages.length; j++) {
				ReciveMail recive_mail = new ReciveMail((MimeMessage) messages[j]);
				if(recive_mail.getMessageId()!=null){
					list.add(recive_mail);
				}
			}
		}
		return list;
	}


	private String checkService(String type){
		String s = "";
		if("INBOX".equals(type)){
			s = BaseApplication.inbox_name;
		}else if("OUTBOX".equals(type)){
			s = BaseApplication.outbox_name;
		}
		return s;
	}
}
