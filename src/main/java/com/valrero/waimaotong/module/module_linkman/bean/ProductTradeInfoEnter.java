/*
 * Holds the trade terms of one product as a plain mutable bean that extends GeneralEnter. Each
 * getter returns its field as stored and each setter overwrites it, with no validation, conversion
 * or cross-field checks. Fields with int and long types read as 0 until set, while the String
 * fields and the two boxed Double price bounds read as null. Related values, such as the supply
 * time given both as text and as a number, are kept in separate fields that callers must keep
 * consistent themselves.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import com.valrero.waimaotong.Bean.GeneralEnter;

public class ProductTradeInfoEnter extends GeneralEnter {

    /**
     * Fixes the stream version id used when instances are serialized; changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 3884147246272061561L;
    /**
     * Primitive long, so an unset product id reads as 0 rather than null.
     */
    private long productId;
    private int minOrderQuantity;
    /**
     * Stored as a bare int code next to the quantity; the setter accepts any int value.
     */
    private int minOrderQuantityUnit;
    private String minOrderQuantityDesc;
    private String port;
    private String paymentTerm;
    private int fomPriceCurrency;
    /**
     * Boxed Double, so null (never set) stays distinct from 0.0; a caller unboxing the getter's
     * result to double gets a NullPointerException when it is null.
     */
    private Double fomPriceMin;
    /**
     * Nothing keeps this value at or above fomPriceMin; both bounds are set independently.
     */
    private Double fomPriceMax;
    private int unit;
    private String supplyAblility;
    /**
     * Text form of the supply time, kept separately from the numeric supplyAblilityTime below;
     * neither setter updates the other.
     */
    private String supplyAblilityTimeValue;
    private long supplyAblilityTime;
    private int supplyAblilityUnit;
    private String supplyAblilityDesc;
    private String deliveryTime;
    private String packagingDetails;
    /**
     * Stored as an int rather than a boolean, so any integer is accepted and kept as given.
     */
    private int isDel;
    /**
     * Both timestamps are kept as unparsed strings, in whatever format the caller supplies.
     */
    private String createTime;
    private String updateTime;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getMinOrderQuantity() {
        return minOrderQuantity;
    }

    public void setMinOrderQuantity(int minOrderQuantity) {
        this.minOrderQuantity = minOrderQuantity;
    }

    public int getMinOrderQuantityUnit() {
        return minOrderQuantityUnit;
    }

    public void setMinOrderQuantityUnit(int minOrderQuantityUnit) {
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

    public int getFomPriceCurrency() {
        return fomPriceCurrency;
    }

    public void setFomPriceCurrency(int fomPriceCurrency) {
        this.fomPriceCurrency = fomPriceCurrency;
    }

    /**
     * Returns null when no minimum price has been set.
     */
    public Double getFomPriceMin() {
        return fomPriceMin;
    }

    public void setFomPriceMin(Double fomPriceMin) {
        this.fomPriceMin = fomPriceMin;
    }

    public Double getFomPriceMax() {
        return fomPriceMax;
    }

    public void setFomPriceMax(Double fomPriceMax) {
        this.fomPriceMax = fomPriceMax;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getSupplyAblility() {
        return supplyAblility;
    }

    public void setSupplyAblility(String supplyAblility) {
        this.supplyAblility = supplyAblility;
    }

    public int getSupplyAblilityUnit() {
        return supplyAblilityUnit;
    }

    public void setSupplyAblilityUnit(int supplyAblilityUnit) {
        this.supplyAblilityUnit = supplyAblilityUnit;
    }

    public String getSupplyAblilityTimeValue() {
        return supplyAblilityTimeValue;
    }

    public void setSupplyAblilityTimeValue(String supplyAblilityTimeValue) {
        this.supplyAblilityTimeValue = supplyAblilityTimeValue;
    }

    public long getSupplyAblilityTime() {
        return supplyAblilityTime;
    }

    public void setSupplyAblilityTime(long supplyAblilityTime) {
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

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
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
