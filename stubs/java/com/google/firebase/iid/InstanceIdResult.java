// Stand-in for Firebase's instance id result: the token of FirebaseInstanceId's stand-in.
package com.google.firebase.iid;

/**
 * Has no getId(), which Firebase's InstanceIdResult has.
 */
public interface InstanceIdResult {
    String getToken();
}
