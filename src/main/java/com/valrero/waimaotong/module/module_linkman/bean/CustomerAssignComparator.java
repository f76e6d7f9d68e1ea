package com.valrero.waimaotong.module.module_linkman.bean;

import com.valrero.waimaotong.module.module_clienter.bean.CustomerAssign;

import java.util.Comparator;

/**
 * 客户归属比较器
 */
public class CustomerAssignComparator implements Comparator<CustomerAssign> {

    /**
     * Orders by index key in String order, e.g. "A" before "B". If either key is null, the left
     * item is put first.
     */
    public int compare(CustomerAssign lhs, CustomerAssign rhs) {
       if(lhs.getItemForIndex()!=null && rhs.getItemForIndex()!=null){
    	   return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
       }else{
    	   return -1;
       }
    	
    }
}
