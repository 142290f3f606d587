// Stand-in for Crashlytics Answers' CustomEvent under its shrunk name; a name and attributes.
package com.c.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class k {
    final String name;
    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public k(String name) {
        this.name = name;
    }

    /** Adds an attribute. */
    public k a(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
