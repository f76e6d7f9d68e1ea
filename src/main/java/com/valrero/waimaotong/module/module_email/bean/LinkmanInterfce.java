/*
 * Two string accessors, one for an index key and one for display text, implemented by LinkMan.
 */
package com.valrero.waimaotong.module.module_email.bean;

public interface LinkmanInterfce{
	public String getItemForIndex();
	public String getDisplayInfo();
}
