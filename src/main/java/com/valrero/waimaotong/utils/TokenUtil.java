/*
 * Stores the login JSON in a private SharedPreferences file and reads user data back out of it.
 * Every method reopens the same file and key, both "token_name", and parses the stored text into a
 * LoginUserBean with fastjson before reading a field. saveToken also pushes the session key into
 * BaseApplication, and amendBingAttEmails rewrites the stored JSON by clearing the file and saving
 * again through saveToken.
 */
package com.valrero.waimaotong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.module.module_email.bean.BindingAccountBean;
import com.valrero.waimaotong.module.module_email.bean.BindingAccountItemBean;
import com.valrero.waimaotong.module.module_email.bean.LoginUserBean;
import com.valrero.waimaotong.system.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class TokenUtil {

	/**
	 * Reassigned by every method before use, so it only holds the last opened preferences object.
	 */
	private static SharedPreferences preferences;

	public static void saveToken(String data,Context context) {

		preferences= context.getSharedPreferences("token_name", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("token_name", data);
		// commit writes synchronously before parsing, so the text is stored even if turning it
		// into a LoginUserBean then fails.
		editor.commit();
		LoginUserBean loginbean = JSON.parseObject(data, LoginUserBean.class);
		String token = loginbean.getSessionKey();
		BaseApplication.setToken(token);
	}

	// 判断是否有 token

	public static boolean isHaveToken(Context context){
		boolean ishave = false;
		preferences= context.getSharedPreferences("token_name", 0);
		String token;
		String data = preferences.getString("token_name", "");

		// An empty default means nothing was saved, and parse errors are caught, so bad stored
		// text reads as no token.
		if (data==null||"".equals(data)){
			return false;
		}

		try {
			LoginUserBean loginbean = JSON.parseObject(data, LoginUserBean.class);
			token = loginbean.getSessionKey();
			if (token!=null&&!"".equals(token)){
				ishave = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ishave;
	}

	public static String getTokenName(Context context)
	{
		preferences= context.getSharedPreferences("token_name", 0);
		String token = "";
		// Unlike isHaveToken, these getters do no empty check and assume a login has already been
		// saved.
		String data = preferences.getString("token_name", "");
		LoginUserBean loginbean = JSON.parseObject(data, LoginUserBean.class);
		token = loginbean.getSessionKey();
		return token;
	}

	public static String getUserId(Context context)
	{
		preferences= context.getSharedPreferences("token_name", 0);
		String userid = "";
		String data = preferences.getString("token_name", "");
		LoginUserBean loginbean = JSON.parseObject(data, LoginUserBean.class);
		userid = loginbean.getId();
		return userid;
	}

	/**
	 * 获取 用户信息实体
	 * @param context
	 * @return
	 */
	public static LoginUserBean getLoginUserBean(Context context){
		preferences= context.getSharedPreferences("token_name", 0);
		String data = preferences.getString("token_name", "");
		LoginUserBean loginbean = JSON.parseObject(data, LoginUserBean.class);
		return loginbean;
	}

	/**
	 * 获取 当前绑定 对外公开 邮箱
	 * @param context
	 * @return
	 */
	public static String getBingAttEmails(Context context){
		preferences = context.getSharedPreferences("token_name", 0);
		String data = preferences.getString("token_name", "");
		LoginUserBean loginbean = JSON.parseObject(data, LoginUserBean.class);
		String email="";

		// Search order: the first bound account of type 1, then the login email, then an empty
		// string.
		BindingAccountBean bindingAccountBean = loginbean.getExtend();

		if (bindingAccountBean==null){
			return loginbean.getEmail();
		}
		List<BindingAccountItemBean> bindingAccountItemBeanList = bindingAccountBean.getBindingAccountList();
		if (bindingAccountItemBeanList==null||bindingAccountItemBeanList.isEmpty()){
			return loginbean.getEmail();
		}

		for (int i = 0; i < bindingAccountItemBeanList.size(); i++) {
			BindingAccountItemBean itemBean = bindingAccountItemBeanList.get(i);
			// Only an entry with type 1 and isBinding 1 counts; the first such entry wins even if
			// its account name is empty.
			if (1==itemBean.getType()&&1==itemBean.getIsBinding()){
				 email = itemBean.getAccountName();
				 return email;
			}
		}
		// Reached only when no entry qualified, so email is still empty here and the login email
		// is used.
		if (email==null||"".equals(email)){
			email = loginbean.getEmail();
		}

		if (email==null){
			email="";
		}

		return email;
	}

	/**
	 * 修改当前绑定邮箱
	 * @param context
	 * @param bindScreenName
	 * @param isBinding  是否绑定
	 */
	public static void amendBingAttEmails(Context context,String bindScreenName,boolean isBinding){

		preferences = context.getSharedPreferences("token_name", 0);
		String data = preferences.getString("token_name", "");
		LoginUserBean loginbean = JSON.parseObject(data, LoginUserBean.class);

		BindingAccountBean bindingAccountBean = loginbean.getExtend();
		if (bindingAccountBean==null){
			// Missing extend or list objects are created, so the edit below always has a list to
			// work on.
			bindingAccountBean = new BindingAccountBean();
		}

		List<BindingAccountItemBean> bindingAccountItemBeanList = bindingAccountBean.getBindingAccountList();
		if (bindingAccountItemBeanList==null){
			bindingAccountItemBeanList = new ArrayList<>();
		}

		// An empty list first gets one bound type 1 entry named bindScreenName, which the loop
		// then sets again or unbinds.
		if (bindingAccountItemBeanList.isEmpty()){
			BindingAccountItemBean bean = new BindingAccountItemBean();
			bean.setAccountName(bindScreenName);
			bean.setIsBinding(1);
			bean.setType(1);
			bindingAccountItemBeanList.add(bean);
		}

		// Only the first type 1 entry changes. Binding requires bindScreenName to pass
		// StringUtils.isEmail, or the method returns before saving anything; unbinding keeps the
		// entry but clears its name and sets isBinding to 0.
		for (int i = 0; i < bindingAccountItemBeanList.size(); i++) {
			BindingAccountItemBean bean = bindingAccountItemBeanList.get(i);
			if (bean.getType()==1){
				if (isBinding){
					if (!StringUtils.isEmail(bindScreenName)){
						return;
					}
					bean.setIsBinding(1);
					bean.setAccountName(bindScreenName);
					// Removing and reinserting at i puts the same object back in the same slot, so
					// the list order is unchanged.
					bindingAccountItemBeanList.remove(i);
					bindingAccountItemBeanList.add(i,bean);
				}else {
					bean.setIsBinding(0);
					bean.setAccountName("");
					bindingAccountItemBeanList.remove(i);
					bindingAccountItemBeanList.add(i,bean);
				}
				break;
			}
		}

		bindingAccountBean.setBindingAccountList(bindingAccountItemBeanList);

		loginbean.setExtend(bindingAccountBean);
		String json_data = JSONObject.toJSONString(loginbean);
		// Clearing wipes every key in the file first; saveToken then writes the new JSON and
		// refreshes the token in BaseApplication.
		clearToken(context);
		saveToken(json_data,context);
	}

	/**
	 * 清除 token
	 * @param context
	 */
	public static void clearToken(Context context) {
		preferences = context.getSharedPreferences("token_name", 0);
		SharedPreferences.Editor editor = preferences.edit();
		// clear removes all keys in the token_name file, not just the login entry.
		editor.clear().commit();
	}
}
