/*
 * Maps mail data to drawable resources and classifies file names. getAnnexType turns a file name's
 * suffix into a numeric type string using the extension arrays, and getEmailsFujianImgid turns
 * that string into an attachment icon, while getEmailsSignimg maps a sender kind code to a header
 * icon. setEmailBoxName matches a mailbox name against the folder name arrays and stores it in the
 * matching BaseApplication static field. All matching goes through containsString, which tests
 * suffixes, not equality.
 */
package com.valrero.waimaotong.utils;

import com.valrero.waimaotong.R;
import com.valrero.waimaotong.system.BaseApplication;

/**
 * 邮件签名
 * 邮件附件
 */

public class EmailsSignImgUtil {

    /**
     * Empty arrays never match, so getAnnexType cannot produce codes 1, 4, 7 or 10.
     */
    public static String[] quotationDic = { }; // 报价单

    public static String[] excelDic = { "xls", "xlsb", "xlsm", "xlsx",
            "xltx" }; // excel

    public static String[] htmlDic = { "html", "eml" }; // html

    public static String[] piDic = { }; // PI(Schedule C format)

    /**
     * Entries are matched as suffixes of the lower-cased name, so "photo.JPG" counts as an image,
     * and so does a name ending in "jpg" with no dot.
     */
    public static String[] imageDic = { "png", "jpg", "jpeg", "gif", "bmp",
            "tiff" }; // png

    public static String[] pptDic = { "pps", "ppsx", "ppt", "pot", "potx",
            "ppa" }; // ppt

    public static String[] productDic = { }; // PI(Schedule C format)

    /**
     * "htm" here is a separate case from html: "page.htm" gets type 8, while "page.html" gets type
     * 3.
     */
    public static String[] txtDic = { "txt", "text", "rtf", "htm", "asp" }; // txt

    public static String[] wordDic = { "docx", "doc", "dot" }; // word

    public static String[] zipDic = { }; // ZIP

    public static String[] voiceDic = { "wav", "aif", "au", "mp3", "ram",
            "wma","amr" }; // 语音

    /**
     * Matched by suffix in setEmailBoxName, as given or lower-cased, so "Sent" matches "sent".
     */
    public static String[] inbox_arr = {"inbox","in_box","收件箱","receive"};//收件箱
    public static String[] outbox_arr = {"OUTBOX","send","sent","已发送","sent_box","发件箱"};//已发送
    public static String[] draft_arr = {"draft","drafts","draft_box","草稿箱"};//草稿箱
    public static String[] spam_arr = {"spam","junk","spam_box"};//垃圾邮件

    /**
     * 获取邮件列表签名图片资源ID
     * @param id
     * @return
     */
    public static int getEmailsSignimg(String id){
        // A null id keeps the default own-header icon; a non-numeric id makes parseInt throw
        // NumberFormatException.
        int result_imgid = R.mipmap.icon_header_me;
        if (id!=null){
            int sign_id = Integer.parseInt(id);
            // The codes pair up: 1 and 2 share one icon, 3 and 4 another, 5 and 6 another, and 7
            // and 8 another, while 0 keeps the default.
            switch (sign_id){
                case 0:
                    result_imgid = R.mipmap.icon_header_me;
                    break;
                case 1:
                    result_imgid = R.mipmap.icon_mosheng;
                    break;
                case 2:
                    result_imgid = R.mipmap.icon_mosheng;
                    break;
                case 3:
                    result_imgid = R.mipmap.icon_my_customer;
                    break;
                case 4:
                    result_imgid = R.mipmap.icon_my_customer;
                    break;
                case 5:
                    result_imgid = R.mipmap.icon_gonghai;
                    break;
                case 6:
                    result_imgid = R.mipmap.icon_gonghai;
                    break;
                case 7:
                    result_imgid = R.mipmap.icon_tongshi;
                    break;
                case 8:
                    result_imgid = R.mipmap.icon_tongshi;
                    break;
                default:
                    // Any code outside 0 to 8 returns 0 instead of a resource id.
                    result_imgid = 0;
                    break;
            }
        }
        return result_imgid;
    }

