/*
 * Read-only model of one row of the remote "Downloads" class. The column-name constants are shared
 * with the query code elsewhere, and the ParseObject constructor copies the name, description,
 * public flag and file URL out of a fetched row.
 */
package dallelor.chdfood.com.smartchandigarh.downloads;

import com.parse.ParseObject;

public class Download {

    public static final String PARSE_CLASS_NAME = "Downloads";
    public static final String PARSE_NAME = "name";
    public static final String PARSE_DES = "description";
    public static final String PARSE_PUBLIC = "public";
    public static final String PARSE_FILE = "file";

    private String name;
    private String description;
    private boolean isPublic;
    private String fileLink;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public String getFileLink() {
        return fileLink;
    }

    public Download() {

    }

    /**
     * Unboxing a missing public flag throws, as does a row with no file, so callers that convert
     * many rows must catch per row.
     */
    public Download(ParseObject object) {
        name = (String) object.get(PARSE_NAME);
        description = (String) object.get(PARSE_DES);
        isPublic = (Boolean) object.get(PARSE_PUBLIC);
        fileLink = object.getParseFile(PARSE_FILE).getUrl();
    }
}
