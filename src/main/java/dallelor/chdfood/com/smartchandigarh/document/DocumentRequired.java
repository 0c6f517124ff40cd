/*
 * Serializable holder pairing a certificate string with the documents it needs; the constructor
 * starts the list empty.
 */
package dallelor.chdfood.com.smartchandigarh.document;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentRequired implements Serializable {

    public String cert;
    public ArrayList<String> docsRequired;

    public DocumentRequired() {
        this.docsRequired = new ArrayList<>();
    }


}
