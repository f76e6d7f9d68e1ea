/*
 * Contact entry with an id, a display name and an address value, plus flags for sender and
 * recipient roles, deletion and edit state. getId and getName fall back to the value when their
 * own field is empty. The pinyin key used for sorting and indexing is stored by setName or
 * setPinname and read back through the LinkmanInterfce methods.
 */
package com.valrero.waimaotong.module.module_email.bean;

import com.valrero.waimaotong.customview.sticklistview.PinYin;

import java.io.Serializable;

public class LinkMan implements LinkmanInterfce, Serializable{
	private String id;
	private String name;
	private String value;
	private String pinname;
	private boolean isSender = false;
	private boolean isSender_shou = false;
	private boolean isSender_chao = false;
    private boolean isSender_mi = false;
	private boolean isSelecter = false;
	private boolean isDelete = false;
	private boolean isEditCreat = false;


	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean delete) {
		isDelete = delete;
	}

	/**
	 * True when any of isSender_shou, isSender_chao or isSender_mi is set; the value stored by
	 * setSelecter plays no part.
	 */
	public boolean isSelecter() {
		return isSender_shou || isSender_chao ||isSender_mi;
	}

	public boolean isSender() {
		return isSender;
	}

	public void setSender(boolean sender) {
		isSender = sender;
	}

	public boolean isEditCreat() {
		return isEditCreat;
	}

	public void setEditCreat(boolean editCreat) {
		isEditCreat = editCreat;
	}

	public void setSelecter(boolean selecter) {
		isSelecter = selecter;
	}

	public boolean isSender_shou() {
		return isSender_shou;
	}

	public void setSender_shou(boolean sender_shou) {
		isSender_shou = sender_shou;
	}

	public boolean isSender_chao() {
		return isSender_chao;
	}

	public void setSender_chao(boolean sender_chao) {
		isSender_chao = sender_chao;
	}

	public boolean isSender_mi() {
        return isSender_mi;
    }

    public void setSender_mi(boolean sender_mi) {
        isSender_mi = sender_mi;
    }

	public String getId() {
		// An id that is null or empty falls back to the value, so a contact without an id is
		// identified by its address.
		return (id==null || "".equals(id))?getValue():id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		String value = null;
        if (name == null || "".equals(name)) {
			value = getValue();
			if (value == null)
				value = "";
			if (!"".equals(value) && value.contains("@")) {
				String[] arr = value.split("@");
				if (arr.length > 0) {
					value = arr[0];
				}
			}
		}else{
			value = name;
		}
		
		return value;
	}

	public void setName(String name) {
		this.name = name;
		// The stored key is computed from the raw name, which may be null or empty even when
		// getName would fall back to the value.
		setPinname(name);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	
	public String getPinname() {
		// Computed fresh from getName on each call, so it can differ from the stored key that
		// getItemForIndex returns.
		return PinYin.getPinYin(getName());
	}

	public void setPinname(String pinname) {
		this.pinname = PinYin.getPinYin(pinname);
	}

	@Override
	public String getItemForIndex(){
		return pinname;
	}
	
	@Override
	public String getDisplayInfo() {
		return pinname;
	}

}
