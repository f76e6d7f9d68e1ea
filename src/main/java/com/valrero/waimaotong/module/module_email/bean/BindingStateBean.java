/*
 * Carries one bound account with what is needed to reach its mail servers: the account name and
 * password, the receive server's type, host, port and SSL flag, and the SMTP host, port and SSL
 * flag. Every field is a plain getter/setter pair with no validation, so ports and flags hold
 * whatever was set, and each int field stays 0 when it is never set.
 */
package com.valrero.waimaotong.module.module_email.bean;

/**
 * A bound account as /user/v1/account/binding/list answers it. type 1 is the mailbox; its receive
 * server (receiveServerType 1 POP3, 2 IMAP) and SMTP server, ssl flags 1 on / 0 off.
 */
public class BindingStateBean {
    private int type;
    private int isBinding;
    private String accountName;
    /**
     * Held exactly as given; nothing here masks or encodes it.
     */
    private String password;
    /**
     * 0 when unset, which is neither 1 nor 2, so a 0 here means no protocol was chosen.
     */
    private int receiveServerType;
    private String receiveHost;
    private int receivePort;
    /**
     * The SSL flags are ints rather than booleans. 1 and 0 are the meaningful values, and any
     * other number passes through unchanged.
     */
    private int receiveSsl;
    private String smtpHost;
    private int smtpPort;
    private int smtpSsl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(int isBinding) {
        this.isBinding = isBinding;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getReceiveServerType() {
        return receiveServerType;
    }

    public void setReceiveServerType(int receiveServerType) {
        this.receiveServerType = receiveServerType;
    }

    public String getReceiveHost() {
        return receiveHost;
    }

    public void setReceiveHost(String receiveHost) {
        this.receiveHost = receiveHost;
    }

    public int getReceivePort() {
        return receivePort;
    }

    public void setReceivePort(int receivePort) {
        this.receivePort = receivePort;
    }

    public int getReceiveSsl() {
        return receiveSsl;
    }

    public void setReceiveSsl(int receiveSsl) {
        this.receiveSsl = receiveSsl;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    public int getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(int smtpPort) {
        this.smtpPort = smtpPort;
    }

    public int getSmtpSsl() {
        return smtpSsl;
    }

    public void setSmtpSsl(int smtpSsl) {
        this.smtpSsl = smtpSsl;
    }
}
