// Plain stand-in for the Facebook Audience Network AdError: no ad network is reached, so no error
// is ever reported; it only gives AdListener.onError its type.
package com.facebook.ads;

public class AdError {
}
