/*
 * Start screen: onCreate initializes mobile ads, loads the banner, builds the single Reproductor
 * for the game, styles the title texts with asset fonts and sets the music volume. btn hands that
 * Reproductor to SongActivity as an intent extra.
 */
package com.velreto.rondaTap.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.velreto.rondaTap.R;
import com.velreto.rondaTap.modelo.Reproductor;

public class MainActivity extends AppCompatActivity {

    private Reproductor reproductor;
    private AdView mAdView;
    private AudioManager audioManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this,        "ca-app-pub-0000000000000000~0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        reproductor = new Reproductor();

        Typeface fontType = Typeface.createFromAsset(getAssets(),"fonts/b.otf");
        Typeface fontType2 = Typeface.createFromAsset(getAssets(),"fonts/a.ttf");

        TextView tv = findViewById(R.id.text_title);
        tv.setTypeface(fontType);
        TextView tv2 = findViewById(R.id.text_inicio);
        tv2.setTypeface(fontType2);

        // Volume keys pressed on this screen then act on the music stream.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        // Sets the music stream to volume index 15 with no flags, so no volume panel appears; the
        // toast then tells the user the volume was raised.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        Toast.makeText(this, "SE HA SUBIDO EL VOLUMEN DE SU CELULAR", Toast.LENGTH_LONG).show();
    }

    public void btn(View view){
        Intent intent = new Intent(this, SongActivity.class);
        // SongActivity reads this back with getSerializable under the same "repro" key, so the key
        // must match there.
        intent.putExtra("repro",reproductor);
        startActivity(intent);
    }

}
