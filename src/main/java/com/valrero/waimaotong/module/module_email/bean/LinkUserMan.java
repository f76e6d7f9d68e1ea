package com.valrero.waimaotong.module.module_email.bean;

/**
 * An address-book entry of the mail address book list: the same API as LinkMan (id, name, value = address).
 */
public class LinkUserMan extends LinkMan {
}
