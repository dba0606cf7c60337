// Plain stand-in for the Facebook Audience Network Ad: no ad network is reached; it only marks an ad object.
package com.facebook.ads;

public interface Ad {
}
