package com.valrero.waimaotong.module.module_email.bean;

import java.util.Comparator;

public class LinkmanUserItemComparator implements Comparator<LinkUserMan> {
	
	@Override
	public int compare(LinkUserMan lhs, LinkUserMan rhs) {
		// Items with a null key are ordered before items with a key.
		if(lhs.getItemForIndex() == null || rhs.getItemForIndex() == null){
			if(lhs.getItemForIndex() == rhs.getItemForIndex()){
				return 0;
			}
			return lhs.getItemForIndex() == null ? -1 : 1;
		}else {
			return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
		}
	}

}
