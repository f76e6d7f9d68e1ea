package com.valrero.waimaotong.module.module_email.bean;

/**
 * One file the server made for an attachment (quotation, PI or product picture): its address.
 */
public class FujianBackBean {
    private String pdfUrl;

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
