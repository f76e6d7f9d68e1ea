/*
 * Converts a mail fetched from the server, an Email, into the UserEmailsListBean used for the mail
 * list. reserve2EmailAdress parses the sender, To, Cc and Bcc strings into typed address entries
 * through getMapEmailAdress. reserve2Attachments and checkHasAtt turn the attachment list into
 * beans and a "0"/"1" flag. setSubject strips reply and forward prefixes, and getShortContent
 * reduces the body to text without tags or whitespace. The sender entry is always first in the
 * address list, and several list fields are read from it.
 */
package com.valrero.waimaotong.module.mail.utils;

import com.valrero.waimaotong.db.AttachmentsBean;
import com.valrero.waimaotong.db.MobileImEmailResultBean;
import com.valrero.waimaotong.db.UserEmailAddresss;
import com.valrero.waimaotong.db.UserEmailsListBean;
import com.valrero.waimaotong.db.VisitingCardBean;
import com.valrero.waimaotong.module.mail.entries.Attachment;
import com.valrero.waimaotong.module.mail.entries.Email;
import com.valrero.waimaotong.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 邮件的本地model与服务器model管理类。
 */

public class EmailManager {


    //去除回复等前缀的集合
    private static String[] sub_slip = new String[]{"回复:", "转发:", "转发：", "Re:", "Re：", "Fw:", "Fw：", "RE:", "RE：", "Fwd:", "Fwd："};


    /**
     * 服务器邮件对象转本地对象
     */
    public static UserEmailsListBean reserve2UserEmailsListBean(Email email) {

        // Needs non-null subject, To, Cc and Bcc strings on the Email, since setSubject and
        // reserve2EmailAdress call methods on them without null checks.
        UserEmailsListBean _userEmailsListBean = new UserEmailsListBean();
        _userEmailsListBean.setSubject(email.getSubject());
        _userEmailsListBean.setMessageId(email.getMessageID());

        //解析邮件地址集合
        List<UserEmailAddresss> addresss = reserve2EmailAdress(email);
        _userEmailsListBean.setAddresss(addresss);
        // Index 0 is always the sender entry added first by reserve2EmailAdress, so the list is
        // never empty here; an unparseable sender gives "未知".
        _userEmailsListBean.setEmailAddress(addresss.get(0).getValue());

        List<AttachmentsBean> listAtt = reserve2Attachments(email.getAttachments());

        //解析附件集合
        _userEmailsListBean.setAttachments(listAtt);


        // The full body is kept in the exchange count field; EmailWebBean.reture2emailBean reads
        // it back as content.
        _userEmailsListBean.setExchangeCount(email.getContent());


        //所属文件夹
        String str_folder = email.getFolder();
        _userEmailsListBean.setFolder(str_folder);

        //所属分组id
        _userEmailsListBean.setGroupId(email.getGroupId());
        //是否是html邮件

        _userEmailsListBean.setHtml(email.isHtml());
        //是否有附件
        String hasAttachment = checkHasAtt(email.getAttachments());
        _userEmailsListBean.setHasAttachment(hasAttachment);

        //是否已读
        _userEmailsListBean.setIsRead(email.getIsRead());
        //是否是星标邮件
        _userEmailsListBean.setIsStar(email.getIsStar());
        MobileImEmailResultBean result = getgetMobileImEmailResult(email);
        _userEmailsListBean.setMobileImEmailResult(result);
        //原始主题
        String old_subject = setSubject(email.getSubject());
        _userEmailsListBean.setOriginal_subject(old_subject);
        // The Email offers a single date, so it serves as both received and send time.
        _userEmailsListBean.setReceivedTime(email.getDate());
        _userEmailsListBean.setSendTime(email.getDate());
        //邮件的简短内容
        String shortContent = getShortContent(email);
        _userEmailsListBean.setShortContent(shortContent);
        _userEmailsListBean.setTags(getTags(email));


        VisitingCardBean vis_bean = checkVisitingCard(email);
        // The visiting card starts empty; its title and the bean's card id are both set to the
        // sender address.
        vis_bean.setTitle(addresss.get(0).getValue());


        _userEmailsListBean.setVisitingCard(vis_bean);
        _userEmailsListBean.setVisitingCard_id(addresss.get(0).getValue());


        return _userEmailsListBean;

    }

