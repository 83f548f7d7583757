package com.dalrotra.pidgenius.dalrotra.models;

import java.util.List;

/**
 * A language with its dictionary. langCode has the form xx_XX, e.g. en_EN.
 */
public class Language {

    private String name;
    private String langCode;
    private List<Translation> items;

    public String getName() {
        return name;
    }

    public String getLangCode() {
        return langCode;
    }

    public List<Translation> getItems() {
        return items;
    }
}
