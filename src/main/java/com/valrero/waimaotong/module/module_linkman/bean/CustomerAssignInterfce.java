package com.valrero.waimaotong.module.module_linkman.bean;

/**
 * 客户归属的接口
 */
public interface CustomerAssignInterfce {
	/**
	 * Customer归属的首字母
	 */
	public String getItemForIndex();
	
	/**
	 * 显示的内容
	 */
	public String getDisplayInfo();
}