    private static String getShortContent(Email email) {
        if (email.getContent() == null) {
            return "";
        }
        // After the HTML is stripped, getTextContent removes every whitespace character and any
        // leftover tags, so text like "Hello world" ends up as "Helloworld".
        String shortCount = StringUtils.delHTMLTag(email.getContent());
        String textContent = getTextContent(shortCount);
        return textContent;
    }

    private static MobileImEmailResultBean getgetMobileImEmailResult(Email email) {
        MobileImEmailResultBean bean = new MobileImEmailResultBean();
        bean.setContent(email.getContent());
        bean.setMessageId(email.getMessageID());
        return bean;
    }

    private static int[] getTags(Email email) {
        int[] arr = new int[]{};
        return arr;
    }


    /**
     * @param subject
     * @return 去除头部固定内容
     */
    public static String setSubject(String subject) {
        // Each prefix is checked in list order anywhere in the subject, not only at the start, and
        // the subject keeps what follows the last occurrence. For example, "Re: Fw: Order" becomes
        // " Fw: Order" after "Re:" and then " Order" after "Fw:", keeping the leading space. A
        // subject that is only a prefix, such as "Re:", splits into an empty array and becomes
        // "无主题". A null subject throws.
        for (int j = 0; j < sub_slip.length; ++j) {
            if (subject.contains(sub_slip[j])) {
                String[] sArray1 = subject.split(sub_slip[j]);// 按，切割
                if (sArray1.length > 0) {
                    subject = sArray1[sArray1.length - 1];// 截取列表最后的；如果有回复 题目
                } else {
                    subject = "无主题";

                }
            }
        }
        return subject;
    }


    //todo 未写完
    private static VisitingCardBean checkVisitingCard(Email email) {
        VisitingCardBean bean = new VisitingCardBean();

        return bean;
    }


    private static String checkHasAtt(ArrayList<Attachment> attachments) {
        String s = "0";
        if (attachments != null && !attachments.isEmpty()) {
            s = "1";

        }
        return s;
    }

    private static List<AttachmentsBean> reserve2Attachments(ArrayList<Attachment> attachments) {

        List<AttachmentsBean> list = new ArrayList<AttachmentsBean>();
        if (attachments != null && !attachments.isEmpty()) {
            for (int i = 0; i < attachments.size(); i++) {
                AttachmentsBean att_bean = new AttachmentsBean();

                Attachment bean = attachments.get(i);
                att_bean.setMessageId(bean.getMessageId());
                att_bean.setName(bean.getName());
                // The numeric file type is stored as its decimal string in the content type field,
                // and the URL comes from the URL data source rather than the file data source.
                att_bean.setContentType(bean.getFile_Type() + "");
                att_bean.setUrl(bean.getUrl_URLDataSource());

                list.add(att_bean);
            }
        }
        return list;
    }


