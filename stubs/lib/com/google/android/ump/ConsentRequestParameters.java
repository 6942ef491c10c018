// Stand-in for Google's User Messaging Platform (com.google.android.ump), which no registry serves
// here: only the members the app calls. The app sends the default parameters.
package com.google.android.ump;

public class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
