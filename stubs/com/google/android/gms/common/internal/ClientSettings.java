// Stand-in for gms' client settings (gms internals are not served here); the app reads none of them.
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
