/*
 * Carries one customer record: identifiers, contact channels, display names, related lists and an
 * activity summary, and it can go through Java serialization. Numeric fields such as status,
 * customerSource, customerGroupId and customerType sit beside String fields that hold the text to
 * show for them. Most string getters return an empty string when the field is null or holds the
 * literal text "null", so views can bind them without null checks. The name, status name and
 * status colour getters, and every list getter, return exactly what was set. Setters only assign
 * and validate nothing.
 */
package com.valrero.waimaotong.module.module_clienter.bean;

import com.valrero.waimaotong.module.module_linkman.bean.CustomerContactResult;

import java.io.Serializable;
import java.util.List;

public class CustomerResult implements Serializable {
    /**
     * Fixed serialization version id. Changing it makes data serialized earlier unreadable with
     * this class. Serializing an instance also requires any non-null lists, their elements and
     * statics to be serializable.
     */
    private static final long serialVersionUID = 103148076907304824L;
    private long id;// 客户id
    private String name;// 客户名称
    private long status;// 客户状态
    private long customerType;// 客户属性
    private int starLevel;// 星级
    private long customerGroupId;// 客户组Id
    private long customerSource;// 客户来源
    private String defaultEmail;// 默认邮箱
    /**
     * countries is a numeric value and countriesName is its display text; setting one does not
     * update the other.
     */
    private int countries;// 国家
    private String phone;// 电话
    private String faxes;// 传真
    private String facebook;// facebook
    private String twitter;// twitter
    private String linkedin;// linkedin
    private String homepage;// 首页
    private String address;// 地址
    private String mainProducts;// 主要产品
    private String remark;// 备注
    /**
     * followUpUser holds a single id, while followUpUsers and followUpUserName are separate
     * fields; nothing here keeps the three in step.
     */
    private long followUpUser;// 跟进人
    private String recentNews;// 最新动态
    private int highSeas;// 是否公海
    private long tenantId;// 租户ID
    private long vendorId;// 厂家Id
    private int isDel;// 逻辑删除标识
    private long createUser;// 创建人
    private String createTime;// 创建时间
    private String updateTime;// 更新时间


    /**
     * contactCount is stored on its own, so it need not equal contacts.size(); a zero count and a
     * null or empty list can all occur independently.
     */
    private int contactCount;// 联系人数量
    private List<CustomerContactResult> contacts;
    private String shortName;// 客户简称
    private int scale;// 公司规模
    private String customerNo;// 客户编号
    private List<CustomerTagResult> customerTags;// 客户标签
    private List<UserFollowUpUserResult> followUpUsers;// 跟进人
    private List<SysDefinedValueResult> customerDefinedValues;// 自定义字段
    private String statusName;// 状态名字
    /**
     * Kept as the raw string received; no colour parsing or checking happens here.
     */
    private String statusColour;

    private String customerSourceName;//来源名字

    private String followUpUserName;//跟进人

    private String countriesName;//国家名字
    private String customerTypeName;//客户属性

    private String customerGroupName;//分组名字

    /**
     * statics stays null unless it is set, so read its counts only after a null check.
     */
    private StaticsBean statics;

    public StaticsBean getStatics() {
        return statics;
    }

