/*
 * Parses and compares date-time strings with SimpleDateFormat, building a new formatter in the
 * default locale and time zone on every call.
 */
package com.valrero.waimaotong.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static Date stringToDate(String dateStr) {  
	    ParsePosition pos = new ParsePosition(0);
	    // The text must start in this minute-precision form; on a mismatch, parse with a
	    // ParsePosition returns null rather than throwing.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
	    Date strtodate = sdf.parse(dateStr, pos);
	    return strtodate;
	}
	
	
	/**
	* 功能：计算两个日期相差时间中的分钟部分（不含整小时）
	* @param date1 ---传入的日期字符串
	* @param date2 ---传入的日期字符串
	* @return long
	*/
	public static long getDatediff(String date1,String date2){
	  
	    long sss = 0;
	//设置日期格式
	
	    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	  
	    try{
	      
	        // A parse failure is caught and leaves sss at 0, so 0 is returned. E.g. date1 at
	        // 10:05:00 and date2 at 08:02:30 on the same day give 7350 s, and 7350 % 3600 / 60 = 2
	        // minutes.
	        Date begin=dfs.parse(date2);
	        Date end = dfs.parse(date1);
	      
	//计算两个日期之间的毫秒差值
	        sss=end.getTime()-begin.getTime();
	
	//将毫秒结果转换为秒
	        sss = (sss)/1000;
	
	    }catch(Exception e){
	      
	    }
	  
	//计算差多少天
	    long day = sss / 86400;
	//计算差多少小时
	    long hour = sss % 86400 / 3600;
	//计算差多少分钟
	    long min = sss % 3600 / 60;
	    long max = sss % 60 / 60;
	    return min;
	}
	
}
