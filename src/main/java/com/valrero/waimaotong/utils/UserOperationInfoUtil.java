/*
 * Turns a table of "type#sign#text" strings into operation descriptions keyed by sign id, and maps
 * ids to timeline icons and empty-list beans. The static map is filled only by the constructor, so
 * an instance must be created before getUserOperationBean can return table entries; until then
 * lookups for 1 to 42 give null. getUserOperationBean serves the table plus built beans for login
 * (-1) and unknown ids. getUsetOperationType picks an icon resource for an object type id, and
 * getOrgUserEmpty builds a new image-and-text bean for an empty list.
 */
package com.valrero.waimaotong.utils;

import com.valrero.waimaotong.Bean.UserOperationBean;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.module_myself.bean.OrgUserFragmentEmptyBean;

import java.util.HashMap;
import java.util.Map;

public class UserOperationInfoUtil {
    /**
     * 用户操作信息Util
     */
    private static Map<String, UserOperationBean> map = new HashMap<>();
    /**
     * Each entry's sign id equals its position plus one, running 1 to 42, which is what lets
     * getUserOperationBean use the array length as its upper bound.
     */
    public final static String [] str_arr = {
            //type_id # sign_id # content
            //操作的对象类型id # 操作类型id # 操作类型内容
                        "1#1#创建客户", "2#2#创建联系人", "3#3#创建跟进", "4#4#创建报价单", "5#5#创建PI",
                        "6#6#创建订单", "7#7#创建任务", "11#8#创建标签", "1#9#修改客户资料", "2#10#修改联系人资料 ",
                        "1#11#修改了客户状态 ", "4#12#修改了报价单", "5#13#修改了PI", "6#14#修改了订单", "7#15#修改了任务",
                        "1#16#修改了客户分组",
                        "1#17#跟进客户", "1#18#取消跟进客户", "1#19#分享了客户", "1#20#取消分享客户", "1#21#转移了客户",
                        "8#22#发邮件",
                        "9#23#发EDM", "1#24#删除了客户", "2#25#删除了联系人", "3#26#删除了跟进", "4#27#删除了报价单",
                        "5#28#删除了PI", "6#29#删除订单",
                        "7#30#删除任务", "11#31#删除标签", "2#32#取消跟进联系人", "2#33#跟进联系人", "1#34#导入客户",
                        "2#35#导入联系人", "1#36#删除客户跟进人",
            "2#37#删除联系人跟进人",
        "1#38#客户公海->私海","1#39#客户私海->公海",
        "2#40#联系人公海->私海","2#41#联系人私海->公海",
        "1#42#找回了客户"
    };
    public UserOperationInfoUtil(){
        // Running the constructor again puts the same keys and replaces the earlier beans, so the
        // map holds at most 42 entries.
        for (int i = 0;i<str_arr.length;i++){
            // For example "8#22#发邮件" splits into ["8", "22", "发邮件"], giving pid 8, id 22 and the
            // key "22".
            String[] arr = str_arr[i].split("#");
            UserOperationBean userOperationBean = new UserOperationBean ();
            int pid = Integer.parseInt(arr[0]);
            int id = Integer.parseInt(arr[1]);
            userOperationBean.setPid(pid);
            userOperationBean.setId(id);
            userOperationBean.setContent(arr[2]);
            // The key is the raw second field, so lookups must build the same string form
            // (sign_id+"") to find it.
            map.put(arr[1], userOperationBean);
        }
    }
    public static UserOperationBean getUserOperationBean(int sign_id){
        UserOperationBean userOperationBean;
        // -1 is not in the table and gets a new login bean with id and pid both -1, which
        // getUsetOperationType maps to the login icon.
        if(sign_id==-1){
            userOperationBean = new UserOperationBean();
            userOperationBean.setId(sign_id);
            userOperationBean.setPid(sign_id);
            userOperationBean.setContent("登录");
        }else if(sign_id<= str_arr.length&&sign_id>=1){
            userOperationBean
                    =
                    map
                            .get(sign_id+"");
        }else{
            // Covers 0, values below -1 and values above the table size; each gets a new bean with
            // the value copied into both id and pid.
            userOperationBean = new UserOperationBean();
            userOperationBean.setId(sign_id);
            userOperationBean.setPid(sign_id);
            userOperationBean.setContent("未知");
        }
        return userOperationBean;
    }
    /**
     * Switches on an object type id such as a bean's pid: 0, 1 and 7 share the customer icon, 10
     * and 11 share the document icon, and a value with no case, e.g. 12, gets the attachment icon.
     * Every pid used in str_arr (1 to 9 and 11) has a case.
     */
    public static int getUsetOperationType(int sign_id){
        int imgSource;

        switch (sign_id){
            case 0:
            case 1://客户
                imgSource = R.mipmap.icon_timeline_kehu;
                break;
            case 7:
                imgSource = R.mipmap.icon_timeline_kehu;
                break;
            case -1:
                imgSource = R.mipmap.icon_xs_timeline_login;
                break;
            case 2://联系人
                imgSource = R.mipmap.icon_timeline_lxr;
                break;
            case 6://订单
                imgSource = R.mipmap.icon_timeline_order;
                break;
            case 4://报价单
                imgSource = R.mipmap.icon_timeline_baojia;
                break;
            case 8://EMAIL
                imgSource = R.mipmap.icon_timeline_email;
                break;
            case 9://EDM
                imgSource = R.mipmap.icon_xs_timeline_edm;
                break;
            case 5://PI
                imgSource = R.mipmap.icon_timeline_pi;
                break;
            case 3://跟进
                imgSource = R.mipmap.icon_timeline_genjin;
                break;
            case 11:
                imgSource = R.mipmap.icon_timeline_wendang;
                break;
            case 10:
                imgSource = R.mipmap.icon_timeline_wendang;
                break;
            default:
                imgSource = R.mipmap.icon_timeline_fujian;
        }
        return imgSource;
    }
    /**
     * Returns a new bean on each call; cases 1 to 5 set a matching image and message, while 0, 6,
     * 7, 8 and all other values set only the timeline image and leave the text unset.
     */
    public static OrgUserFragmentEmptyBean getOrgUserEmpty(int sign_id){
        OrgUserFragmentEmptyBean bean;
        switch (sign_id){
            case 0:
                bean = new OrgUserFragmentEmptyBean();
                bean.setImgSource(R.mipmap.icon_empty_timeline);
                break;
            case 1:
                bean = new OrgUserFragmentEmptyBean();
                bean.setImgSource(R.mipmap.icon_empty_email);
                bean.setText("未找到邮件");
                break;
            case 2:
                bean = new OrgUserFragmentEmptyBean();
                bean.setImgSource(R.mipmap.icon_empty_timeline);
                bean.setText("未找到订单");
                break;
            case 3:
                bean = new OrgUserFragmentEmptyBean();
                bean.setImgSource(R.mipmap.icon_empty_edm);
                bean.setText("未找到EDM");
                break;
            case 4:
                bean = new OrgUserFragmentEmptyBean();
                bean.setImgSource(R.mipmap.icon_empty_pi);
                bean.setText("未找到PI");
                break;

            case 5:
                bean = new OrgUserFragmentEmptyBean();
                bean.setImgSource(R.mipmap.icon_empty_quote);
                bean.setText("未找到报价单");
                break;
            case 6:
                bean = new OrgUserFragmentEmptyBean();
                bean.setImgSource(R.mipmap.icon_empty_timeline);
                break;
            case 7:
                bean = new OrgUserFragmentEmptyBean();
                bean.setImgSource(R.mipmap.icon_empty_timeline);
                break;
            case 8:
                bean = new OrgUserFragmentEmptyBean();
                bean.setImgSource(R.mipmap.icon_empty_timeline);
                break;
            default:
                bean = new OrgUserFragmentEmptyBean();
                bean.setImgSource(R.mipmap.icon_empty_timeline);
                break;
        }
        return bean;
    }


}
