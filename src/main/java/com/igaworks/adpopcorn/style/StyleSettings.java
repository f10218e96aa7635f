/*
 * Keeps one process-wide map of card style values under string keys, filled with defaults when the
 * class loads. The typed getters cast whatever set stored last.
 */
package com.igaworks.adpopcorn.style;

import java.util.HashMap;
import java.util.Map;

/**
 * The card style by key. Callers style the cards with set before the cards are built; the values
 * keep the types the card code reads, e.g. NATIVE_RCPM_CTA_BTN_COLOR is an int colour, and a
 * "#rrggbb" string once NATIVE_RCPM_CTA_BTN_LINE_TYPE is set to true.
 */
public class StyleSettings {

    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final StyleSettings instance = new StyleSettings();

    /**
     * Holds values of mixed types; nothing checks a value against its key.
     */
    private final Map<String, Object> values = new HashMap<>();

    private StyleSettings() {
        values.put("NATIVE_RCPM_ENABLE_TEXT_BOX_OUTLINE", true);
        values.put("NATIVE_RCPM_CTA_BTN_LINE_TYPE", false);
        values.put("NATIVE_RCPM_CTA_BTN_COLOR", 0xFF3D6AF2);
        values.put("NATIVE_RCPM_CTA_TEXT_COLOR", 0xFFFFFFFF);
        // -100: no reward icon.
        values.put("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_ID", -100);
        values.put("NATIVE_RCPM_CTA_REWARD_ICON_RESOURCE_SIZE", new APSize(16, 16));
        values.put("NATIVE_RCPM_TITLE_TEXT_SIZE_DP", 15);
        values.put("NATIVE_RCPM_TITLE_TEXT_COLOR", 0xFF222222);
        values.put("NATIVE_RCPM_DESC_TEXT_SIZE_DP", 12);
        values.put("NATIVE_RCPM_DESC_TEXT_COLOR", 0xFF777777);
        values.put("NATIVE_RCPM_CTA_DEFAULT_TEXT", "Get reward");
        values.put("NATIVE_RCPM_CTA_COMPLETE_DEFAULT_TEXT", "Completed");
    }

    public static StyleSettings getInstance() { return instance; }

    /**
     * Replaces the stored value with one of any type, so a later typed get that expects another
     * type fails.
     */
    public void set(String key, Object value) { values.put(key, value); }

    /**
     * For a missing key, unboxing null throws NullPointerException; a value of another type throws
     * ClassCastException.
     */
    public boolean getBoolean(String key) { return (Boolean) values.get(key); }

    public int getInt(String key) { return (Integer) values.get(key); }

    /**
     * Gives null for a missing key.
     */
    public String getString(String key) { return (String) values.get(key); }

    public APSize getSize(String key) { return (APSize) values.get(key); }
}
