package com.valrero.waimaotong.module.module_email.bean;

import java.util.Comparator;

public class LinkmanItemComparator implements Comparator<LinkMan> {
	
	@Override
	public int compare(LinkMan lhs, LinkMan rhs) {
		// If either key is null, the item with the null key is ordered first.
		if(lhs.getItemForIndex() == null || rhs.getItemForIndex() == null){
			return lhs.getItemForIndex() == null ? (rhs.getItemForIndex() == null ? 0 : -1) : 1;
		}else {
			return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
		}
	}

}
