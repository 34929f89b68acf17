/*
 * Shows the end screen: onCreate loads two fonts from assets and applies them to the fin and again
 * text views. playAgain closes this screen and starts MainActivity, which begins a new game.
 */
package com.velreto.rondaTap.control;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velreto.rondaTap.R;

public class FinalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        Typeface fontType = Typeface.createFromAsset(getAssets(),"fonts/b.otf");
        Typeface fontType2 = Typeface.createFromAsset(getAssets(),"fonts/a.ttf");

        TextView tv = findViewById(R.id.fin);
        tv.setTypeface(fontType2);
        TextView tv2 = findViewById(R.id.again);
        tv2.setTypeface(fontType);
    }

    public void playAgain(View view){
        // finish removes this screen from the back stack before the new MainActivity is shown.
        finish();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
