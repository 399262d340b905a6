// Stand-in for io.realm.RealmSchema (the native Realm database cannot run on a JVM host): class names and their fields.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
