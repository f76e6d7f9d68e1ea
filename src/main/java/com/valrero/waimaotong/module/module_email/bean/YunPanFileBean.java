/*
 * Declares an empty class with no fields or methods.
 */
package com.valrero.waimaotong.module.module_email.bean;

public class YunPanFileBean {
}