    public void setStatics(StaticsBean statics) {
        this.statics = statics;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the name unchanged, so unlike the contact getters it can yield null or the text
     * "null".
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public long getCustomerType() {
        return customerType;
    }

    public void setCustomerType(long customerType) {
        this.customerType = customerType;
    }

    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    public long getCustomerGroupId() {
        return customerGroupId;
    }

    public void setCustomerGroupId(long customerGroupId) {
        this.customerGroupId = customerGroupId;
    }

    public long getCustomerSource() {
        return customerSource;
    }

    public void setCustomerSource(long customerSource) {
        this.customerSource = customerSource;
    }

    public String getDefaultEmail() {
        return null == defaultEmail || "null".equals(defaultEmail) ? "" : defaultEmail;
    }

    public void setDefaultEmail(String defaultEmail) {
        this.defaultEmail = defaultEmail;
    }

    public int getCountries() {
        return countries;
    }

    public void setCountries(int countries) {
        this.countries = countries;
    }

    /**
     * Uses the same null and "null" rule as the email getter. The setter stores the raw value, so
     * the field itself may still hold null.
     */
    public String getPhone() {
        return null == phone || "null".equals(phone) ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFaxes() {
        return null == faxes || "null".equals(faxes) ? "" : faxes;
    }

    public void setFaxes(String faxes) {
        this.faxes = faxes;
    }

    public String getFacebook() {
        return null == facebook || "null".equals(facebook) ? "" : facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return null == twitter || "null".equals(twitter) ? "" : twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getLinkedin() {
        return null == linkedin || "null".equals(linkedin) ? "" : linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getHomepage() {
        return null == homepage || "null".equals(homepage) ? "" : homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getAddress() {
        return null == address || "null".equals(address) ? "" : address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMainProducts() {
        return null == mainProducts || "null".equals(mainProducts) ? "" : mainProducts;
    }

    public void setMainProducts(String mainProducts) {
        this.mainProducts = mainProducts;
    }

    public String getRemark() {
        return null == remark || "null".equals(remark) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getFollowUpUser() {
        return followUpUser;
    }

    public void setFollowUpUser(long followUpUser) {
        this.followUpUser = followUpUser;
    }

    /**
     * Normalised like the other text getters, so an empty result cannot tell a missing value from
     * a stored empty string.
     */
    public String getRecentNews() {
        return null == recentNews || "null".equals(recentNews) ? "" : recentNews;
    }

    public void setRecentNews(String recentNews) {
        this.recentNews = recentNews;
    }

    public int getHighSeas() {
        return highSeas;
    }

    public void setHighSeas(int highSeas) {
        this.highSeas = highSeas;
    }

    public long getTenantId() {
        return tenantId;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public long getVendorId() {
        return vendorId;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(long createUser) {
        this.createUser = createUser;
    }

    /**
     * Normalised to "" like the contact fields; this name is not derived from followUpUser or
     * followUpUsers.
     */
    public String getFollowUpUserName() {
        return null == followUpUserName || "null".equals(followUpUserName) ? "" : followUpUserName;
    }

    public void setFollowUpUserName(String followUpUserName) {
        this.followUpUserName = followUpUserName;
    }

    /**
     * List getters return the stored reference itself, so the result may be null, and changes made
     * through the returned list also change this object.
     */
    public List<CustomerTagResult> getCustomerTags() {
        return customerTags;
    }

    public void setCustomerTags(List<CustomerTagResult> customerTags) {
        this.customerTags = customerTags;
    }

    public List<UserFollowUpUserResult> getFollowUpUsers() {
        return followUpUsers;
    }

    public void setFollowUpUsers(List<UserFollowUpUserResult> followUpUsers) {
        this.followUpUsers = followUpUsers;
    }

    public List<SysDefinedValueResult> getCustomerDefinedValues() {
        return customerDefinedValues;
    }

    public void setCustomerDefinedValues(List<SysDefinedValueResult> customerDefinedValues) {
        this.customerDefinedValues = customerDefinedValues;
    }

    public int getContactCount() {
        return contactCount;
    }

    public void setContactCount(int contactCount) {
        this.contactCount = contactCount;
    }

    /**
     * Returns the stored value unchanged, unlike most string getters, so callers may get null or
     * the text "null".
     */
    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Also returned raw, so check for null before using it as a colour.
     */
    public String getStatusColour() {
        return statusColour;
    }

    public void setStatusColour(String statusColour) {
        this.statusColour = statusColour;
    }

    /**
     * Returns "" for null or "null", so an empty result does not separate a missing source name
     * from one that is really empty.
     */
    public String getCustomerSourceName() {
        return null == customerSourceName || "null".equals(customerSourceName) ? "" : customerSourceName;
    }

    public void setCustomerSourceName(String customerSourceName) {
        this.customerSourceName = customerSourceName;
    }


    public String getCustomerGroupName() {
        return null == customerGroupName || "null".equals(customerGroupName) ? "" : customerGroupName;
    }

    public void setCustomerGroupName(String customerGroupName) {
        this.customerGroupName = customerGroupName;
    }


    public String getCountriesName() {
        return null == countriesName || "null".equals(countriesName) ? "" : countriesName;
    }

    public void setCountriesName(String countriesName) {
        this.countriesName = countriesName;
    }


    public String getCustomerTypeName() {
        return null == customerTypeName || "null".equals(customerTypeName) ? "" : customerTypeName;
    }

    public void setCustomerTypeName(String customerTypeName) {
        this.customerTypeName = customerTypeName;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getShortName() {
        return null == shortName || "null".equals(shortName) ? "" : shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Kept as a String, so leading zeros and letters survive; it uses the same null and "null"
     * normalisation as the other text fields.
     */
    public String getCustomerNo() {
        return null == customerNo || "null".equals(customerNo) ? "" : customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    /**
     * Returns the stored list reference, which may be null.
     */
    public List<CustomerContactResult> getContacts() {
        return contacts;
    }

    public void setContacts(List<CustomerContactResult> contacts) {
        this.contacts = contacts;
    }
}
