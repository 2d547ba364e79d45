/*
 * Task whose response class is chosen at run time through setType; its prepare sets nothing, so
 * callers must configure the request themselves.
 */
package com.belviza.tvmall.engine;

import android.content.Context;

public class GenericTask extends BaseEngineTask<Object> {

    private Class type;

    public GenericTask(Context context) {
        super(context);
    }

    /**
     * Must be called before a response is parsed, otherwise getResponseClass returns null; it
     * returns this for chaining.
     */
    public GenericTask setType(Class clazz) {
        this.type = clazz;
        return this;
    }

    @Override
    public void prepare() {
    }

    @Override
    public Class<Object> getResponseClass() {
        return type;
    }
}
