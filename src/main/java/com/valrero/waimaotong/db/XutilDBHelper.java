/*
 * Stores mail data in a per-account SQLite database through xUtils' DbManager and rebuilds it for
 * display. A mail header row is saved together with child rows keyed by its messageId: tags,
 * sender and recipient addresses, attachments, and an IM result with image URLs. Its visiting card
 * is keyed by email address. The save methods split a mail object across these tables, and each
 * query method joins them back by messageId. Conversations group mail copies by subject through
 * their imid and are read back newest first. Every method uses the one DbManager opened from the
 * application's current DaoConfig.
 */
package com.valrero.waimaotong.db;

import android.content.Context;

import com.valrero.waimaotong.module.module_email.bean.FujianSelectBean;
import com.valrero.waimaotong.module.module_myself.myself_db.CloudFileOperationBean;
import com.valrero.waimaotong.system.BaseApplication;
import com.valrero.waimaotong.utils.DateUtil;
import com.valrero.waimaotong.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class XutilDBHelper {
    private static XutilDBHelper xutilDBHelper = null;
    /**
     * Every method goes through this handle. It is opened once per DaoConfig in the constructor
     * and is never reassigned afterwards.
     */
    DbManager db;
    /**
     * Kept only so getInstance can tell whether the application has switched to a different config
     * object.
     */
    private DbManager.DaoConfig daoConfig;


    /**
     * The instance is rebuilt whenever BaseApplication.initXutilDB has made a new DaoConfig (another
     * bound account), so each account reads its own database.
     */
    public static XutilDBHelper getInstance(Context context) {
        // The config is read on every call, so a switch of account is noticed by the next caller.
        DbManager.DaoConfig config = ((BaseApplication) context.getApplicationContext()).getDaoConfig();
        // The config is compared by identity, not equals. A new DaoConfig object rebuilds the
        // helper even if its settings match the old one.
        if (xutilDBHelper == null || xutilDBHelper.daoConfig != config) {
            synchronized (XutilDBHelper.class) {
                // The check is repeated under the lock so that two threads that both saw a stale
                // instance build only one replacement.
                if (xutilDBHelper == null || xutilDBHelper.daoConfig != config) {
                    xutilDBHelper = new XutilDBHelper(context);
                }
            }
        }
        return xutilDBHelper;
    }

    private XutilDBHelper(Context context) {
        daoConfig = ((BaseApplication) context.getApplicationContext()).getDaoConfig();
        try {
            // getDb opens or reuses the database for this config. A failure is rethrown unchecked
            // so that getInstance need not declare it.
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            // xUtils 3.8.5 declares the open failure as a checked exception.
            throw new IllegalStateException(e);
        }
    }


    /**
     * Header rows are written first in one batch. Each message then gets its card link, tags,
     * addresses, attachments and IM result written in turn. All cards are saved together after the
     * loop. The method reads getVisitingCard(), getTags() and getAttachments() of each item
     * without a null check, so each item must carry them. An empty or null list writes nothing.
     */
    public void saveUserEmailList(List<UserEmailsListBean> list) throws Exception {
        if (list == null || list.isEmpty())
            return;
        int count = list.size();
        db.saveOrUpdate(list);
        List<VisitingCardBean> cardBeanList = new ArrayList<VisitingCardBean>();
        for (int i = 0; i < count; i++) {

            UserEmailsListBean userEmailsListBean = list.get(i);
            // The link column holds the card's email, or the message's own address when the card
            // has none. For example, card email "a@x" gives visitingCard_id "a@x". A null card
            // email with emailAddress "b@y" gives "b@y". The query methods look the card up by
            // email = visitingCard_id.
            String email_vis = userEmailsListBean.getVisitingCard().getEmail();

            if (email_vis != null)
                userEmailsListBean.setVisitingCard_id(email_vis);
            else
                userEmailsListBean.setVisitingCard_id(userEmailsListBean.getEmailAddress());
            // Only this one column is written. It relies on the row already stored by the batch
            // save above.
            db.update(userEmailsListBean, "visitingCard_id");

            //----------------------保存标签
            int[] tagEamleList = userEmailsListBean.getTags();
            // Stored tags are replaced only when the new array is non-empty. For example, stored
            // {1,2} and new {3} leave only 3. Stored {1,2} and new {} leave {1,2}, because the
            // delete step is skipped and the loop below adds nothing.
            if (tagEamleList.length > 0) {
                List<TagEamle> stus = db.selector(TagEamle.class).where("messageId", "=", userEmailsListBean.getMessageId()).findAll();
                if (stus != null && stus.size() > 0)
                    db.delete(stus);
            }
            for (int j = 0; j < tagEamleList.length; j++) {
                TagEamle tagEamle = new TagEamle();
                int tagid = tagEamleList[j];
                tagEamle.setMessageId(userEmailsListBean.getMessageId());
                tagEamle.setTagid(tagid);
                // Each tag id becomes a row of its own, keyed by messageId. getTagInts later reads
                // these rows back.
                db.saveOrUpdate(tagEamle);
            }

            //----------------------保存收发人
            List<UserEmailAddresss> addresss = userEmailsListBean.getAddresss();
            if (addresss == null)
                addresss = new ArrayList<>();
            // Addresses are inserted only when the message has none stored yet. An existing set is
            // kept as it is, even if the server now sends a different one.
            if (addresss.size() > 0) {
                List<UserEmailAddresss> stus = db.selector(UserEmailAddresss.class).where("messageId", "=", userEmailsListBean.getMessageId()).findAll();
                if (stus == null || stus.size() <= 0) {
                    for (int j = 0; j < addresss.size(); j++) {
                        UserEmailAddresss addresbean = addresss.get(j);
                        // The messageId is copied onto each address because every query finds
                        // addresses by that column alone.
                        addresbean.setMessageId(userEmailsListBean.getMessageId());
                        addresss.remove(j);
                        addresss.add(j, addresbean);
                    }
                    db.saveOrUpdate(addresss);
                }

            }

            //----------------------保存附件
            List<AttachmentsBean> attachments = userEmailsListBean.getAttachments();
            // Attachments follow the same rule as addresses: they are written only if the message
            // has none stored yet. Ones fetched from the mailbox get the server's link of the same
            // name.
            if (attachments.size() > 0) {
                List<AttachmentsBean> stus_f = db.selector(AttachmentsBean.class).where("messageId", "=", userEmailsListBean.getMessageId()).findAll();
                if (stus_f == null || stus_f.size() <= 0) {
                    for (int j = 0; j < attachments.size(); j++) {
                        AttachmentsBean attachmentsBean = attachments.get(j);
                        attachmentsBean.setMessageId(userEmailsListBean.getMessageId());
                        // A server attachment's id is not a row id here: 0 inserts a new row.
                        attachmentsBean.setId(0);
                        attachments.remove(j);
                        attachments.add(j, attachmentsBean);
                    }
                    db.saveOrUpdate(attachments);
                } else {
                    for (AttachmentsBean stored : stus_f) {
                        for (AttachmentsBean server : attachments) {
                            if (stored.getUrl() == null && server.getUrl() != null && server.getName().equals(stored.getName())) {
                                stored.setUrl(server.getUrl());
                                db.update(stored, "url");
                            }
                        }
                    }
                }

            }

            //----------------------保存MobileImEmailResult
            MobileImEmailResultBean mobileImEmailResultBean = userEmailsListBean.getMobileImEmailResult();
            // The IM result is written only when present. Its images are written inside this
            // branch, so a null result leaves the stored images untouched.
            if (mobileImEmailResultBean != null) {
                mobileImEmailResultBean.setMessageId(userEmailsListBean.getMessageId());
                db.saveOrUpdate(mobileImEmailResultBean);

                //----------------------保存img
                String[] imgs = mobileImEmailResultBean.getImgs();
                // Images follow the tag rule: stored rows are replaced only when the new array is
                // non-empty, and getImgs() must not be null.
                if (imgs.length > 0) {
                    List<ImgEmail> stus_img = db.selector(ImgEmail.class).where("messageId", "=", userEmailsListBean.getMessageId()).findAll();
                    if (stus_img != null && stus_img.size() > 0)
                        db.delete(stus_img);
                }

                for (int j = 0; j < imgs.length; j++) {
                    ImgEmail imgEmail = new ImgEmail();
                    imgEmail.setMessageId(userEmailsListBean.getMessageId());
                    imgEmail.setUrl(imgs[j]);
                    db.saveOrUpdate(imgEmail);
                }
            }

            //------------------------保存名片
            VisitingCardBean visitingCardBean = userEmailsListBean.getVisitingCard();
            // Cards are collected during the loop and written in one call below. A card shared by
            // several messages is saved more than once, and saveOrUpdate keeps one row for it.
            cardBeanList.add(visitingCardBean);

        }
        db.saveOrUpdate(cardBeanList);


    }

    /**
     * Returns a folder's messages, newest sendTime first (the true flag sorts descending). Each
     * message is filled with its tags, card, addresses, attachments and IM result from the child
     * tables. An empty folder gives an empty list.
     */
    public List<UserEmailsListBean> queryData(String folder) throws Exception {
        List<UserEmailsListBean> listBeanList = db.selector(UserEmailsListBean.class).where("folder", "=", folder).orderBy("sendTime", true).findAll();
        if (listBeanList == null)
            listBeanList = new ArrayList<UserEmailsListBean>();
        for (int i = 0; i < listBeanList.size(); i++) {
            UserEmailsListBean userEmailsbean = listBeanList.get(i);
            String messageId = userEmailsbean.getMessageId();
            int[] tags = getTagInts(messageId);
            userEmailsbean.setTags(tags);
//*******************************名片拼装开始
            String email_vis = userEmailsbean.getVisitingCard_id();
            // A card is looked up only when a link is stored. Otherwise the card field keeps
            // whatever the row mapping left in it.
            if (email_vis != null) {
                VisitingCardBean visitingCardBean = db.selector(VisitingCardBean.class).where("email", "=", email_vis).findFirst();
                userEmailsbean.setVisitingCard(visitingCardBean);
            }

//*****************************收发人拼装开始
            List<UserEmailAddresss> stus = db.selector(UserEmailAddresss.class).where("messageId", "=", messageId).findAll();
            userEmailsbean.setAddresss(stus);
//*******************************附件拼装开始
            List<AttachmentsBean> stus_f = db.selector(AttachmentsBean.class).where("messageId", "=", messageId).findAll();
            // None stored (or no table yet) is an empty list: saveUserEmailList reads its size.
            userEmailsbean.setAttachments(stus_f != null ? stus_f : new ArrayList<AttachmentsBean>());
            //***********************MobileImEmailResult************************
            MobileImEmailResultBean mobileImEmailResultBean = db.selector(MobileImEmailResultBean.class).where("messageId", "=", messageId).findFirst();
            String[] img_str = getImgArr(messageId);
            // Either way the message ends up with a non-null IM result. Its images array is empty
            // when none are stored, so callers can read getImgs() without a null check.
            if (mobileImEmailResultBean == null) {
                mobileImEmailResultBean = new MobileImEmailResultBean();
                mobileImEmailResultBean.setImgs(img_str);
            } else {
                mobileImEmailResultBean.setImgs(img_str);
            }
            userEmailsbean.setMobileImEmailResult(mobileImEmailResultBean);
            listBeanList.remove(i);
            listBeanList.add(i, userEmailsbean);
        }

        return listBeanList;
    }

    /**
     * The array holds the image URLs of this message in the order the selector returns them. Its
     * length is 0 when none are stored.
     */
    private String[] getImgArr(String messageId) throws DbException {
        String[] img_str;
//        *******************************Img拼装
        List<ImgEmail> list_img = db.selector(ImgEmail.class).where("messageId", "=", messageId).findAll();
        if (list_img == null)
            list_img = new ArrayList<>();

        img_str = new String[list_img.size()];
        for (int j = 0; j < list_img.size(); j++) {
            ImgEmail imgEmail = list_img.get(j);
            img_str[j] = imgEmail.getUrl();

        }
        return img_str;
    }

    /**
     * The array holds the tag ids of this message, one per stored row. Its length is 0 when none
     * are stored.
     */
    private int[] getTagInts(String messageId) throws DbException {
        int[] tags;
//        *******************************Tags拼装
        List<TagEamle> list_tag = db.selector(TagEamle.class).where("messageId", "=", messageId).findAll();
        if (list_tag == null)
            list_tag = new ArrayList<>();
        tags = new int[list_tag.size()];
        for (int j = 0; j < list_tag.size(); j++) {
            TagEamle tagEamle = list_tag.get(j);
            tags[j] = tagEamle.getTagid();

        }
        return tags;
    }

    /**
     * Wraps one mail in a list and runs the full save path for it. A null argument gives an empty
     * list, which saveUserEmailList ignores.
     */
    public void updata(UserEmailsListBean userEmailsListBean) throws Exception {
        List<UserEmailsListBean> list = new ArrayList<UserEmailsListBean>();
        if (userEmailsListBean != null)
            list.add(userEmailsListBean);
        saveUserEmailList(list);
    }

    /**
     * Returns the highest id among the folder's rows. For example, ids 3, 7 and 5 give 7. With no
     * row, get(0) throws, the exception is caught, and the result is 0. Any database error also
     * gives 0.
     */
    public int getMaxEmailID(String folder) {
        String sqlStr = "select * from userEmailsListBean where folder = ? order by id desc limit 1";
        DbModel one = null;
        int emailid = 0;
        try {
            SqlInfo sqlInfo = new SqlInfo();
            sqlInfo.setSql(sqlStr);
            // String.valueOf turns a null folder into the text "null". Such a call matches only
            // rows whose folder is literally that text.
            sqlInfo.addBindArg(new KeyValue("folder", String.valueOf(folder)));
            one = db.findDbModelAll(sqlInfo).get(0);
            emailid = one.getInt("id", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emailid;
    }

    /**
     * Each mail is copied to an IM row and attached to the conversation whose subject equals its
     * original subject. If no such conversation exists, one is created. All conversations are
     * reread for every mail, so a conversation created for one mail is found by later mails in the
     * same list. The mail's subject must not be null, since equals is called on it.
     */
    public void saveUserEmailImDb(List<UserEmailsListBean> list) throws Exception {
        if (list == null || list.isEmpty())
            return;
        for (int i = 0; i < list.size(); i++) {
            UserEmailsListBean userEmailsListBean = list.get(i);

            UserEmailsImdb userEmailsImdb = UserEmailsListBean.reserve2imBean(userEmailsListBean);

            //*******************************按主题查找im会话
            String subject = userEmailsImdb.getOriginal_subject();

            List<ImBeamDb> list_inbox = db.selector(ImBeamDb.class).findAll();
            if (list_inbox != null && (!list_inbox.isEmpty())) {
                for (int j = 0; j < list_inbox.size(); j++) {
                    String im_subject = list_inbox.get(j).getSubject();
                    // A conversation with a null subject compares as "". Mails with an empty
                    // original subject therefore join it.
                    if (im_subject == null)
                        im_subject = "";
                    if (subject.equals(im_subject)) {
                        userEmailsImdb.setImid(list_inbox.get(j).getId());
                        db.saveOrUpdate(userEmailsImdb);
                        break;
                    } else if (j == list_inbox.size() - 1) {
                        ImBeamDb imbean_new = new ImBeamDb();
                        imbean_new.setSubject(subject);
                        imbean_new.setTime(userEmailsImdb.getSendTime());
                        db.saveOrUpdate(imbean_new);

                        // The new row is read back by subject to learn the id the database
                        // assigned. findFirst returns the earliest row with that subject.
                        ImBeamDb imbean_new_lit = db.selector(ImBeamDb.class).where("subject", "=", subject).findFirst();
                        userEmailsImdb.setImid(imbean_new_lit.getId());
                        db.saveOrUpdate(userEmailsImdb);
                        break;
                    }

                }

            } else {
                ImBeamDb imBeamDb = new ImBeamDb();
                imBeamDb.setSubject(subject);
                imBeamDb.setTime(userEmailsImdb.getSendTime());
                db.saveOrUpdate(imBeamDb);

                ImBeamDb imbean_new_lit = db.selector(ImBeamDb.class).where("subject", "=", subject).findFirst();
                userEmailsImdb.setImid(imbean_new_lit.getId());
                db.saveOrUpdate(userEmailsImdb);
            }


        }
    }

    /**
     * Uses the same subject grouping as saveUserEmailImDb, but for rows already in IM form. A null
     * conversation subject is not mapped to "" here, so such a conversation never matches.
     */
    public void saveUserEmailImDb2im(List<UserEmailsImdb> list) throws Exception {
        if (list == null || list.isEmpty())
            return;
        for (int i = 0; i < list.size(); i++) {
            UserEmailsImdb userEmailsImdb = list.get(i);
            //*******************************按主题查找im会话
            String subject = userEmailsImdb.getOriginal_subject();
            List<ImBeamDb> list_inbox = db.selector(ImBeamDb.class).findAll();
            if (list_inbox != null && (!list_inbox.isEmpty())) {
                for (int j = 0; j < list_inbox.size(); j++) {
                    String im_subject = list_inbox.get(j).getSubject();
                    if (subject.equals(im_subject)) {
                        userEmailsImdb.setImid(list_inbox.get(j).getId());
                        db.saveOrUpdate(userEmailsImdb);
                        break;
                    } else if (j == list_inbox.size() - 1) {
                        ImBeamDb imbean_new = new ImBeamDb();
                        imbean_new.setSubject(subject);
                        imbean_new.setTime(userEmailsImdb.getSendTime());

                        db.saveOrUpdate(imbean_new);

                        ImBeamDb imbean_new_lit = db.selector(ImBeamDb.class).where("subject", "=", subject).findFirst();
                        userEmailsImdb.setImid(imbean_new_lit.getId());
                        db.saveOrUpdate(userEmailsImdb);
                        break;
                    }

                }

            } else {
                ImBeamDb imBeamDb = new ImBeamDb();
                imBeamDb.setSubject(subject);
                imBeamDb.setTime(userEmailsImdb.getSendTime());
                db.saveOrUpdate(imBeamDb);

                ImBeamDb imbean_new_lit = db.selector(ImBeamDb.class).where("subject", "=", subject).findFirst();
                userEmailsImdb.setImid(imbean_new_lit.getId());
                imbean_new_lit.setTime(userEmailsImdb.getSendTime());
                db.saveOrUpdate(userEmailsImdb);
            }


        }
    }

    /**
     * Every stored attachment with the same local path and messageId is deleted before the new
     * list is saved. Saving a local file again therefore replaces its row instead of adding a
     * second one. messageId is used only for this lookup; the beans are saved as given.
     */
    public void saveFujian(List<AttachmentsBean> addresss, String messageId) throws Exception {
        if (addresss == null || addresss.isEmpty())
            return;
        for (AttachmentsBean bean : addresss) {
            String fileurl = bean.getUrl_local();
            AttachmentsBean bean_local = db.selector(AttachmentsBean.class).where("url_local", "=", fileurl).and("messageId", "=", messageId).findFirst();
            if (bean_local != null)
                db.delete(bean_local);
        }
        db.saveOrUpdate(addresss);
    }

    //查询im会话列表
    public List<ImBeamDb> queryImDbData() throws Exception {
        // The ascending time order only decides ties, because sortDaoxu reorders the list by each
        // conversation's rebuilt time. Collections.sort keeps equal elements in their existing
        // order.
        List<ImBeamDb> list_im = db.selector(ImBeamDb.class).orderBy("time").findAll();
        if (list_im == null || list_im.isEmpty()) {
            list_im = new ArrayList<ImBeamDb>();
        } else {
            for (int i = 0; i < list_im.size(); i++) {
                ImBeamDb imBeamDb = list_im.get(i);
                //*******************************查找im邮件
                imBeamDb = getUserEmailsList(imBeamDb);
                list_im.remove(i);
                list_im.add(i, imBeamDb);
            }
            list_im = sortDaoxu(list_im);
        }
        return list_im;
    }

    /**
     * Sorts the list in place and returns the same list, latest time first. For example, A at an
     * earlier time and B at a later one give compare(A, B) = B.compareTo(A) > 0, so B comes before
     * A. A null or empty list is returned unchanged.
     */
    public static List<ImBeamDb> sortDaoxu(List<ImBeamDb> listIm) {
        List<ImBeamDb> list_fin = new ArrayList<>();
        if (listIm == null || listIm.isEmpty())
            return listIm;
        Collections.sort(listIm, new Comparator<ImBeamDb>() {
            @Override
            public int compare(ImBeamDb lhs, ImBeamDb rhs) {
                // Null entries, and entries whose time cannot be read, compare as later than
                // their neighbour.
                int i = 0;
                if (lhs == null || rhs == null) {
                    i = lhs == rhs ? 0 : (lhs == null ? 1 : -1);
                } else {
                    Date date1 = DateUtil.stringToDate(lhs.getTime());
                    Date date2 = DateUtil.stringToDate(rhs.getTime());
                    // Later times come first; equal times compare as 0.
                    if (date1 == null || date2 == null)
                        i = date1 == date2 ? 0 : (date1 == null ? 1 : -1);
                    else
                        i = date2.compareTo(date1);//倒序排列
                }
                return i;
            }
        });
        return listIm;
    }

    /**
     * Loads the conversation's mails by imid in ascending sendTime order and fills each one the
     * way queryData does. A mail counts as unread when isRead is "0". For example, three mails
     * with isRead "0", "1", "0" give an unread count of 2.
     */
    public ImBeamDb getUserEmailsList(ImBeamDb imBeamDb) throws Exception {
        List<UserEmailsImdb> list_Imdb;
        int id = imBeamDb.getId();
        int no_read_count = 0;//未读邮件数量
        list_Imdb = db.selector(UserEmailsImdb.class).where("imid", "=", imBeamDb.getId()).orderBy("sendTime").findAll();
        for (int m = 0; m < list_Imdb.size(); m++) {
            UserEmailsImdb userEmailsListdb = list_Imdb.get(m);
            String messageId = userEmailsListdb.getMessageId();
            int[] tags = getTagInts(messageId);
            if ("0".equals(userEmailsListdb.getIsRead()))
                no_read_count++;
            userEmailsListdb.setTags(tags);
//*******************************名片拼装开始
            String email_vis = userEmailsListdb.getVisitingCard_id();
            if (email_vis != null) {
                VisitingCardBean visitingCardBean = db.selector(VisitingCardBean.class).where("email", "=", email_vis).findFirst();
                userEmailsListdb.setVisitingCard(visitingCardBean);
            } else {
                String email = userEmailsListdb.getEmailAddress();
            }

//*****************************收发人拼装开始
            List<UserEmailAddresss> stus = db.selector(UserEmailAddresss.class).where("messageId", "=", messageId).findAll();
            userEmailsListdb.setAddresss(stus);
//*******************************附件拼装开始
            List<AttachmentsBean> stus_f = db.selector(AttachmentsBean.class).where("messageId", "=", messageId).findAll();
            userEmailsListdb.setAttachments(stus_f);
            //***********************MobileImEmailResult************************
            MobileImEmailResultBean mobileImEmailResultBean = db.selector(MobileImEmailResultBean.class).where("messageId", "=", messageId).findFirst();
            String[] img_str = getImgArr(messageId);
            if (mobileImEmailResultBean == null) {
                mobileImEmailResultBean = new MobileImEmailResultBean();
                mobileImEmailResultBean.setImgs(img_str);
            } else {
                mobileImEmailResultBean.setImgs(img_str);
            }
            userEmailsListdb.setMobileImEmailResult(mobileImEmailResultBean);

            list_Imdb.remove(m);
            list_Imdb.add(m, userEmailsListdb);

            // Only the last mail, which is the latest by sendTime, sets the conversation's time
            // and unread count. With no mails, both keep their stored values.
            if (m == list_Imdb.size() - 1) {
                imBeamDb.setTime(userEmailsListdb.getSendTime());
                imBeamDb.setNoread_count(no_read_count);
            }
        }
        imBeamDb.setListemails(list_Imdb);
        return imBeamDb;
    }

    /**
     * Writes the mails and then their conversation. An empty list returns before anything is
     * written, including the conversation. Errors are printed, not thrown.
     */
    public void setimAllnoread(List<UserEmailsImdb> listemails, ImBeamDb imBeamDb) {
        if (listemails == null || listemails.isEmpty())
            return;

        try {
            db.saveOrUpdate(listemails);
            db.saveOrUpdate(imBeamDb);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Removes only the header row with this id. Tags, addresses and other rows keyed by messageId
     * are not touched here.
     */
    public void deleteUserEmailsListBean(int id) throws Exception {
        db.delete(UserEmailsListBean.class, WhereBuilder.b("id", "=", id));
    }

    /**
     * The mails are selected by original_subject equal to the conversation's subject, not by imid.
     * The conversation row is then deleted by its id.
     */
    public void setdelete2imeamildb(ImBeamDb imBeamDb) throws Exception {
        List<UserEmailsImdb> stus = db.selector(UserEmailsImdb.class).where("original_subject", "=", imBeamDb.getSubject()).findAll();
        db.delete(stus);
        db.deleteById(ImBeamDb.class, imBeamDb.getId());
    }

    /**
     * Records a voice clip's local path, server path and duration, taken from the selected file.
     */
    public void saveUserEmailYuyin2im(FujianSelectBean fujian) throws Exception {
        YuYingDbbean yuyingbean = new YuYingDbbean();
        yuyingbean.setBengdi_uri(fujian.getFile_bendi_url());
        yuyingbean.setServer_uri(fujian.getFileUrl());
        yuyingbean.setTime(fujian.getVideoTime());
        db.saveOrUpdate(yuyingbean);
    }

    public void updateVisitingCardBean(VisitingCardBean bean) {
        try {
            db.saveOrUpdate(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds a voice record by local path. The value returned is that same stored path, or "" when
     * there is none, so callers get a presence check.
     */
    public String queryYuying(String name) throws Exception {
        YuYingDbbean yuyingbean = db.selector(YuYingDbbean.class).where("bengdi_uri", "=", name).findFirst();
        if (yuyingbean == null)
            return "";
        return yuyingbean.getBengdi_uri();
    }

    /**
     * Countries are saved in one batch. An empty or null list writes nothing.
     */
    public void saveCountrys(List<CountriesResult> countriesResults) throws Exception {
        if (countriesResults == null || countriesResults.isEmpty())
            return;
        db.saveOrUpdate(countriesResults);
    }

    public List<CountriesResult> queryCountrys() throws Exception {
        List<CountriesResult> list = db.selector(CountriesResult.class).findAll();
        if (list == null)
            list = new ArrayList<CountriesResult>();
        return list;
    }

//EMAIL_SEARCH_SENDER          0      发件人搜索
//EMAIL_SEARCH_RECEIVER        1      收方搜索
//EMAIL_SEARCH_SUBJECT         2      标题搜索
//EMAIL_SEARCH_ALL             3      全部搜索


    public List<UserEmailsListBean> queryEmailData(int type, String folder, String content) throws Exception {
        String sqlStr = "";
        DbModel one = null;
        List<DbModel> findDbModelAll = null;
        List<UserEmailsListBean> list_email = new ArrayList<>();
        UserEmailsListBean bean;
        SqlInfo sqlInfo = new SqlInfo();
        // The content is wrapped in % for a substring match. For example, "abc" becomes "%abc%". A
        // % or _ inside the content acts as a wildcard.
        String likeValue = "%" + content + "%";
        switch (type) {
            case 0:
                sqlStr = "select * from userEmailsListBean where messageId in (select messageId from userEmailAddresss where value like ? and type=0) " +
                        "order by sendTime desc";
                // Bind arguments fill the ? placeholders in the order they are added. Each case
                // adds them in the order they appear in its SQL.
                sqlInfo.addBindArg(new KeyValue("value", likeValue));
                break;
            case 1:
                sqlStr = "select * from userEmailsListBean where messageId in (select messageId from userEmailAddresss where value like ? and type= 1) " +
                        "and folder = ? order by sendTime desc";
                sqlInfo.addBindArg(new KeyValue("value", likeValue));
                sqlInfo.addBindArg(new KeyValue("folder", String.valueOf(folder)));
                break;
            case 2:
                sqlStr = "select * from userEmailsListBean where subject like ? and folder = ? order by sendTime desc";
                sqlInfo.addBindArg(new KeyValue("subject", likeValue));
                sqlInfo.addBindArg(new KeyValue("folder", String.valueOf(folder)));
                break;
            case 3:
                sqlStr = "select * from userEmailsListBean where (messageId in (select messageId from userEmailAddresss where value like ?) or subject like ? " +
                        "or shortcontent like ?)" +
                        " and folder = ? order by sendTime desc";
                sqlInfo.addBindArg(new KeyValue("value", likeValue));
                sqlInfo.addBindArg(new KeyValue("subject", likeValue));
                sqlInfo.addBindArg(new KeyValue("shortcontent", likeValue));
                sqlInfo.addBindArg(new KeyValue("folder", String.valueOf(folder)));
                break;

            default:
                break;

        }
        if (!"".equals(sqlStr)) {
            sqlInfo.setSql(sqlStr);

            findDbModelAll = db.findDbModelAll(sqlInfo);
            if (findDbModelAll != null) {
                for (int i = 0; i < findDbModelAll.size(); i++) {
                    one = findDbModelAll.get(i);
                    bean = intoEmailbean(one);
                    list_email.add(bean);
                }
            }
        }

        return list_email;

    }

    /**
     * Copies the columns of one raw row into a new mail bean, then attaches its child rows the
     * same way queryData does. The IM result is always non-null.
     */
    private UserEmailsListBean intoEmailbean(DbModel one) throws Exception {
        UserEmailsListBean bean;
        bean = new UserEmailsListBean();
        String messageId = one.getString("messageId");
        bean.setFolder(one.getString("folder"));
        bean.setExchangeCount(one.getString("exchangeCount"));
        bean.setGroupId(one.getString("groupId"));
        bean.setHasAttachment(one.getString("hasAttachment"));
        bean.setEmailAddress(one.getString("emailAddress"));
        bean.setMessageId(messageId);
        bean.setIsRead(one.getString("isRead"));
        bean.setIsStar(one.getString("isStar"));
        bean.setOriginal_subject(one.getString("original_subject"));
        bean.setReceivedTime(one.getString("receivedTime"));
        bean.setShortContent(one.getString("shortContent"));
        bean.setSendTime(one.getString("sendTime"));
        bean.setSpam(one.getString("spam"));
        bean.setSubject(one.getString("subject"));

        int[] tags = getTagInts(messageId);
        bean.setTags(tags);

        // No null check is made here. A row without a card link simply finds no card.
        VisitingCardBean visitingCardBean = db.selector(VisitingCardBean.class).where("email", "=", one.getString("visitingCard_id")).findFirst();
        bean.setVisitingCard(visitingCardBean);

        List<UserEmailAddresss> stus = db.selector(UserEmailAddresss.class).where("messageId", "=", messageId).findAll();
        bean.setAddresss(stus);

        List<AttachmentsBean> stus_f = db.selector(AttachmentsBean.class).where("messageId", "=", messageId).findAll();
        bean.setAttachments(stus_f);

        //***********************MobileImEmailResult************************
        MobileImEmailResultBean mobileImEmailResultBean = db.selector(MobileImEmailResultBean.class).where("messageId", "=", messageId).findFirst();
        String[] img_str = getImgArr(messageId);
        if (mobileImEmailResultBean == null) {
            mobileImEmailResultBean = new MobileImEmailResultBean();
            mobileImEmailResultBean.setImgs(img_str);
        } else {
            mobileImEmailResultBean.setImgs(img_str);
        }

        bean.setMobileImEmailResult(mobileImEmailResultBean);
        return bean;
    }

    public void saveFileTask(CloudFileOperationBean cloudFileOperationBean) throws Exception {
        db.saveOrUpdate(cloudFileOperationBean);
    }

    /**
     * Rows whose column flag ("stateTag" or "isStop") equals the value; a stateTag query leaves out
     * stopped tasks, which the "isStop" query returns. A null result becomes an empty list.
     */
    public List<CloudFileOperationBean> queryData(String flag, int stateTag) throws Exception {
        // For example, flag "stateTag" with 2 selects stateTag = 2 and isStop = 0. Flag "isStop"
        // with 1 selects isStop = 1 twice over.
        List<CloudFileOperationBean> list = db.selector(CloudFileOperationBean.class).where(flag, "=", stateTag).and("isStop", "=", "isStop".equals(flag) ? 1 : 0).findAll();
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    public void deleteData(CloudFileOperationBean cloudFileOperationBean) throws Exception {
        db.delete(cloudFileOperationBean);
    }

    /**
     * Returns the first header row with this messageId, filled with its child rows, or null when
     * there is none.
     */
    public UserEmailsListBean queryEmailsForMessageID(String messageId) throws Exception {
        UserEmailsListBean bean = db.selector(UserEmailsListBean.class).where("messageId", "=", messageId).findFirst();
        if (bean == null)
            return null;
        int[] tags = getTagInts(messageId);
        bean.setTags(tags);
//*******************************名片拼装开始
        VisitingCardBean visitingCardBean = db.selector(VisitingCardBean.class).where("email", "=", bean.getVisitingCard_id()).findFirst();
        bean.setVisitingCard(visitingCardBean);

//*****************************收发人拼装开始
        List<UserEmailAddresss> stus = db.selector(UserEmailAddresss.class).where("messageId", "=", messageId).findAll();
        bean.setAddresss(stus);
//*******************************附件拼装开始
        List<AttachmentsBean> stus_f = db.selector(AttachmentsBean.class).where("messageId", "=", messageId).findAll();
        bean.setAttachments(stus_f);
        //***********************MobileImEmailResult************************
        MobileImEmailResultBean mobileImEmailResultBean = db.selector(MobileImEmailResultBean.class).where("messageId", "=", messageId).findFirst();
        String[] img_str = getImgArr(messageId);
        if (mobileImEmailResultBean == null) {
            mobileImEmailResultBean = new MobileImEmailResultBean();
            mobileImEmailResultBean.setImgs(img_str);
        } else {
            mobileImEmailResultBean.setImgs(img_str);
        }
        bean.setMobileImEmailResult(mobileImEmailResultBean);
        return bean;
    }

    /**
     * Looks up a card by its email column, which matches a mail's visitingCard_id. Returns null
     * when no card is stored.
     */
    public VisitingCardBean queryVisitingcard(String vistindcard_id) throws Exception {

        VisitingCardBean visitingCardBean = db.selector(VisitingCardBean.class).where("email", "=", vistindcard_id).findFirst();
        return visitingCardBean;
    }

    public void saveVistingCardList(List<VisitingCardBean> list) throws Exception {
        if (list == null || list.isEmpty())
            return;
        db.saveOrUpdate(list);
    }

    //更新邮件正文、摘要与附件标记
    public void updataUserEmailsContent(String messageId, String content, boolean ishtml, List<AttachmentsBean> attachments) throws Exception {
        // The summary is derived from the content once and written to both the IM copy and the
        // header row.
        String shortCount = StringUtils.getHtmlNewMSG(content);
        updataUserImEmailsContent(messageId, content, shortCount);

        // hasAttachment is "1" when at least one attachment is given and "0" otherwise, including
        // for a null list.
        String ishasAttachment = "0";
        if (attachments == null || attachments.isEmpty())
            ishasAttachment = "0";
        else
            ishasAttachment = "1";

        UserEmailsListBean bean = db.selector(UserEmailsListBean.class).where("messageId", "=", messageId).findFirst();
        if (bean != null) {
            bean.setShortContent(shortCount);
            // The full body is kept in the exchangeCount column, which intoEmailbean reads back
            // under the same name.
            bean.setExchangeCount(content);
            bean.setHtml(ishtml);
            bean.setHasAttachment(ishasAttachment);
            db.saveOrUpdate(bean);
        }

    }

    /**
     * Updates the summary and body of the IM copy. Nothing happens when no IM row has this
     * messageId.
     */
    public void updataUserImEmailsContent(String messageId, String content, String shortCount) throws Exception {
        UserEmailsImdb bean = (UserEmailsImdb) db.selector(UserEmailsImdb.class).where("messageId", "=", messageId).findFirst();
        if (bean != null) {
            bean.setShortContent(shortCount);
            bean.setExchangeCount(content);
            db.saveOrUpdate(bean);
        }

    }

    /**
     * Deletion only moves the mail to folder "DELETE". Its rows stay in place, and
     * queryData("DELETE") still returns it.
     */
    public void deleteEmail(String messageId) throws Exception {
        UserEmailsListBean bean = db.selector(UserEmailsListBean.class).where("messageId", "=", messageId).findFirst();
        if (bean != null) {
            bean.setFolder("DELETE");
            db.saveOrUpdate(bean);
        }
    }
}
