// Stand-in for io.realm.DynamicRealm (the native Realm database cannot run on a JVM host): gives a migration the schema.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
