/*
 * Builds Realm configurations that are limited to the classes of FrameworkLibraryModule, set to
 * schema version 2, and given a migration that upgrades older files one step at a time.
 */
package com.selnevo.support.framework.realm;

import io.realm.DynamicRealm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RealmFactory {

    /**
     * Each distinct name gives its own Realm file, and AppInfoManager passes "app_info".
     */
    public static RealmConfiguration createConfiguration(String name) {
        RealmConfiguration config = new  RealmConfiguration.Builder()
                .modules(new FrameworkLibraryModule())
                .name(name)
                .schemaVersion(2L)
                .migration(new SchemaMigration())
                .build();
        return config;
    }

    private static class SchemaMigration implements RealmMigration{

        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.getSchema();

            // Migrate to version 1: create AppCommon
            if(oldVersion == 0) {
                schema.create("AppCommon")
                        .addField("guid", String.class)
                        .addField("localTime", int.class)
                        .addField("serverTime", int.class)
                        .addField("guideVersion", int.class);

                oldVersion++;
            }

            // Migrate to version 2: add deviceId, create RemoteSetting
            if(oldVersion == 1) {
                schema.get("AppCommon")
                        .addField("deviceId", String.class);

                // Making type the primary key keeps RemoteSetting rows unique per type.
                schema.create("RemoteSetting")
                        .addField("type", String.class)
                        .addPrimaryKey("type")
                        .addField("configId", long.class)
                        .addField("version", long.class)
                        .addField("resourceJson", String.class);

                oldVersion++;
            }
        }
    }
}
