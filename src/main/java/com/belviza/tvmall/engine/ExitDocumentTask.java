/*
 * Fetches the exit-prompt document by POSTing the version last stored for this URL, and keeps a
 * file copy of the last good response. When the server sends a document, the raw response text is
 * written to app storage and its version is recorded in LiveConfigStore under the URL key. When it
 * sends none, the cached text is parsed again through the same envelope parser, so the caller
 * still gets the last known document. Requests are built in prepare, responses go through parse,
 * failures through onErrorResponse.
 */
package com.belviza.tvmall.engine;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.belviza.log.Logger;
import com.belviza.tvmall.config.ApiUrls;
import com.belviza.tvmall.config.LiveConfigStore;
import com.belviza.tvmall.entity.ExitDocument;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ExitDocumentTask extends BaseEngineTask {

    private Context context;
    /**
     * The config URL is both the request URL and the LiveConfigStore key for the stored document
     * version.
     */
    private String configKey;

    public ExitDocumentTask(Context context) {
        super(context);
        this.context = context;
        this.configKey = ApiUrls.getConfigUrl();
    }

    private void saveCache(final String content) throws IOException {
        File file = null;
        FileWriter writer = null;
        BufferedWriter bufferedWriter = null;
        try {
            file = new File(getCacheFilePath());
            Logger.debug("ExitDocumentTask", "Cache file path : " + file
                    .getAbsolutePath());
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter without append truncates the file, so each save replaces the whole cache.
            writer = new FileWriter(file);
            bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } finally {
            if (bufferedWriter != null) {
                bufferedWriter.close();
            }
            if (writer != null) {
                writer.close();
            }
        }
    }

    private String getCacheFilePath() {
        // The cache sits in the app's internal files directory, e.g.
        // <filesDir>/exit_document.data.
        return context.getFilesDir().toString() + File.separator +
               "exit_document.data";
    }

    private String loadCache() throws IOException {
        String result = null;
        File file = new File(getCacheFilePath());

        // Returns null when no cache file exists; parseDocument then hands null to the base
        // parser, which yields null.
        if (file.exists()) {
            FileReader reader = null;
            BufferedReader bufferedReader = null;
            try {
                reader = new FileReader(file);
                bufferedReader = new BufferedReader(reader);
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops line breaks, so the text is rejoined without them; in JSON they
                // can only be whitespace between tokens.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            } finally {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            }
        }
        return result;
    }

    @Override
    public Object parse(NetworkResponse response, String content) {
        // Returns Object because the raw base type is extended; the value is an ExitDocument or
        // null.
        return parseDocument(response, content)
        ;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // Errors of type ParseError clear the stored version, so the next prepare sends none.
        if (error != null && error instanceof ParseError) {
            LiveConfigStore.getInstance(context).putValue(configKey, "");
        }
    }

    public ExitDocument parseDocument(NetworkResponse response, String content) {

        Logger.debug("ExitDocumentTask", content);
        // The base parser returns an ExitDocument only for a code 0 envelope with data; the cast
        // relies on getResponseClass.
        ExitDocument document = (ExitDocument) super.parse(response, content);

        if (document != null) {
            try {
                Logger.debug("ExitDocumentTask", "have new data");
                // The whole envelope is saved, not just its data, so loadCache's text can go
                // through the same parser; if saving throws, the version below is not stored and
                // the next request still sends the older one.
                saveCache(content);
                //保存文档版本信息到config
                LiveConfigStore.getInstance(context)
                               .putValue(configKey,
                                         document.getVersion());

            } catch (IOException e) {
                // A write failure is only logged; the new document is still returned.
                Logger.error("ExitDocumentTask", "save cache error");
            }
        } else {
            try {
                Logger.debug("ExitDocumentTask", "have cache data");
                // response is null on this path, which the base parse never reads; a missing file
                // or a cached non-zero code also gives null.
                document = (ExitDocument) super.parse(null, loadCache());
            } catch (IOException e) {
                Logger.error("ExitDocumentTask", "load cache error");
            }
        }
        return document;
    }


    @Override
    public void prepare() {
        // Holds the version of the last saved document, or the empty string after a ParseError
        // reset.
        String version = LiveConfigStore.getInstance(context)
                                        .getValue(configKey);

        // Gson writes the fields as keys, e.g. {"document":"exit_prompt","version":"3"}; a null
        // version is left out by default.
        DocumentsBody entity = new DocumentsBody();
        entity.setDocument("exit_prompt");
        entity.setVersion(version);
        Logger.debug("ExitDocumentTask", "exit body:" + new Gson().toJson(entity));
        // The URL is configKey, the same string used as the version key.
        getBuilder().setMethod(Request.Method.POST)
                    .setUrl(configKey)
                    .setBody(new Gson().toJson(entity));
    }

    /**
     * Tells the base parser to map the envelope's data onto ExitDocument.
     */
    @Override
    public Class<ExitDocument> getResponseClass() {
        return ExitDocument.class;
    }

    /**
     * Request body model; its field names become the JSON keys.
     */
    class DocumentsBody {

        private String document;
        private String version;

        public String getDocument() {
            return document;
        }

        public String getVersion() {
            return version;
        }

        public void setDocument(String document) {
            this.document = document;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
