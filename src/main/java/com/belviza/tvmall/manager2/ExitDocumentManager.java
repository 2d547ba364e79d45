/*
 * Process-wide holder for the exit document. fetchDocument starts an ExitDocumentTask whose
 * callback stores the document and sets ready. Until that happens, isAvailable is false and every
 * text getter returns null.
 */
package com.belviza.tvmall.manager2;

import android.content.Context;

import com.belviza.tvmall.engine.ExitDocumentTask;
import com.belviza.tvmall.entity.ExitDocument;

public class ExitDocumentManager {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static ExitDocumentManager instance = new ExitDocumentManager();

    public static ExitDocumentManager getInstance() {
        return instance;
    }

    private ExitDocument document;

    /**
     * Package-private so ExitDocumentCallback can set it. Nothing resets it, so after one
     * successful fetch it stays true even if later fetches fail.
     */
    boolean ready = false;

    void setDocument(ExitDocument document) {
        this.document = document;
    }

    /**
     * Each call starts a new task, and the result arrives through ExitDocumentCallback rather than
     * as a return value. Callers must check isAvailable or tolerate null texts.
     */
    public void fetchDocument(Context context) {
        ExitDocumentTask task = new ExitDocumentTask(context);
        task.setListener(new ExitDocumentCallback(this));
        task.execute();
    }

    /**
     * This and the following getters return null while no document has been stored.
     */
    public String getTitle() {
        return document == null ? null : document.getTitle();
    }

    public String getPositiveText() {
        return document == null ? null : document.getBtnOkText();
    }

    public String getNegativeText() {
        return document == null ? null : document.getBtnCancelText();
    }

    public String getContactText() {
        return document == null ? null : document.getContact();
    }

    public String getQrImageUrl() {
        return document == null ? null : document.getExitQr();
    }

    public boolean isAvailable() {
        return ready;
    }
}
