/*
 * Holds one task record: its customer, principal and contact, its schedule, repeat and reminder
 * settings, and a linked email. It also carries per-request values such as tenant, client and
 * session fields, and getBeanMap flattens all of these into a key/value map. The fields are only
 * set and read through plain accessors. getBeanMap reads every field at the moment it is called,
 * so the map reflects whichever setters ran before it.
 */
package com.valrero.waimaotong.module.module_task.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements Serializable without declaring a serialVersionUID, so the stream version id is
 * computed from the class shape. Adding or removing a field changes it, and older serialized
 * copies then fail to read back.
 */
public class TaskContentItemBean implements Serializable{
    private String name;                           //名称
    private long customerId;                       //客户ID
    private String customerName;                   //客户名称(可以为空)
    private long principalId;                      //负责人ID
    private String principalName;                  //负责人名称(可以为空)
    private String description;                    //备注
    private int remindTime;                        //提前多长时间提醒
    private int executionTimeType;                 //执行时间类型
    private String executionTime;                  //任务执行日期
    private int status;                            //任务状态
    private String startDate;                      //任务开始时间
    private String endDate;                        //任务结束时间
    private int repeat;                            //重复
    private int endRepeat;
    private String endRepeatTime;                  //重复结束时间
    private int fullDay;
    private long emailId;                          //邮件ID
    private int emailBoxType;                      //邮箱类型
    private long contactsId;                       //联系人ID
    private String contactsName;                   //联系人名称(可以为空)
    private String createUserName;                 //任务创建者名字(可以为空)
    /**
     * getBeanMap puts this object into the map as is, not as separate keys, and does so even when
     * it is null. Serializing this bean requires the object held here to be serializable as well.
     */
    private MobileTaskRelationEmailResult mobileTaskRelationEmailResult;

    /**
     * In getBeanMap, the primitive fields from here down always appear, as 0 when never set. The
     * string fields in this group are left out of the map while they are null.
     */
    private long id;                               //任务ID
    private String versionId;                      //版本号
    private long timestamp;                        //时间戳
    private String clientIp;                       //客户端IP
    private String sessionKey;
    private long tenantId;                         //租户ID
    private long vendorId;
    private long createUser;                       //新建用户
    private String clientType;                     //终端类型
    /**
     * Like versionId, clientIp, sessionKey and clientType, this string is only added by getBeanMap
     * when it is non-null.
     */
    private String underling;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public long getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(long principalId) {
        this.principalId = principalId;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }

    public int getExecutionTimeType() {
        return executionTimeType;
    }

    public void setExecutionTimeType(int executionTimeType) {
        this.executionTimeType = executionTimeType;
    }

    public String getExecutionTime() {
        return executionTime;
    }

    public void setExecutionTime(String executionTime) {
        this.executionTime = executionTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getEndRepeat() {
        return endRepeat;
    }

    public void setEndRepeat(int endRepeat) {
        this.endRepeat = endRepeat;
    }

    public String getEndRepeatTime() {
        return endRepeatTime;
    }

    public void setEndRepeatTime(String endRepeatTime) {
        this.endRepeatTime = endRepeatTime;
    }

    public int getFullDay() {
        return fullDay;
    }

    public void setFullDay(int fullDay) {
        this.fullDay = fullDay;
    }

    public long getEmailId() {
        return emailId;
    }

    public void setEmailId(long emailId) {
        this.emailId = emailId;
    }

    public int getEmailBoxType() {
        return emailBoxType;
    }

    public void setEmailBoxType(int emailBoxType) {
        this.emailBoxType = emailBoxType;
    }

    public long getContactsId() {
        return contactsId;
    }

    public void setContactsId(long contactsId) {
        this.contactsId = contactsId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public MobileTaskRelationEmailResult getMobileTaskRelationEmailResult() {
        return mobileTaskRelationEmailResult;
    }

    public void setMobileTaskRelationEmailResult(MobileTaskRelationEmailResult mobileTaskRelationEmailResult) {
        this.mobileTaskRelationEmailResult = mobileTaskRelationEmailResult;
    }


    public long getId() {
        return id;
    }

    public String getVersionId() {
        return versionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public long getTenantId() {
        return tenantId;
    }

    public long getVendorId() {
        return vendorId;
    }

    public long getCreateUser() {
        return createUser;
    }

    public String getClientType() {
        return clientType;
    }

    public String getUnderling() {
        return underling;
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public void setVendorId(long vendorId) {
        this.vendorId = vendorId;
    }

    public void setCreateUser(long createUser) {
        this.createUser = createUser;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setUnderling(String underling) {
        this.underling = underling;
    }



    /**
     * Returns a new map on each call. The 26 keys for primitive fields and for the later task
     * details are always present, and up to six more appear for the non-null strings. For example,
     * a bean whose only setter call was setName("A") yields 27 keys: id, timestamp, tenantId,
     * vendorId and createUser as 0L, name as "A", and the 21 task-detail keys.
     */
    public Map getBeanMap() {
        // The map is raw-typed because its values mix Long, Integer, String, the email-relation
        // object and null. Callers must cast each value they read.
        Map map = new HashMap();
        map.put("id", id);
        // Skipping null here means a missing key and a null key look the same to get(). Only
        // containsKey tells apart a field that was left out from one that was put as null.
        if (versionId != null) {
            map.put("versionId", versionId);
        }
        map.put("timestamp", timestamp);
        if (clientIp != null) {
            map.put("clientIp", clientIp);
        }
        if (sessionKey != null) {
            map.put("sessionKey", sessionKey);
        }
        map.put("tenantId", tenantId);
        map.put("vendorId", vendorId);
        map.put("createUser", createUser);
        if (clientType != null) {
            map.put("clientType", clientType);
        }
        if (underling != null) {
            map.put("underling", underling);
        }
        if (name != null) {
            map.put("name", name);
        }
        // From this point every field is put unconditionally, including null strings such as
        // customerName. A consumer therefore sees these keys with containsKey true even when get
        // returns null. Because HashMap accepts null values, nothing fails here.
        map.put("customerId",customerId);
        map.put("customerName",customerName);
        map.put("principalId",principalId);
        map.put("principalName",principalName);
        map.put("description",description);
        map.put("remindTime",remindTime);
        map.put("executionTimeType",executionTimeType);
        map.put("executionTime",executionTime);
        map.put("status",status);
        map.put("startDate",startDate);
        map.put("endDate",endDate);
        map.put("repeat",repeat);
        map.put("endRepeat",endRepeat);
        map.put("endRepeatTime",endRepeatTime);
        map.put("fullDay",fullDay);
        map.put("emailId",emailId);
        map.put("emailBoxType",emailBoxType);
        // The nested object goes in whole, so whatever consumes the map has to know how to handle
        // that type or null.
        map.put("mobileTaskRelationEmailResult",mobileTaskRelationEmailResult);
        map.put("contactsId",contactsId);
        map.put("contactsName",contactsName);
        map.put("createUserName",createUserName);
        // Ownership passes to the caller. Changing the returned map does not touch this bean's
        // fields.
        return map;
    }



}
