package com.zaldelor.questbook;

/** The project's version */
public class Tags {

    /**
     * Used as the mod's version in its metadata and logged at pre-initialization.
     */
    public static final String VERSION = "1.0.0";

    private Tags() {
    }
}
