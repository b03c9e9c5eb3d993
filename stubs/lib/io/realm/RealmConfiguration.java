// Stand-in for Realm's RealmConfiguration (io.realm): names the in-memory store a Realm opens.
package io.realm;

import android.content.Context;

public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public String getRealmFileName() {
        return name;
    }

    public static class Builder {

        private String name = "default.realm";

        /**
         * Context ignored; Realm uses it to locate the files directory.
         */
        public Builder(Context context) {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
