/*
 * Serializable phone entry holding the number text, its type (landline unless set) and an extra
 * string. It can also look up the string resource that labels the type.
 */
package dallelor.chdfood.com.smartchandigarh.Contact;

import java.io.Serializable;

import dallelor.chdfood.com.smartchandigarh.R;

public class Number implements Serializable {
	
	public String number;
	public Type type = Type.landline;
	public String extra;

    /**
     * Each enum value maps to its own label resource. The landline starting value also stands for
     * the default branch.
     */
    public int getMobileTypeStringResourceId() {
        int stringResourceId = R.string.landline;
        switch (type) {
            case landline:
                stringResourceId = R.string.landline;
                break;
            case mobile:
                stringResourceId = R.string.mobile;
                break;
            case fax:
                stringResourceId = R.string.fax;
                break;
            default:
                break;
        }
        return stringResourceId;
    }

    public enum Type {
		landline, mobile, fax
	}
	
	
}
