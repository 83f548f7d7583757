package com.dalrotra.pidgenius.dalrotra.models;

/**
 * One dictionary entry: label is the name of an Android string resource.
 */
public class Translation {

    private String label;
    private String translation;

    public String getLabel() {
        return label;
    }

    public String getTranslation() {
        return translation;
    }
}
