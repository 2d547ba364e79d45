/*
 * Receives the exit document response, stores it in ExitDocumentManager and then marks the manager
 * ready. Errors are only logged.
 */
package com.belviza.tvmall.manager2;

import com.belviza.log.Logger;
import com.belviza.request.ResponseListener;
import com.belviza.tvmall.entity.ExitDocument;

class ExitDocumentCallback implements ResponseListener<ExitDocument> {

    final ExitDocumentManager manager;

    ExitDocumentCallback(ExitDocumentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ExitDocument response) {
        // The order matters: ready is raised only after the document is stored, so in this
        // sequence isAvailable does not turn true ahead of the data.
        manager.setDocument(response);
        manager.ready = true;
    }

    @Override
    public void onError(Exception ex) {
        // On error, ready keeps its value, so isAvailable stays false if no fetch has succeeded
        // yet.
        Logger.debug("ExitDocumentManager","error");
    }
}
