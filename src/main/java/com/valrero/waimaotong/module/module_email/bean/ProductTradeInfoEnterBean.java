/*
 * Holds one product's trade terms as a plain mutable record: two int identifiers, then text fields
 * for request context (timestamp, session key, tenant, vendor, creating user), minimum order,
 * port, payment term, a price range with currency, supply ability, delivery, packaging, a delete
 * flag and create/update times. Each setter stores its argument as given and each getter returns
 * its field. Nothing is parsed or validated, and the only defaults are Java's: 0 for ints and null
 * for strings.
 */
package com.valrero.waimaotong.module.module_email.bean;

public class ProductTradeInfoEnterBean {
    /**
     * Ints default to 0, so if a setter is never called the getter reports 0, which cannot be told
     * apart from a real 0.
     */
    private int      versionId;
    private int      productId;
    /**
     * Kept as text; nothing here checks or converts its format.
     */
    private String   timestamp;
    private String   sessionKey;
    private String   tenantId;
    private String   vendorId;
    private String   createUser;
    /**
     * The quantity is text, not a number, with its unit and free description in the next two
     * fields; callers parse it if they need arithmetic.
     */
    private String   minOrderQuantity;
    private String   minOrderQuantityUnit;
    private String   minOrderQuantityDesc;
    private String   port;
    private String   paymentTerm;
    /**
     * Currency sits apart from the two bounds, and both bounds are text. For a range of 10 to 20
     * the caller sets "10" and "20" separately, and nothing here checks that min does not exceed
     * max.
     */
    private String   fomPriceCurrency;
    private String   fomPriceMin;
    private String   fomPriceMax;
    private String   unit;
    /**
     * Supply ability is split into amount, unit, time span and description, all text, mirroring
     * the minimum-order grouping above.
     */
    private String   supplyAblility;
    private String   supplyAblilityUnit;
    private String   supplyAblilityTime;
    private String   supplyAblilityDesc;
    private String   deliveryTime;
    private String   packagingDetails;
    /**
     * A String rather than a boolean, so any text value may be stored; its meaning is left to
     * callers.
     */
    private String   isDel;
    /**
     * Create and update times stay as text with no parsing.
     */
    private String   createTime;
    private String   updateTime;
    /**
     * Like versionId and productId, this defaults to 0 until assigned.
     */
    private int      id;

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getMinOrderQuantity() {
        return minOrderQuantity;
    }

    public void setMinOrderQuantity(String minOrderQuantity) {
        this.minOrderQuantity = minOrderQuantity;
    }

    public String getMinOrderQuantityUnit() {
        return minOrderQuantityUnit;
    }

    public void setMinOrderQuantityUnit(String minOrderQuantityUnit) {
        this.minOrderQuantityUnit = minOrderQuantityUnit;
    }

    public String getMinOrderQuantityDesc() {
        return minOrderQuantityDesc;
    }

    public void setMinOrderQuantityDesc(String minOrderQuantityDesc) {
        this.minOrderQuantityDesc = minOrderQuantityDesc;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPaymentTerm() {
        return paymentTerm;
    }

    public void setPaymentTerm(String paymentTerm) {
        this.paymentTerm = paymentTerm;
    }

    public String getFomPriceCurrency() {
        return fomPriceCurrency;
    }

    public void setFomPriceCurrency(String fomPriceCurrency) {
        this.fomPriceCurrency = fomPriceCurrency;
    }

    public String getFomPriceMin() {
        return fomPriceMin;
    }

    /**
     * Stores the bound unchanged and makes no comparison with fomPriceMax, so setting min "30"
     * after max "20" is accepted.
     */
    public void setFomPriceMin(String fomPriceMin) {
        this.fomPriceMin = fomPriceMin;
    }

    public String getFomPriceMax() {
        return fomPriceMax;
    }

    public void setFomPriceMax(String fomPriceMax) {
        this.fomPriceMax = fomPriceMax;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSupplyAblility() {
        return supplyAblility;
    }

    public void setSupplyAblility(String supplyAblility) {
        this.supplyAblility = supplyAblility;
    }

    public String getSupplyAblilityUnit() {
        return supplyAblilityUnit;
    }

    public void setSupplyAblilityUnit(String supplyAblilityUnit) {
        this.supplyAblilityUnit = supplyAblilityUnit;
    }

    public String getSupplyAblilityTime() {
        return supplyAblilityTime;
    }

    public void setSupplyAblilityTime(String supplyAblilityTime) {
        this.supplyAblilityTime = supplyAblilityTime;
    }

    public String getSupplyAblilityDesc() {
        return supplyAblilityDesc;
    }

    public void setSupplyAblilityDesc(String supplyAblilityDesc) {
        this.supplyAblilityDesc = supplyAblilityDesc;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getPackagingDetails() {
        return packagingDetails;
    }

    public void setPackagingDetails(String packagingDetails) {
        this.packagingDetails = packagingDetails;
    }

    public String getIsDel() {
        return isDel;
    }

    /**
     * Accepts any string, including null.
     */
    public void setIsDel(String isDel) {
        this.isDel = isDel;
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
}
