// Stand-in for gms' connection-failure listener (gms internals are not served here); the app calls none of its members.
package com.google.android.gms.common.api.internal;

public interface OnConnectionFailedListener {
}
