// Stand-in for io.realm.Realm (the native Realm database cannot run on a JVM host): objects live in memory per configuration name.
package io.realm;

import android.content.Context;

import io.realm.annotations.RealmModule;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    static volatile Context applicationContext;
    private static final Map<String, Store> stores = new HashMap<>();

    private final Store store;
    private boolean inTransaction;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * The stores live with the application that opened them: a new application starts from empty
     * files.
     */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Replacing the application context here empties every in-memory store. Realm's own data
        // stays in its files across init calls.
        if (applicationContext != application) {
            applicationContext = application;
            synchronized (stores) {
                stores.clear();
            }
        }
    }

    /**
     * Opens the store named by the configuration, creating it at the configured schema version;
     * a store already open at a lower version is migrated first.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (stores) {
            Store store = stores.get(configuration.getRealmFileName());
            if (store == null) {
                store = new Store(configuration);
                stores.put(configuration.getRealmFileName(), store);
            } else if (store.schemaVersion < configuration.getSchemaVersion()) {
                if (configuration.getMigration() == null) {
                    // Realm itself throws RealmMigrationNeededException here, not
                    // IllegalStateException.
                    throw new IllegalStateException("Migration is required for " + configuration.getRealmFileName()
                            + " from version " + store.schemaVersion + " to " + configuration.getSchemaVersion());
                }
                configuration.getMigration().migrate(new DynamicRealm(store.schema), store.schemaVersion,
                        configuration.getSchemaVersion());
                store.schemaVersion = configuration.getSchemaVersion();
            }
            return new Realm(store);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store.objects, clazz);
    }

    public void beginTransaction() {
        // Realm throws when a write transaction is already open, but this reentrant lock lets the
        // same thread begin again without error.
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        inTransaction = false;
        store.writeLock.unlock();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        E object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an instance of " + clazz.getName(), e);
        }
        store.objects.add(object);
        return object;
    }

    public void close() {
        if (inTransaction) {
            inTransaction = false;
            store.writeLock.unlock();
        }
    }

    private static class Store {
        final List<RealmObject> objects = Collections.synchronizedList(new ArrayList<RealmObject>());
        final ReentrantLock writeLock = new ReentrantLock();
        final RealmSchema schema = new RealmSchema();
        long schemaVersion;

        Store(RealmConfiguration configuration) {
            schemaVersion = configuration.getSchemaVersion();
            // A new store starts with the classes of its modules, as a new Realm file does.
            for (Object module : configuration.getModules()) {
                RealmModule annotation = module.getClass().getAnnotation(RealmModule.class);
                if (annotation == null) {
                    continue;
                }
                for (Class<?> clazz : annotation.classes()) {
                    RealmObjectSchema objectSchema = schema.create(clazz.getSimpleName());
                    for (Field field : clazz.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers())) {
                            objectSchema.addField(field.getName(), field.getType());
                        }
                    }
                }
            }
        }
    }
}
