package com.didi.help.model.dto;

import java.util.ArrayList;

/**
 * Plain holder for a distance, an efficiency, a visit count and an item list. It does not implement
 * Parcelable.
 */
public class TextListDTO {

    private String distance;

    private String efficiency;

    private String visitCount;

    /**
     * A raw list with no setter. getItems returns this same list, so callers add to it directly.
     */
    private ArrayList items = new ArrayList();

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(String efficiency) {
        this.efficiency = efficiency;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public ArrayList getItems() {
        return items;
    }

}
