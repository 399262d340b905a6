// Stand-in for io.realm.RealmMigration (the native Realm database cannot run on a JVM host).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
