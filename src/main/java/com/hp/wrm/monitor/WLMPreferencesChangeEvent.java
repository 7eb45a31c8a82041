package com.hp.wrm.monitor;

import java.util.EventObject;

/**
 * Sent to each WLMPreferencesChangeListener after every successful OK or Apply in the
 * preferences dialog. Its source is the WLMPreferences, from which the listeners read the
 * new settings.
 */
public class WLMPreferencesChangeEvent extends EventObject {

    /**
     * @param source the preferences that changed
     */
    public WLMPreferencesChangeEvent(WLMPreferences source) {
        super(source);
    }
}
