package com.valrero.waimaotong.module.module_linkman.bean;

import com.valrero.waimaotong.module.module_clienter.bean.CustomerAssign;

import java.util.Comparator;

/**
 * 客户归属比较器
 */
public class CustomerAssignComparator implements Comparator<CustomerAssign> {

    /**
     * Orders by index key in String order, e.g. "A" before "B". Items with a null key are put
     * first.
     */
    public int compare(CustomerAssign lhs, CustomerAssign rhs) {
       if(lhs.getItemForIndex()!=null && rhs.getItemForIndex()!=null){
    	   return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
       }else{
    	   return lhs.getItemForIndex()==null ? (rhs.getItemForIndex()==null ? 0 : -1) : 1;
       }
    	
    }
}
