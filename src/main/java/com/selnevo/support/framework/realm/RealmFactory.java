package com.selnevo.support.framework.realm;

import io.realm.RealmSchema;
import io.realm.f;
import io.realm.p;
import io.realm.s;

public class RealmFactory {

    /**
     * Schema version 2; raising it needs a matching step in SchemaMigration.
     */
    public static p createConfiguration(String name) {
        p config = new  p.a_2()
                .a(new FrameworkLibraryModule())
                .a(name)
                .a(2L)
                .a(new SchemaMigration())
                .a();
        return config;
    }

    private static class SchemaMigration implements s{

        @Override
        public void a(f realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.l();

            // Migrate to version 1: create AppCommon
            if(oldVersion == 0) {
                schema.b("AppCommon")
                        .a("guid", String.class)
                        .a("localTime", int.class)
                        .a("serverTime", int.class)
                        .a("guideVersion", int.class);

                oldVersion++;
            }

            // Migrate to version 2: add deviceId, create RemoteSetting
            if(oldVersion == 1) {
                // Column names must match the fields of AppCommon and RemoteSetting.
                schema.a("AppCommon")
                        .a("deviceId", String.class);

                schema.b("RemoteSetting")
                        .a("type", String.class)
                        .b("type")
                        .a("configId", long.class)
                        .a("version", long.class)
                        .a("resourceJson", String.class);

                oldVersion++;
            }
        }
    }
}
