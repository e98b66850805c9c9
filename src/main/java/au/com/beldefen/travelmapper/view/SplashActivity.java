/*
 * Passes straight through: builds an intent for MainActivity, copies the incoming "params" bundle
 * only when present, starts that intent, then calls finish so Back does not return to this screen.
 */
package au.com.beldefen.travelmapper.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher and the target of notification taps: it opens MainActivity and hands on the
 * "params" extra that a notification put in.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        Bundle params = getIntent().getBundleExtra("params");
        if (params != null) {
            intent.putExtra("params", params);
        }
        startActivity(intent);
        finish();
    }
}
