/*
 * Holds objects in a HashMap keyed by string. CacheManager keeps the parsed home page here.
 */
package com.belviza.tvmall.engine.cache;

import java.util.HashMap;
import java.util.Map;

class MemoryCache {

    public static final String MEM_KEY_HOME_PAGE = "mem_key_home_page";

    private Map<String, Object> map;

    public MemoryCache() {
        map = new HashMap<String, Object>();
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }

    /**
     * Returns true even for a stored null value.
     */
    public boolean contains(String key) {
        return map.containsKey(key);
    }

    /**
     * The unchecked cast fails only where the caller uses a result of the wrong type.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) map.get(key);
    }

}
