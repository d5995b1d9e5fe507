/* Stand-in for the Facebook Android SDK (facebook-share): what a ShareDialog shows. */
package com.facebook.share.model;

public abstract class ShareContent {
}
