/*
 * Collects picture size attributes and renders them as a suffix that is appended to a Graph field
 * name.
 */
package dallelor.chdfood.com.smartchandigarh.FB.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size attributes of the Graph "picture" field, written as ".height(80).width(80)".
 */
public class PictureAttributes {
    /**
     * Insertion-ordered, so the suffix follows the order of the setter calls; setting a key again
     * replaces its value but keeps its place.
     */
    private Map<String, String> attributes = new LinkedHashMap<>();

    public static PictureAttributes createPictureAttributes() {
        return new PictureAttributes();
    }

    public void setHeight(int height) {
        attributes.put("height", String.valueOf(height));
    }

    public void setWidth(int width) {
        attributes.put("width", String.valueOf(width));
    }

    /**
     * setHeight(80) then setWidth(40) gives ".height(80).width(40)"; with no attributes set, the
     * result is empty.
     */
    String getValue() {
        StringBuilder value = new StringBuilder();
        for (Map.Entry<String, String> entry : attributes.entrySet())
            value.append('.').append(entry.getKey()).append('(').append(entry.getValue()).append(')');
        return value.toString();
    }
}
