/*
 * Holds one product's data: name, images, type and catalog ids with their names, brand,
 * description, origin, model number, trade info, parameters and counts of quotations and PIs, plus
 * whatever GeneralEnter adds. Several text getters turn a null or literal "null" value into an
 * empty string, while the rest and every setter pass values through unchanged. Nested objects and
 * collections are kept by reference, so callers share them with this object.
 */
package com.valrero.waimaotong.module.module_linkman.bean;

import com.valrero.waimaotong.Bean.GeneralEnter;

import java.util.List;

public class ProductEnter extends GeneralEnter{
	
	/**
	 * A fixed ID stops Java serialization from deriving one from the class shape, which would
	 * change whenever fields are edited.
	 */
	private static final long serialVersionUID = -7340769437516492467L;
	
	private String name;
	/**
	 * Images appear both as text here and as the pictures array; the two are stored independently
	 * and nothing here derives one from the other.
	 */
	private String imgs;
	/**
	 * productType and productCatelog are ids, while typeName and catalogName hold their text; each
	 * is set on its own and nothing here keeps the pairs in agreement.
	 */
	private long productType;
	private long productCatelog;
	private String brand;
	private String description;
	private String remark;
	private int isDel;
	private String catalogName;
	private String createTime;
	private String updateTime;
	/**
	 * The array and the parameter list are stored and returned by reference, so later changes by a
	 * caller show through this object.
	 */
	private ProductPicture[] pictures;
	private ProductTradeInfoEnter productTradeInfoEnter;
	private List<ProductParameterEnter> productParameters;
	private long importId;
	
	private String typeName;
	private String placeOfOrigin;
	private String modelNumber;
	private String productNo;
	/**
	 * These counters default to 0 when never set, so a missing count reads as zero.
	 */
	private int quotationCount;
	private int piCount;
	private String productInfo;
	
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getImgs() {
		return imgs;
	}
	
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	
	public long getProductType() {
		return productType;
	}
	
	public void setProductType(long productType) {
		this.productType = productType;
	}
	
	public long getProductCatelog() {
		return productCatelog;
	}
	
	public void setProductCatelog(long productCatelog) {
		this.productCatelog = productCatelog;
	}
	
	public String getBrand() {
		// Returns "" when the field is null or holds the text "null", so a stored "null" reads as
		// "". The description, catalog name, type name, place of origin and model number getters
		// follow the same rule.
		return brand!=null && !"null".equals(brand)?brand:"";
	}
	
	public void setBrand(String brand) {
		this.brand = brand;
	}
	
	public String getDescription() {
		return description!=null && !"null".equals(description)?description:"";
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getRemark() {
		// Unlike the getters above, remark is returned raw and may be null; productNo and
		// productInfo behave the same way.
		return remark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public int getIsDel() {
		return isDel;
	}
	
	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}
	
	public String getCatalogName() {
		return catalogName!=null && !"null".equals(catalogName)?catalogName:"";
	}
	
	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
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
	
	public ProductPicture[] getPictures() {
		return pictures;
	}
	
	public void setPictures(ProductPicture[] pictures) {
		this.pictures = pictures;
	}
	
	public ProductTradeInfoEnter getProductTradeInfoEnter() {
		return productTradeInfoEnter;
	}
	
	public void setProductTradeInfoEnter(ProductTradeInfoEnter productTradeInfoEnter) {
		this.productTradeInfoEnter = productTradeInfoEnter;
	}
	
	public List<ProductParameterEnter> getProductParameters() {
		return productParameters;
	}
	
	public void setProductParameters(List<ProductParameterEnter> productParameters) {
		this.productParameters = productParameters;
	}
	
	public long getImportId() {
		return importId;
	}
	
	public void setImportId(long importId) {
		this.importId = importId;
	}

	public String getTypeName() {
		return typeName!=null && !"null".equals(typeName)?typeName:"";
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getPlaceOfOrigin() {
		return placeOfOrigin!=null && !"null".equals(placeOfOrigin)?placeOfOrigin:"";
	}

	public void setPlaceOfOrigin(String placeOfOrigin) {
		this.placeOfOrigin = placeOfOrigin;
	}

	public String getModelNumber() {
		return modelNumber!=null && !"null".equals(modelNumber)?modelNumber:"";
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public int getPiCount() {
		return piCount;
	}

	public void setPiCount(int piCount) {
		this.piCount = piCount;
	}

	public int getQuotationCount() {
		return quotationCount;
	}

	public void setQuotationCount(int quotationCount) {
		this.quotationCount = quotationCount;
	}

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}
}
