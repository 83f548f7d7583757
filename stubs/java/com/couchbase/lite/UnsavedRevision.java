// Stand-in for Couchbase Lite 1.x's UnsavedRevision: the next revision of a document, before it is saved.
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;

public class UnsavedRevision {

    final String parentRevision;
    /** The user properties: those whose names do not start with "_". */
    Map<String, Object> properties = new HashMap<String, Object>();

    UnsavedRevision(Map<String, Object> current) {
        parentRevision = current == null ? null : (String) current.get("_rev");
        if (current != null && !current.containsKey("_deleted")) {
            setUserProperties(current);
        }
    }

    /** Replaces all user properties; _id and _rev stay the document's own. */
    public void setUserProperties(Map<String, Object> userProperties) {
        properties = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : userProperties.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                properties.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