    /**
     *  获取邮件内容页，附件icon资源id
     * @param id
     * @return
     */
    public static int getEmailsFujianImgid(String id) {
        int img_id = R.mipmap.icon_dialog_other;
        // Null counts as code 0, and codes with no case below keep the generic icon rather than 0,
        // unlike getEmailsSignimg. A non-numeric id throws NumberFormatException.
        int sign_id = Integer.parseInt(id==null?"0":id);
        // Codes 1 to 11 are the type strings getAnnexType produces, e.g. "5" for an image gives
        // the picture icon.
        switch (sign_id){
            case 0:
                img_id = R.mipmap.icon_dialog_other;
                break;
            case 1:
                img_id = R.mipmap.icon_dialog_quote;
                break;
            case 2:
                img_id = R.mipmap.icon_dialog_excel;
                break;
            case 3:
                img_id = R.mipmap.icon_html;
                break;
            case 4:
                img_id = R.mipmap.icon_dialog_pi;
                break;
            case 5:
                img_id = R.mipmap.icon_dialog_pic;
                break;
            case 6:
                img_id = R.mipmap.icon_dialog_ppt;
                break;
            case 7:
                img_id = R.mipmap.icon_dialog_product;
                break;
            case 8:
                img_id = R.mipmap.icon_dialog_txt;
                break;
            case 9:
                img_id = R.mipmap.icon_dialog_word;
                break;
            case 10:
                img_id = R.mipmap.icon_dialog_zip;
                break;
            case 11:
                img_id = R.mipmap.icon_dialog_yuyin;
                break;
        }

        return img_id;
    }

    /**
     * 根据后缀 获取文件类型
     * @param filepath
     * @return
     */
    public static String getAnnexType(String filepath){
        // Code 0 means no known type; it is returned for null, empty or unmatched names.
        String annextype = "0";
        if (filepath==null||"".equals(filepath)){
            return annextype;
        }
        // Lower-casing makes matching case-insensitive, since every extension in the arrays is
        // lower case.
        String filepath_lower = filepath.toLowerCase();
        // Every array is tested before any decision; the if chain below then takes the first match
        // in this order, e.g. "report.xlsx" gives "2".
        boolean isquotation =containsString(quotationDic, filepath_lower);
        boolean isexcel = containsString(excelDic, filepath_lower);
        boolean ishtml = containsString(htmlDic, filepath_lower);
        boolean ispi = containsString(piDic, filepath_lower);
        boolean isimage = containsString(imageDic, filepath_lower);
        boolean isppt = containsString(pptDic, filepath_lower);
        boolean isproduct = containsString(productDic, filepath_lower);
        boolean istxt = containsString(txtDic, filepath_lower);
        boolean isword = containsString(wordDic, filepath_lower);
        boolean iszip = containsString(zipDic, filepath_lower);
        boolean isyuyin = containsString(voiceDic, filepath_lower);
        if (isquotation){
            annextype = "1";
        }else if (isexcel){
            annextype = "2";
        }else if (ishtml){
            annextype = "3";
        }else if (ispi){
            annextype = "4";
        }else if (isimage){
            annextype = "5";
        }else if (isppt){
            annextype = "6";
        }else if (isproduct){
            annextype = "7";
        }else if (istxt){
            annextype = "8";
        }else if (isword){
            annextype = "9";
        }else if (iszip){
            annextype = "10";
        }else if (isyuyin){
            annextype = "11";
        }
        return annextype;
    }

    /**
     * 查询是否存在
     * @param strings
     * @param string
     * @return
     */
    public static boolean containsString(String[] strings, String string) {
        // A plain suffix test with no dot required; an empty array or no match returns false, and
        // a null string throws at endsWith when the array is non-empty.
        boolean reval = false;
        if (strings.length >0) {
            for (int i = 0; i < strings.length; i++) {
                if (string.endsWith(strings[i])) {
                    reval = true;
                    return reval;
                }
            }
        }
        return reval;
    }

    /**
     * 验证是不是系统中的文件名  是给赋值
     * @param namecoed
     */
    public static void setEmailBoxName(String namecoed){
        // A null name throws here. Each list is tested with the name as given and lower-cased, but
        // the stored value keeps the original spelling.
        String lower = namecoed.toLowerCase();
        // Lists are tried in inbox, outbox, draft, spam order, so a name matching several is
        // stored only under the first, and a name matching none changes nothing; e.g. "INBOX"
        // matches via "inbox" and sets inbox_name to "INBOX".
        if (containsString(inbox_arr,namecoed) || containsString(inbox_arr,lower)){
            BaseApplication.inbox_name = namecoed;
        }else if (containsString(outbox_arr,namecoed) || containsString(outbox_arr,lower)){
            BaseApplication.outbox_name = namecoed;
        }else if (containsString(draft_arr,namecoed) || containsString(draft_arr,lower)){
            BaseApplication.draft_name = namecoed;
        }else if (containsString(spam_arr,namecoed) || containsString(spam_arr,lower)){
            BaseApplication.spam_name = namecoed;
        }
    }
}
