/* Stand-in for the Facebook Android SDK (com.facebook:facebook-core), which no registry serves as a jar. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
