/*
 * Copies one Parse row's title, type, description, one-line description and image URL into plain
 * fields when it is built, so list code can read them through getters without touching Parse
 * again. The four strings come straight from the row's keys. The image URL comes from the attached
 * file when there is one.
 */
package dallelor.chdfood.com.smartchandigarh.news;

import com.parse.ParseFile;
import com.parse.ParseObject;

/**
 * Read-only view of one News row from the Parse class of the same name.
 */
public class News {

    public static final String PARSE_CLASS_NAME = "News";
    public static final String PARSE_TITLE = "title";
    public static final String PARSE_TYPE = "type";
    public static final String PARSE_DES = "des";
    public static final String PARSE_SINGLE_LINE_DES = "singleLineDes";
    public static final String PARSE_IMAGE = "image";

    private String title = "";
    private String type = "";
    private String des = "";
    private String singleLineDes = "";
    private String imageLink = "";

    public News(ParseObject o) {
        title = o.getString(PARSE_TITLE);
        type = o.getString(PARSE_TYPE);
        des = o.getString(PARSE_DES);
        singleLineDes = o.getString(PARSE_SINGLE_LINE_DES);
        ParseFile image = o.getParseFile(PARSE_IMAGE);
        // With no attached file the link keeps its empty-string default, so getImageLink gives ""
        // and not null in that case.
        if (image != null) {
            imageLink = image.getUrl();
        }
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDes() {
        return des;
    }

    public String getSingleLineDes() {
        return singleLineDes;
    }

    public String getImageLink() {
        return imageLink;
    }
}
