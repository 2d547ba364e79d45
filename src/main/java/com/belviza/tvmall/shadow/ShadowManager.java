/*
 * Process-wide registry of Hideable views, created on the first getInstance call. hideAll walks it
 * and hides each view in registration order.
 */
package com.belviza.tvmall.shadow;

import java.util.ArrayList;
import java.util.List;

public class ShadowManager {
    private static ShadowManager instance = null;
    
    private List<Hideable> listeners = null;

    private ShadowManager() {}
    
    public static ShadowManager getInstance() {
        if (instance == null) {
            instance = new ShadowManager();
        }
        return instance;
    }
    
    /**
     * The list is made on the first register. Adding the same view twice lists it twice, and each
     * unregister call removes one entry.
     */
    void register(Hideable l) {
        if (listeners == null)
        	listeners = new ArrayList<Hideable>();
        listeners.add(l);
    }

    public void hideAll() {
        if (listeners != null) {
            for (Hideable l : listeners) {
                l.hide();
            }
        }
    }
    
    void unregister(Hideable l) {
        if (listeners != null)
        	listeners.remove(l);
    }
}
