// Stand-in for Play Core's state listener interface (not served here); the app calls none of its members.
package com.google.android.play.core.listener;

public interface StateUpdatedListener<StateT> {
}
