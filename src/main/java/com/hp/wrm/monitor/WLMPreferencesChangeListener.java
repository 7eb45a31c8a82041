package com.hp.wrm.monitor;

import java.util.EventListener;

/**
 * Told when the preferences have been accepted with OK or Apply.
 */
public interface WLMPreferencesChangeListener extends EventListener {

    /**
     * Called on the event thread after the preferences changed.
     * @param evt the event, whose source is the WLMPreferences
     */
    public void preferencesChanged(WLMPreferencesChangeEvent evt);
}