    /**
     * 解析并保存邮箱地址
     */
    public static List<UserEmailAddresss> reserve2EmailAdress(Email email) {

        //type：0：发件人  1：收件人   2：抄送人   3：密送人
        List<UserEmailAddresss> addresss = new ArrayList<>();


        //发件人
        String str_form = email.getFrom();
        Map<String, String> map = getMapEmailAdress(str_form);

        // Exactly one sender entry is always added, even when From is null or lacks angle
        // brackets; getMapEmailAdress then supplies "未知" for both fields.
        UserEmailAddresss useraddress = new UserEmailAddresss();
        useraddress.setName(map.get("name"));
        useraddress.setValue(map.get("value"));
        useraddress.setType("0");
        addresss.add(useraddress);


        //遇到空的地址就停止解析
        String str_to = email.getTo();
        // Splits on the commas after an address's closing ">" (a comma in a name stays), and
        // parsing stops at the first blank entry. For example,
        // "a<x@y>,,b<z@w>" adds only the first address. An empty To adds none, and a null To
        // throws.
        String[] arr_to = str_to.split("(?<=[>,]),");// 按，切割
        if (arr_to != null && arr_to.length > 0) {
            for (int k = 0; k < arr_to.length && !"".equals(arr_to[k].trim()); k++) {
                //循环收件人
                Map<String, String> map_to = getMapEmailAdress(arr_to[k]);
                UserEmailAddresss useraddress_to = new UserEmailAddresss();
                useraddress_to.setName(map_to.get("name"));
                useraddress_to.setValue(map_to.get("value"));
                useraddress_to.setType("1");
                addresss.add(useraddress_to);
            }
        }


        //----------------------------- cc 抄送人--------------------------------

        String str_cc = email.getCc();
        // Cc uses the same split and blank-entry stop rule as To and is tagged type 2; Bcc below
        // does the same with type 3.
        String[] arr_cc = str_cc.split("(?<=[>,]),");// 按，切割
        if (arr_cc != null && arr_cc.length > 0) {
            for (int j = 0; j < arr_cc.length && !"".equals(arr_cc[j].trim()); j++) {
                Map<String, String> map_cc = getMapEmailAdress(arr_cc[j]);
                UserEmailAddresss useraddress_cc = new UserEmailAddresss();
                useraddress_cc.setName(map_cc.get("name"));
                useraddress_cc.setValue(map_cc.get("value"));
                useraddress_cc.setType("2");
                addresss.add(useraddress_cc);
            }
        }

        //----------------------------- bcc 密送人--------------------------------

        String str_bcc = email.getBcc();
        String[] arr_bcc = str_bcc.split("(?<=[>,]),");// 按，切割
        if (arr_bcc != null && arr_bcc.length > 0) {
            for (int k = 0; k < arr_bcc.length && !"".equals(arr_bcc[k].trim()); k++) {
                Map<String, String> map_bcc = getMapEmailAdress(arr_bcc[k]);
                UserEmailAddresss useraddress_bcc = new UserEmailAddresss();
                useraddress_bcc.setName(map_bcc.get("name"));
                useraddress_bcc.setValue(map_bcc.get("value"));
                useraddress_bcc.setType("3");
                addresss.add(useraddress_bcc);
            }
        }

        return addresss;


    }

    /**
     * 解析邮件地址返回name和value
     * @param str_form
     * @return
     */

    public static Map<String,String> getMapEmailAdress(String str_form){
        Map<String,String> map = new HashMap<>();

        if(str_form!=null&&str_form.length()>0&&str_form.contains(">")&&str_form.contains("<")){
            String s = str_form.substring(0, str_form.lastIndexOf(">"));
            s = s.replaceAll(">", "");
            String[] arr = s.split("<");
            if (arr.length > 1) {
                String str_name = arr[0];
                String str_value = arr[1];
                if ("".equals(str_name)) {
                    str_name = str_value;
                }
                map.put("name", str_name);
                map.put("value", str_value);
            }
        }
        if (map==null||map.isEmpty()){
            map.put("name","未知");
            map.put("value","未知");
        }
        return map;
    }

    /**
     * \\s* matches any run of whitespace, spaces included, so all whitespace is removed, not only
     * line breaks.
     */
    private static String regMatchEnter = "\\s*|\t|\r|\n";
    private static String regMatchTag = "<[^>]*>";

    /**
     * Whitespace is removed before tags, so "<br />" is first compressed to "<br/>" and then
     * dropped; a null text throws.
     */
    public static String getTextContent(String text) {
        Pattern pw = Pattern.compile(regMatchEnter);
        Matcher mrw = pw.matcher(text);
        String newText = mrw.replaceAll("");
        Pattern pf = Pattern.compile(regMatchTag);
        Matcher mrf = pf.matcher(newText);
        String finalText = mrf.replaceAll("");
        return finalText;
    }


}
