// Stand-in for Restring's RestringConfig: where Restring.init gets its strings from.
package com.ice.restring;

public class RestringConfig {

    final Restring.StringsLoader stringsLoader;

    private RestringConfig(Restring.StringsLoader stringsLoader) {
        this.stringsLoader = stringsLoader;
    }

    public static class Builder {

        private Restring.StringsLoader stringsLoader;

        /** The stand-in keeps the strings in memory only, as the app asks with false. */
        public Builder persist(boolean persist) {
            return this;
        }

        public Builder stringsLoader(Restring.StringsLoader stringsLoader) {
            this.stringsLoader = stringsLoader;
            return this;
        }

        public RestringConfig build() {
            return new RestringConfig(stringsLoader);
        }
    }
}
