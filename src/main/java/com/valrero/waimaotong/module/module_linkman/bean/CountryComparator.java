/*
 * Orders CountriesResult items by their index key in String order, for example "A" before "B",
 * when both keys are present.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import com.valrero.waimaotong.db.CountriesResult;

import java.util.Comparator;

/**
 * 国家字母拼音比较器
 */
public class CountryComparator implements Comparator<CountriesResult> {

    public int compare(CountriesResult lhs, CountriesResult rhs) {
       if(lhs.getItemForIndex()!=null && rhs.getItemForIndex()!=null){
    	   return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
       }else{
    	   return -1;
       }
    	
    }
}
