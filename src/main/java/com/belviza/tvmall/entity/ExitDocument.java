/*
 * Texts and a QR image reference for the exit prompt, on top of what Timestamp carries.
 * ExitDocumentManager stores one instance taken from the network response. It maps btnOkText and
 * btnCancelText to its positive and negative texts, contact to its contact text, and exitQr to its
 * QR image URL.
 */
package com.belviza.tvmall.entity;

public class ExitDocument extends Timestamp {

    private String btnCancelText;
    private String btnOkText;
    private String contact;
    private String exitQr;
    private String title;

    public String getBtnCancelText() {
        return btnCancelText;
    }

    public String getBtnOkText() {
        return btnOkText;
    }

    public String getContact() {
        return contact;
    }

    public String getExitQr() {
        return exitQr;
    }

    public String getTitle() {
        return title;
    }

    public void setBtnCancelText(String btnCancelText) {
        this.btnCancelText = btnCancelText;
    }

    public void setBtnOkText(String btnOkText) {
        this.btnOkText = btnOkText;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setExitQr(String exitQr) {
        this.exitQr = exitQr;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
