// Stand-in for Realm (io.realm), old API: an in-memory object store per configuration name,
// kept for the life of the process. Writes must happen inside a transaction.
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, Map<Class<?>, List<Object>>> stores = new HashMap<>();
    private static final Map<String, Integer> openCounts = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final String name;
    private final Map<Class<?>, List<Object>> store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(String name, Map<Class<?>, List<Object>> store) {
        this.name = name;
        this.store = store;
    }

    /**
     * Each call gives a new instance on the shared named store, unlike Realm, which returns its
     * cached instance for the same configuration on one thread.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        String name = configuration.getRealmFileName();
        Map<Class<?>, List<Object>> store = stores.get(name);
        if (store == null) {
            store = new HashMap<>();
            stores.put(name, store);
        }
        openCounts.put(name, openCount(name) + 1);
        return new Realm(name, store);
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        String name = configuration.getRealmFileName();
        if (openCount(name) > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + name);
        }
        return stores.remove(name) != null;
    }

    private static int openCount(String name) {
        Integer count = openCounts.get(name);
        return count == null ? 0 : count;
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    /**
     * The caller's own object is stored and returned, where Realm returns a managed copy.
     */
    public <E> E copyToRealm(E object) {
        checkInTransaction();
        list(object.getClass()).add(object);
        return object;
    }

    public void clear(Class<?> clazz) {
        checkInTransaction();
        list(clazz).clear();
    }

    @SuppressWarnings("unchecked")
    public <E> RealmResults<E> allObjects(Class<E> clazz) {
        // A snapshot here; Realm's results update live.
        return new RealmResults<>((List<E>) list(clazz));
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        synchronized (Realm.class) {
            openCounts.put(name, openCount(name) - 1);
        }
    }

    private List<Object> list(Class<?> clazz) {
        List<Object> list = store.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            store.put(clazz, list);
        }
        return list;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
