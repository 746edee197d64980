/*
 * Home screen: decides whether to open the WizzardIntro activity, selects a drawer entry from the
 * launching intent, and opens a DialogWarning when there is no network and the stored firebase
 * flag is 1. onCreate reads the "position" and "nowizzard" string extras, and isNetworkAvailable
 * checks connectivity.
 */
package com.ixmera.android.uiapptemplate2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends BaseActivity {

    /**
     * Returns true only when there is an active network and it is connected or connecting. With no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = false;

        if (activeNetwork != null) {
            if (activeNetwork.isConnectedOrConnecting()) {
                isConnected = true;
            }
        }
        return isConnected;



    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String wizzard;
        if (getIntent().getExtras() != null) {
            wizzard = getIntent().getStringExtra("wizzard");
            if(wizzard != null && wizzard.equals("1")) {
                Intent wizzardsOn = new Intent(this, WizzardIntro.class);

            }
        }

        // The intro opens only when neither extra is present, which includes a plain launch with
        // no extras, since getStringExtra then returns null.
        if ((getIntent().getStringExtra("position") == null) && (getIntent().getStringExtra("nowizzard") == null))
        {

            Intent wizzardIntro = new Intent(this, WizzardIntro.class);

            this.startActivity(wizzardIntro);
        }


        // toolbar title
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("HOME");

        if ((getIntent().getExtras() != null) && (getIntent().getStringExtra("position") != null))
        {
            // "position" must be a decimal integer string; anything else makes Integer.parseInt
            // throw NumberFormatException. Without the extra, drawer item 0 is selected.
            selectDrawerItem(Integer.parseInt(getIntent().getStringExtra("position")), 0);
        } else {
            selectDrawerItem(0, 0);
        }

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("FIREBASE_ACTIVE", 0);
        // The value defaults to 0 when the key is missing, so the warning needs a stored value of
        // exactly 1 and no network at the same time.
        int firebase_enabled = prefs.getInt("firebase_enabled", 0);
        boolean isNetAvail = isNetworkAvailable();
        if(!isNetAvail && firebase_enabled == 1) {
            Intent dialog = new Intent(this, DialogWarning.class);
            dialog.putExtra("key", "internet");
            startActivity(dialog);
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

    }


}
