/*
 * Plain holder of the add/edit task form: each setter stores the string a picker or text field
 * produced. Getters exist only for the values the screens read back (customer, principal, remind
 * time, repeat, the full-day value, start and end date); fields with only a setter can be written
 * but not read through this class. Every field starts null, and nothing here converts or validates
 * the strings.
 */
package com.valrero.waimaotong.module.module_task.bean;

/**
 * Form state of the add / edit task screens: every value as the string the pickers return. The
 * screens seed the pickers from it; what is posted is their own map.
 */
public class AddTaskRequestBean {
    private String name;
    private String description;
    /**
     * Id and display name are kept as a pair so a picker can be reseeded with both; set them
     * together or the shown name and the selected id can disagree.
     */
    private String customerId;
    private String customerName;
    /**
     * Same id and name pairing as the customer fields.
     */
    private String principalId;
    private String principalName;
    private String contactsId;
    private String remindTime;
    private String repeat;
    private String end_repeat;
    private String end_repeat_time;
    private String fullDay;
    private String startDate;
    private String endDate;
    private String executionTime;
    private String executionTimeType;
    private String emailId;
    private String emailBoxType;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns null until setCustomerId is called, so a screen seeding a picker must handle an
     * unset value.
     */
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setEnd_repeat(String end_repeat) {
        this.end_repeat = end_repeat;
    }

    public void setEnd_repeat_time(String end_repeat_time) {
        this.end_repeat_time = end_repeat_time;
    }

    public String getFullDay() {
        return fullDay;
    }

    public void setFullDay(String fullDay) {
        this.fullDay = fullDay;
    }

    /**
     * Start and end dates are independent strings; nothing here keeps the end after the start.
     */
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

    public void setExecutionTime(String executionTime) {
        this.executionTime = executionTime;
    }

    public void setExecutionTimeType(String executionTimeType) {
        this.executionTimeType = executionTimeType;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEmailBoxType(String emailBoxType) {
        this.emailBoxType = emailBoxType;
    }
}
