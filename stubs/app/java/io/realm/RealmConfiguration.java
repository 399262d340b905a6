// Stand-in for io.realm.RealmConfiguration (the native Realm database cannot run on a JVM host).
package io.realm;

public class RealmConfiguration {
    private final String realmFileName;
    private final long schemaVersion;
    private final RealmMigration migration;
    private final Object[] modules;

    private RealmConfiguration(Builder builder) {
        this.realmFileName = builder.fileName;
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.modules = builder.modules;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    Object[] getModules() {
        return modules;
    }

    public static class Builder {
        private String fileName = "default.realm";
        private long schemaVersion = 0;
        private RealmMigration migration;
        private Object[] modules = new Object[0];

        public Builder() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            // Realm rejects a null or empty name, while any value is kept here.
            this.fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // Realm rejects negative versions, while this stub keeps them.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            Object[] all = new Object[additionalModules.length + 1];
            all[0] = baseModule;
            System.arraycopy(additionalModules, 0, all, 1, additionalModules.length);
            // Realm rejects modules without @RealmModule, while here they are kept and later
            // skipped.
            this.modules = all;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
