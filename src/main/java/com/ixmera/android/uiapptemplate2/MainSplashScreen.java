/*
 * Entry splash screen. If the launching intent carries a "link" extra, any http or https link is
 * opened and the activity finishes at once, with no layout shown. Otherwise it writes the firebase
 * flag as 0 and handles the "SUBSCRIBE" preferences. On a first run, detected because that
 * preferences file is missing, it seeds the preferences and sends "wizzard"="1" to MainActivity.
 * On later runs it resets numOfViews for free accounts. Both branches post a delayed launch of
 * MainActivity, then set the layout and start the logo and welcome animations.
 */
package com.ixmera.android.uiapptemplate2;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.google.firebase.database.c;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.n;

import java.io.File;

public class MainSplashScreen extends AppCompatActivity {

    private TextView logoText;
    private TextView welcomeText;
    private KenBurnsView kenBurnsView;
    private boolean openedFromLink = false;
    /**
     * Delay in milliseconds before MainActivity is started; both delayed handoffs use it.
     */
    int splashDelay = 3000;

    /**
     * Uses the view fields, so it must run after the findViewById calls in onCreate.
     */
    private void setupViews() {
        kenBurnsView.setImageResource(R.drawable.splash2_bcg);

        animateLogo();
        fadeInWelcome();
    }

    private void animateLogo() {
        logoText.setAlpha(1);
        Animation translateAnim = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_center);
        logoText.startAnimation(translateAnim);
    }

    private void fadeInWelcome() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(welcomeText, "alpha", 0f, 1f);
        // The welcome text begins fading in at 1700 ms and takes 500 ms, so it is fully shown at
        // 2200 ms, before the 3000 ms handoff.
        alphaAnim.setStartDelay(1700);
        alphaAnim.setDuration(500);
        alphaAnim.start();
    }

    public boolean sharedPrefsExist(final String prefsName) {
        // Tests for the preferences XML under the app's data directory. For "SUBSCRIBE" it is
        // false until the first-run branch has saved those values, which is how a first run is
        // told apart from later ones.
        File f = new File(getApplicationContext().getApplicationInfo().dataDir + "/shared_prefs/" + prefsName + ".xml");
        return f.exists();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes later in the
        // non-link branch.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        // check if intent comes from link

        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);


                // A "link" extra opens its value, if it is a web link, as a URI with ACTION_VIEW and
                // marks this start as link-driven, so no splash is shown.
                if (key.equals("link")) {
                    openedFromLink = true;
                    Intent goto_link = new Intent(Intent.ACTION_VIEW, Uri.parse(value.toString()));
                    // Only web links are opened, and a link no app can open is dropped.
                    String scheme = goto_link.getData().getScheme();
                    if ("http".equals(scheme) || "https".equals(scheme)) {
                        try {
                            startActivity(goto_link);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                }

            }

        }



        // Only a start without a "link" extra gets the splash layout and the delayed handoff to
        // MainActivity.
        if (!openedFromLink) {
            // Mode 0 is Context.MODE_PRIVATE. The flag is written as 0 on every non-link start,
            // before MainActivity reads it.
            SharedPreferences.Editor editor_firebase = getApplicationContext().getSharedPreferences("FIREBASE_ACTIVE", 0).edit();
            editor_firebase.putInt("firebase_enabled", 0);
            editor_firebase.apply();

            if (!sharedPrefsExist("SUBSCRIBE")) {
                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("SUBSCRIBE", 0).edit();
                editor.putInt("subscribed", 0);//0 = free account
                editor.putInt("numOfViews", 1);
                editor.putInt("canceled", 0);//0 = NOT canceled
                editor.apply();


                FirebaseDatabase.getInstance().getReference().a(new n() {
                    @Override
                    public void a(c databaseError) {

                    }

                    @Override
                    public void a(com.google.firebase.database.b dataSnapshot) {

                    }
                });

                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    public void run() {
                        Intent wizzard = new Intent(MainSplashScreen.this, MainActivity.class);
                        // MainActivity reads this extra. No "position" or "nowizzard" extra is
                        // set, so MainActivity also starts WizzardIntro.
                        wizzard.putExtra("wizzard", "1");
                        MainSplashScreen.this.startActivity(wizzard);
                        // Finishing removes the splash from the back stack, so Back from
                        // MainActivity does not return here.
                        MainSplashScreen.this.finish();

                    }
                }, splashDelay);

            }
            else
            {
                SharedPreferences prefs = getApplicationContext().getSharedPreferences("SUBSCRIBE", 0);
                int subscribed = prefs.getInt("subscribed", 0);

                // Free accounts, where subscribed is 0 (also the default), get numOfViews reset to
                // 1 on each start. Other accounts keep their stored count.
                if (subscribed == 0) { // free
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("numOfViews", 1);
                    editor.apply();

                }

                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    public void run() {
                        Intent main = new Intent(MainSplashScreen.this, MainActivity.class);
                        MainSplashScreen.this.startActivity(main);
                        MainSplashScreen.this.finish();

                    }
                }, splashDelay);
            }

            setContentView(R.layout.activity_splash_screen);

            kenBurnsView = (KenBurnsView) findViewById(R.id.ken_burns_images);
            logoText = (TextView) findViewById(R.id.logo);
            welcomeText = (TextView) findViewById(R.id.welcome_text);

            setupViews();
        } // if not opened from link
        else {
            // A start driven by a link never sets a layout; the view intent, if any, was already
            // started in the loop above.
            finish();
        }


    }


}
