package com.didi.help.model.dto;

import java.util.ArrayList;

/**
 * Plain holder for a name, a description, a label and an item list. It does not implement
 * Parcelable.
 */
public class TextListDTO {

    private String name;

    private String description;

    private String label;

    /**
     * A raw list with no setter. getItems returns this same list, so callers add to it directly.
     */
    private ArrayList items = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList getItems() {
        return items;
    }

}
