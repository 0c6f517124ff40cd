/*
 * Builds the Bundle of Graph request parameters by joining field names, each carrying its
 * attribute suffix, into one comma-separated "fields" value.
 */
package dallelor.chdfood.com.smartchandigarh.FB.utils;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Parameters of a Graph request: the "fields" to fetch, each with its attributes.
 */
public class Properties {
    private Bundle bundle;

    private Properties(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public static class Builder {
        private ArrayList<String> fields = new ArrayList<>();

        public Builder add(String name, PictureAttributes attributes) {
            // Stores the name with the attributes' suffix, for example
            // "picture.height(80).width(80)".
            fields.add(name + attributes.getValue());
            return this;
        }

        public Properties build() {
            Bundle bundle = new Bundle();
            // If no field was added, the value is an empty string.
            bundle.putString("fields", TextUtils.join(",", fields));
            return new Properties(bundle);
        }
    }
}
