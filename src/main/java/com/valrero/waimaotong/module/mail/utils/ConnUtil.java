/*
 * Opens a connection to a mail account's incoming server from its saved binding settings. login
 * sets POP3 properties for server type 1 or IMAP properties for type 2, and builds a Session whose
 * authenticator supplies the account name and password. It connects, then passes the full name of
 * every folder listed under the default folder to EmailsSignImgUtil.setEmailBoxName. The connected
 * Store is kept in a static field and returned; any exception while connecting or listing is
 * printed and yields null.
 */
package com.valrero.waimaotong.module.mail.utils;

import com.valrero.waimaotong.module.module_email.bean.BindingStateBean;
import com.valrero.waimaotong.utils.EmailsSignImgUtil;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;

/*
*
* 登录收件服务器用的工具类
*
* */
public class ConnUtil {
    /**
     * Shared across calls; each call to login overwrites it.
     */
    private static Store store = null;

    public static Store login(BindingStateBean stateBean) {

        int receiveServerType = stateBean.getReceiveServerType();
        String host = stateBean.getReceiveHost();
        final String user = stateBean.getAccountName();
        final String password = stateBean.getPassword();
        int port = stateBean.getReceivePort();
        int ssl = stateBean.getReceiveSsl();

        // An SSL value of 0 disables SSL; any other value, such as 1, enables it for the chosen
        // protocol.
        boolean ssl_bol;
        if (ssl == 0) {
            ssl_bol = false;
        } else {
            ssl_bol = true;
        }
        Properties props = new Properties();
        if (1 == receiveServerType) {
            props.put("mail.pop3.ssl.enable", ssl_bol);
            props.put("mail.pop3.host", host);
            props.put("mail.pop3.auth", "true");
            props.put("mail.pop3.port", port);
        }

        if (2 == receiveServerType) {
            props.put("mail.imap.ssl.enable", ssl_bol);
            props.put("mail.imap.host", host);
            props.put("mail.imap.auth", "true");
            props.put("mail.imap.port", port);
        }

        // 验证用户身份
        Session session = Session.getInstance(props,
                new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(user, password);
                    }
                });

        try {
            if (1 == receiveServerType) {
                //获得一个与邮件服务器相连接的Store对象
                store = session.getStore("pop3");
            } else if (2 == receiveServerType) {
                store = session.getStore("imap");
            }

            store.connect(host, user, password);//连接
            Folder defaultFolder = store.getDefaultFolder();
            // Only the default folder's direct children are listed, so folder names reported at
            // deeper levels are not recorded.
            Folder[] folders = defaultFolder.list();


            for (int i = 0; i < folders.length; i++) {
                //拿到所有的邮件邮箱名字
                EmailsSignImgUtil.setEmailBoxName(folders[i].getFullName());
            }

        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
            return null;
        }
        return store;
    }
}
