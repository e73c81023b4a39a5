/*
 * Theme picker. Shows nine buttons, and a tap on one stores its number, 1 to 9, under
 * "selecttheme" in "SettingPreference", shows a toast and closes the screen. CatZipperLockActivity
 * maps that number to the cat1 to cat9 background when its second switch is off, so the choice
 * appears the next time the lock screen is created.
 */
package com.syreza.cat.zipper.screen.lock;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syreza.cat.zipper.screen.lock.free.R;

/**
 * The activity itself is the click listener, so one onClick serves all nine buttons and tells them
 * apart by view id.
 */
public class WalpaerActivity extends AppCompatActivity implements
        View.OnClickListener {
    // Declaring variables
    SharedPreferences.Editor editor;
    /**
     * Opened under the same name and mode as in the settings and lock screens, so all three share
     * one preference file.
     */
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walpaer);

        // Initializing the variables.
        prefs = this.getSharedPreferences("SettingPreference", MODE_PRIVATE);
        // The same file the other activities open by this name. One editor is reused for every
        // click.
        editor = prefs.edit();

        // Each button's id matches the number written for it: cat1 stores 1, cat9 stores 9, the
        // same numbering the lock screen uses to choose drawables cat1 to cat9.
        Button btn1 = findViewById(R.id.cat1);
        Button btn2 = findViewById(R.id.cat2);
        Button btn3 = findViewById(R.id.cat3);
        Button btn4 = findViewById(R.id.cat4);
        Button btn5 = findViewById(R.id.cat5);
        Button btn6 = findViewById(R.id.cat6);
        Button btn7 = findViewById(R.id.cat7);
        Button btn8 = findViewById(R.id.cat8);
        Button btn9 = findViewById(R.id.cat9);

        // Shown every time the picker is created, before any tap.
        Toast.makeText(this, "Tap to select Background", Toast.LENGTH_SHORT)
                .show();
        // Setting clicklistener on the button.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
    }

    // Implementing onClick method.
    @Override
    public void onClick(View v) {

        // A click whose id is not one of the nine cases falls through with no write and no finish.
        switch (v.getId()) {
            // Click event on cat1 Button.
            case R.id.cat1:
                // commit writes synchronously, so the new value is on disk before finish; the one
                // shared editor is committed after each put.
                editor.putInt("selecttheme", 1);
                editor.commit();
                // The application context is used so the toast can outlive this activity, which
                // finishes right after.
                Toast.makeText(getApplicationContext(), "Background Selected",
                        Toast.LENGTH_LONG).show();
                // The picker closes after a single choice, returning to the screen that opened it.
                finish();
                break;
            // Click event on cat2 Button.
            case R.id.cat2:
                editor.putInt("selecttheme", 2);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected",
                        Toast.LENGTH_LONG).show();
                finish();
                break;

            // Click event on cat3 Button.
            case R.id.cat3:
                editor.putInt("selecttheme", 3);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected",
                        Toast.LENGTH_LONG).show();
                finish();
                break;

            // Click event on cat4 Button.
            case R.id.cat4:
                editor.putInt("selecttheme", 4);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected",
                        Toast.LENGTH_LONG).show();
                finish();
                break;

            // Click event on cat5 Button.
            case R.id.cat5:
                editor.putInt("selecttheme", 5);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected",
                        Toast.LENGTH_LONG).show();
                finish();
                break;

            // Click event on cat6 Button.
            case R.id.cat6:
                editor.putInt("selecttheme", 6);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected",
                        Toast.LENGTH_LONG).show();
                finish();
                break;

            // Click event on cat7 Button.
            case R.id.cat7:
                editor.putInt("selecttheme", 7);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected",
                        Toast.LENGTH_LONG).show();
                finish();
                break;

            // Click event on cat8 Button.
            case R.id.cat8:
                editor.putInt("selecttheme", 8);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected",
                        Toast.LENGTH_LONG).show();
                finish();
                break;

            // Click event on cat9 Button.
            case R.id.cat9:
                // 9 is the highest value; the lock screen has no branch above 9, so any other
                // number would keep the layout's default background.
                editor.putInt("selecttheme", 9);
                editor.commit();
                Toast.makeText(getApplicationContext(), "Background Selected",
                        Toast.LENGTH_LONG).show();
                finish();
                break;

        }

    }

    @Override
    public void onResume() {
        // Adds nothing beyond the default resume handling.
        super.onResume();

    }

    // Implementing onBackPressed Method.
    @Override
    public void onBackPressed() {
        // Going back closes the picker without writing, so the previous "selecttheme" value stays
        // in effect.
        super.onBackPressed();
    }

}
