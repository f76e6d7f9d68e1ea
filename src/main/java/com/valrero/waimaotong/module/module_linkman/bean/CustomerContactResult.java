/*
 * Carries one contact's fields, ids, tags, follow-up users and custom defined values, and exposes
 * a sort key for indexed lists through CustomerUserInterfce. Setting the name also stores a PinYin
 * form of it in pinname, which getItemForIndex and getDisplayInfo return. Many text getters turn a
 * null or literal "null" value into an empty string, while every setter stores what it is given
 * unchanged, apart from setName and setPinname.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import com.valrero.waimaotong.customview.sticklistview.PinYin;
import com.valrero.waimaotong.module.module_clienter.bean.CustomerUserInterfce;
import com.valrero.waimaotong.module.module_clienter.bean.SysDefinedValueResult;
import com.valrero.waimaotong.module.module_clienter.bean.UserFollowUpUserResult;

import java.io.Serializable;
import java.util.List;

public class CustomerContactResult implements CustomerUserInterfce,Serializable {

	/**
	 * A fixed ID stops Java serialization from deriving one from the class shape, which would
	 * change whenever fields are edited.
	 */
	private static final long serialVersionUID = -867204810273890084L;

	private long id;//编号
	private long customerId;
	private String name;
	private String email;
	private String position;
	private String workingCompany;//工作单位
	private String phone;
	private int starLevel;
	private String facebook;
	private String twitter;
	private String linkedin;
	private String remark;
	private long followUpUser;//跟进人
	private String recentNews;
	private long tenantId;
	private long vendorId;
	private int isDel;
	private long createUser;
	private String followUpUserName;
	private String birthday;
	private String createTime;
	private String updateTime;
	/**
	 * Lists are stored and returned by reference, so changes a caller makes to them show through
	 * this object.
	 */
	private List<CustomerContactTagResult> customerContactTags;
	private List<UserFollowUpUserResult> followUpUsers;
	/**
	 * countries holds a number and countriesName holds text; they are set separately and nothing
	 * here keeps them in agreement.
	 */
	private int countries;
	private int highSeas;
	private List<SysDefinedValueResult> contactDefinedValues;
	private String countriesName;
	
	private int sex;
	/**
	 * Within this class only setName and setPinname assign this field, both through PinYin
	 * conversion; until one of them runs it stays null, and so do getItemForIndex and
	 * getDisplayInfo.
	 */
	private String pinname;
	private int poist;
	
	/**
	 * Recomputes the PinYin form from the current name on every call instead of reading the stored
	 * field, so it can differ from pinname after setPinname is called with another value.
	 */
	public String getPinname() {
		return PinYin.getPinYin(getName());
	}

	/**
	 * Converts its argument, so passing a value that is already PinYin converts it a second time.
	 */
	public void setPinname(String pinname) {
		this.pinname = PinYin.getPinYin(pinname);
	}

	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public long getCustomerId() {
		return customerId;
	}
	
	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
		// Keeps the stored sort key in step with the name; a name assigned any other way leaves
		// pinname stale.
		setPinname(name);
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getPosition() {
		// Returns "" when the field is null or holds the text "null", so a stored "null" reads as
		// "". The getters for working company, phone, Facebook, Twitter, LinkedIn, remark,
		// birthday and country name use the same rule, while email, name and the time fields come
		// back raw and may be null.
		return position!=null && !"null".equals(position)?position:"";
	}
	
	public void setPosition(String position) {
		this.position = position;
	}
	
	public String getWorkingCompany() {
		return workingCompany!=null && !"null".equals(workingCompany)?workingCompany:"";
	}

	public void setWorkingCompany(String workingCompany) {
		this.workingCompany = workingCompany;
	}

	public String getPhone() {
		return phone!=null && !"null".equals(phone)?phone:"";
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public int getStarLevel() {
		return starLevel;
	}
	
	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}
	
	public String getFacebook() {
		return facebook!=null && !"null".equals(facebook)?facebook:"";
	}
	
	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}
	
	public String getTwitter() {
		return twitter!=null && !"null".equals(twitter)?twitter:"";
	}
	
	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
	
	public String getLinkedin() {
		return linkedin!=null && !"null".equals(linkedin)?linkedin:"";
	}
	
	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}
	
	public String getRemark() {
		return remark!=null && !"null".equals(remark)?remark:"";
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
	
	public String getRecentNews() {
		return recentNews;
	}
	
	public void setRecentNews(String recentNews) {
		this.recentNews = recentNews;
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

	public String getFollowUpUserName() {
		return followUpUserName;
	}

	public void setFollowUpUserName(String followUpUserName) {
		this.followUpUserName = followUpUserName;
	}

	public String getBirthday() {
		return birthday!=null && !"null".equals(birthday)?birthday:"";
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public List<CustomerContactTagResult> getCustomerContactTags() {
		return customerContactTags;
	}

	public void setCustomerContactTags(
			List<CustomerContactTagResult> customerContactTags) {
		this.customerContactTags = customerContactTags;
	}

	public List<UserFollowUpUserResult> getFollowUpUsers() {
		return followUpUsers;
	}

	public void setFollowUpUsers(List<UserFollowUpUserResult> followUpUsers) {
		this.followUpUsers = followUpUsers;
	}

	public int getCountries() {
		return countries;
	}

	public void setCountries(int countries) {
		this.countries = countries;
	}

	public int getHighSeas() {
		return highSeas;
	}

	public void setHighSeas(int highSeas) {
		this.highSeas = highSeas;
	}

	public List<SysDefinedValueResult> getContactDefinedValues() {
		return contactDefinedValues;
	}

	public void setContactDefinedValues(
			List<SysDefinedValueResult> contactDefinedValues) {
		this.contactDefinedValues = contactDefinedValues;
	}

	public String getCountriesName() {
		return countriesName!=null && !"null".equals(countriesName)?countriesName:"";
	}

	public void setCountriesName(String countriesName) {
		this.countriesName = countriesName;
	}

	public int getPoist() {
		return poist;
	}

	public void setPoist(int poist) {
		this.poist = poist;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	@Override
	public String getItemForIndex() {
		return pinname;
	}

	@Override
	public String getDisplayInfo() {
		return pinname;
	}
}
