/*
 * Runs the guessing round: for each track it plays a clip and shows four image buttons, one of
 * which matches the answer recorded for that track. The Reproductor arrives as an intent extra,
 * and actual, taken from its darCancion(0), holds the track index and the answers. Hilo polls
 * player from a background thread and keeps the buttons disabled while a clip plays. A correct tap
 * advances the index, redraws the buttons and plays the next clip. Once redrawing throws, the
 * closing clip plays, the screen finishes and FinalActivity follows, through the interstitial when
 * one is loaded. A wrong tap plays an error sound.
 */
package com.velreto.rondaTap.control;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.velreto.rondaTap.R;
import com.velreto.rondaTap.modelo.Cancion;
import com.velreto.rondaTap.modelo.Reproductor;

public class SongActivity extends AppCompatActivity {

    /**
     * Game state received from the intent; reproducirCancion reads the current track index through
     * reproductor.darCancion(0).
     */
    private Reproductor reproductor;
    /**
     * Result of reproductor.darCancion(0), taken once in onCreate; the answer checks and
     * cargarImagenes read and advance the track index through it.
     */
    private Cancion actual;
    /**
     * Answer buttons: button N is correct when the current track's getRespuesta returns N, and
     * auxImagenes gives that button the ar drawable.
     */
    private ImageButton img1, img2, img3, img4;
    /**
     * Interstitial loaded in onCreate and shown at game end when ready; its listener starts
     * FinalActivity when it is closed.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Clip for the current track, replaced on each reproducirCancion call. Hilo polls it from
     * another thread, and restart and the end-of-game wait also check it.
     */
    private MediaPlayer player;
    /**
     * Error sound for wrong taps; it is released and recreated for each one that plays, and
     * released in onDestroy.
     */
    private MediaPlayer wrongPlayer;
    /**
     * Background poller started at the end of onCreate and cancelled in onDestroy.
     */
    private Hilo hilo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song);

        // Requires an extras Bundle holding a Serializable Reproductor under "repro", as
        // MainActivity.btn supplies; if there are no extras, getExtras returns null and this line
        // throws.
        reproductor = (Reproductor) getIntent().getExtras().getSerializable("repro");
        actual = reproductor.darCancion(0);

        // The buttons must be found before cargarImagenes and habilitarBotones below, which set
        // their backgrounds and enabled state.
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);


        // Starts loading the interstitial as soon as the screen opens, so it has the whole round
        // to load before the end-of-game check calls isLoaded.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Only onAdClosed acts; the other callbacks are empty. A failed load just leaves isLoaded
        // false, and the direct FinalActivity path runs instead.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // The game screen has already called finish() by now. Without a loaded ad, it starts
            // FinalActivity itself.
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                Intent i = new Intent(getApplicationContext(), FinalActivity.class);
                startActivity(i);
                // Requests a fresh interstitial after this one has been shown and closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        try {
            // Draws the four choices for the starting track; if this throws, the trace is printed
            // and the buttons keep their layout backgrounds.
            cargarImagenes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before hilo.execute below, because Hilo calls estaSonando, which dereferences
        // player. player is only set when darPistaActual() + 1 is between 1 and 8.
        reproducirCancion();

        // Buttons start disabled, and Hilo re-enables them once the clip stops, so a guess can
        // only be made after listening.
        habilitarBotones(false);


        Typeface fontType = Typeface.createFromAsset(getAssets(), "fonts/b.otf");
        Typeface fontType2 = Typeface.createFromAsset(getAssets(), "fonts/a.ttf");

        TextView tv = findViewById(R.id.text_cancion);
        tv.setTypeface(fontType);
        TextView tv2 = findViewById(R.id.text_title);
        tv2.setTypeface(fontType2);


        // Started last, once player and the four buttons exist, since its first polls use both.
        hilo = new Hilo(this);
        hilo.execute();

        // An idle player, so the first wrong tap has an object to check and release before the
        // error sound is created.
        wrongPlayer = new MediaPlayer();
    }

    /**
     * Converts the zero-based track index to the one-based song number that auxImagenes expects,
     * and passes the recorded answer; e.g. index 2 gives song 3. Any exception reaches the caller,
     * including a failing getPistas().get or auxImagenes rejecting the song number.
     */
    public void cargarImagenes() throws Exception {
        int pistaActual = actual.darPistaActual();
        int song = pistaActual + 1;
        int answer = actual.getPistas().get(pistaActual).getRespuesta();
        auxImagenes(song, answer);
    }

    /**
     * Guess of answer 1: a match advances the round, and anything else plays the error sound.
     */
    public void imagen1(View view) {
        // The index is read before any advance, so this checks the track whose images are
        // currently shown.
        boolean correct = actual.getPistas().get(actual.darPistaActual()).getRespuesta() == 1;
        if (correct) {
            try {
                // The index is advanced first because cargarImagenes and reproducirCancion both
                // read darPistaActual to pick the images and the clip.
                actual.cambiarPistaA(actual.darPistaActual() + 1);
                cargarImagenes();
                reproducirCancion();
            } catch (Exception e) {
                // Reached when cargarImagenes throws, which ends the game. E.g. if cambiarPistaA
                // has moved the index to 7, auxImagenes gets song 8, has no case for it and
                // throws; reproducirCancion then plays R.raw.a8 as the closing clip.
                reproducirCancion();
                // Waits on the UI thread until the closing clip ends, so the screen finishes and
                // the ad or FinalActivity appear only afterwards.
                while(player.isPlaying()){}
                // finish() comes before show(). FinalActivity is started from onAdClosed once the
                // interstitial is closed, or here at once when none was loaded.
                finish();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    startActivity(new Intent(getApplicationContext(), FinalActivity.class));
                }
            }
        } else {
            // A wrong guess plays the error sound; taps made while it is still playing are
            // ignored, so the sounds do not overlap.
            if(!wrongPlayer.isPlaying())
            {
                // The old player is released before being replaced, as MediaPlayer.create returns
                // a new instance each time.
                wrongPlayer.release();
                wrongPlayer = MediaPlayer.create(this, R.raw.wrong);
                wrongPlayer.start();
            }
        }
    }

    /**
     * Same flow as imagen1, for answer 2.
     */
    public void imagen2(View view) {
        boolean correct = actual.getPistas().get(actual.darPistaActual()).getRespuesta() == 2;
        if (correct) {
            try {
                actual.cambiarPistaA(actual.darPistaActual() + 1);
                cargarImagenes();
                reproducirCancion();
            } catch (Exception e) {
                reproducirCancion();
                while(player.isPlaying()){}
                finish();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    startActivity(new Intent(getApplicationContext(), FinalActivity.class));
                }
            }
        } else {
            if(!wrongPlayer.isPlaying())
            {
                wrongPlayer.release();
                wrongPlayer = MediaPlayer.create(this, R.raw.wrong);
                wrongPlayer.start();
            }
        }
    }

    /**
     * Same flow as imagen1, for answer 3.
     */
    public void imagen3(View view) {
        boolean correct = actual.getPistas().get(actual.darPistaActual()).getRespuesta() == 3;
        if (correct) {

            try {
                actual.cambiarPistaA(actual.darPistaActual() + 1);
                cargarImagenes();
                reproducirCancion();
            } catch (Exception e) {
                reproducirCancion();
                while(player.isPlaying()){}
                finish();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    startActivity(new Intent(getApplicationContext(), FinalActivity.class));
                }
            }

        } else {
            if(!wrongPlayer.isPlaying())
            {
                wrongPlayer.release();
                wrongPlayer = MediaPlayer.create(this, R.raw.wrong);
                wrongPlayer.start();
            }
        }
    }

    /**
     * Same flow as imagen1, for answer 4.
     */
    public void imagen4(View view) {
        boolean correct = actual.getPistas().get(actual.darPistaActual()).getRespuesta() == 4;
        if (correct) {
            try {
                actual.cambiarPistaA(actual.darPistaActual() + 1);
                cargarImagenes();
                reproducirCancion();
            } catch (Exception e) {
                reproducirCancion();
                while(player.isPlaying()){}
                finish();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                    startActivity(new Intent(getApplicationContext(), FinalActivity.class));
                }
            }
        } else {
            if(!wrongPlayer.isPlaying())
            {
                wrongPlayer.release();
                wrongPlayer = MediaPlayer.create(this, R.raw.wrong);
                wrongPlayer.start();
            }
        }
    }

    /**
     * Creates and starts a new player for the current track, reading the index through
     * reproductor.darCancion(0), the same call that set actual. Hilo then sees isPlaying true and
     * disables the buttons until the clip ends.
     */
    public void reproducirCancion() {
        // Maps indexes 0 to 7 onto clips a1 to a8; e.g. index 3 gives case 4 and R.raw.a4. Any
        // other index matches no case and leaves player as it was.
        switch (reproductor.darCancion(0).darPistaActual() + 1) {
            case 1:
                player = MediaPlayer.create(this, R.raw.a1);
                player.start();
                break;
            case 2:
                player = MediaPlayer.create(this, R.raw.a2);
                player.start();
                break;
            case 3:
                player = MediaPlayer.create(this, R.raw.a3);
                player.start();
                break;
            case 4:
                player = MediaPlayer.create(this, R.raw.a4);
                player.start();
                break;
            case 5:
                player = MediaPlayer.create(this, R.raw.a5);
                player.start();
                break;
            case 6:
                player = MediaPlayer.create(this, R.raw.a6);
                player.start();
                break;
            case 7:
                player = MediaPlayer.create(this, R.raw.a7);
                player.start();
                break;
            // Song 8 has a clip but no images in auxImagenes, so reaching it makes cargarImagenes
            // throw, and the answer handlers then play it as the closing clip.
            case 8:
                player = MediaPlayer.create(this, R.raw.a8);
                player.start();
                break;
        }
    }

    /**
     * Puts the song's ar drawable on the button whose number equals answer, and its three other
     * drawables on the remaining buttons in a fixed order. E.g. song 2, answer 3: img3 gets a2ar,
     * img2 a2a1, img1 a2a2 and img4 a2a3. An answer outside 1 to 4 matches no inner case and
     * changes nothing.
     */
    public void auxImagenes(int song, int answer) throws Exception {
        switch (song) {
            case 1:
                // The same inner pattern repeats for every song; only the drawable prefix changes.
                switch (answer) {
                    case 1:
                        img1.setBackgroundResource(R.drawable.a1ar);
                        img2.setBackgroundResource(R.drawable.a1a1);
                        img3.setBackgroundResource(R.drawable.a1a2);
                        img4.setBackgroundResource(R.drawable.a1a3);
                        break;
                    case 2:
                        img2.setBackgroundResource(R.drawable.a1ar);
                        img1.setBackgroundResource(R.drawable.a1a1);
                        img3.setBackgroundResource(R.drawable.a1a2);
                        img4.setBackgroundResource(R.drawable.a1a3);
                        break;
                    case 3:
                        img3.setBackgroundResource(R.drawable.a1ar);
                        img2.setBackgroundResource(R.drawable.a1a1);
                        img1.setBackgroundResource(R.drawable.a1a2);
                        img4.setBackgroundResource(R.drawable.a1a3);
                        break;
                    case 4:
                        img4.setBackgroundResource(R.drawable.a1ar);
                        img2.setBackgroundResource(R.drawable.a1a1);
                        img1.setBackgroundResource(R.drawable.a1a2);
                        img3.setBackgroundResource(R.drawable.a1a3);
                        break;
                }
                break;
            case 2:
                switch (answer) {
                    case 1:
                        img1.setBackgroundResource(R.drawable.a2ar);
                        img2.setBackgroundResource(R.drawable.a2a1);
                        img3.setBackgroundResource(R.drawable.a2a2);
                        img4.setBackgroundResource(R.drawable.a2a3);
                        break;
                    case 2:
                        img2.setBackgroundResource(R.drawable.a2ar);
                        img1.setBackgroundResource(R.drawable.a2a1);
                        img3.setBackgroundResource(R.drawable.a2a2);
                        img4.setBackgroundResource(R.drawable.a2a3);
                        break;
                    case 3:
                        img3.setBackgroundResource(R.drawable.a2ar);
                        img2.setBackgroundResource(R.drawable.a2a1);
                        img1.setBackgroundResource(R.drawable.a2a2);
                        img4.setBackgroundResource(R.drawable.a2a3);
                        break;
                    case 4:
                        img4.setBackgroundResource(R.drawable.a2ar);
                        img2.setBackgroundResource(R.drawable.a2a1);
                        img1.setBackgroundResource(R.drawable.a2a2);
                        img3.setBackgroundResource(R.drawable.a2a3);
                        break;
                }
                break;
            case 3:
                switch (answer) {
                    case 1:
                        img1.setBackgroundResource(R.drawable.a3ar);
                        img2.setBackgroundResource(R.drawable.a3a1);
                        img3.setBackgroundResource(R.drawable.a3a2);
                        img4.setBackgroundResource(R.drawable.a3a3);
                        break;
                    case 2:
                        img2.setBackgroundResource(R.drawable.a3ar);
                        img1.setBackgroundResource(R.drawable.a3a1);
                        img3.setBackgroundResource(R.drawable.a3a2);
                        img4.setBackgroundResource(R.drawable.a3a3);
                        break;
                    case 3:
                        img3.setBackgroundResource(R.drawable.a3ar);
                        img2.setBackgroundResource(R.drawable.a3a1);
                        img1.setBackgroundResource(R.drawable.a3a2);
                        img4.setBackgroundResource(R.drawable.a3a3);
                        break;
                    case 4:
                        img4.setBackgroundResource(R.drawable.a3ar);
                        img2.setBackgroundResource(R.drawable.a3a1);
                        img1.setBackgroundResource(R.drawable.a3a2);
                        img3.setBackgroundResource(R.drawable.a3a3);
                        break;
                }
                break;
            case 4:
                switch (answer) {
                    case 1:
                        img1.setBackgroundResource(R.drawable.a4ar);
                        img2.setBackgroundResource(R.drawable.a4a1);
                        img3.setBackgroundResource(R.drawable.a4a2);
                        img4.setBackgroundResource(R.drawable.a4a3);
                        break;
                    case 2:
                        img2.setBackgroundResource(R.drawable.a4ar);
                        img1.setBackgroundResource(R.drawable.a4a1);
                        img3.setBackgroundResource(R.drawable.a4a2);
                        img4.setBackgroundResource(R.drawable.a4a3);
                        break;
                    case 3:
                        img3.setBackgroundResource(R.drawable.a4ar);
                        img2.setBackgroundResource(R.drawable.a4a1);
                        img1.setBackgroundResource(R.drawable.a4a2);
                        img4.setBackgroundResource(R.drawable.a4a3);
                        break;
                    case 4:
                        img4.setBackgroundResource(R.drawable.a4ar);
                        img2.setBackgroundResource(R.drawable.a4a1);
                        img1.setBackgroundResource(R.drawable.a4a2);
                        img3.setBackgroundResource(R.drawable.a4a3);
                        break;
                }
                break;
            case 5:
                switch (answer) {
                    case 1:
                        img1.setBackgroundResource(R.drawable.a5ar);
                        img2.setBackgroundResource(R.drawable.a5a1);
                        img3.setBackgroundResource(R.drawable.a5a2);
                        img4.setBackgroundResource(R.drawable.a5a3);
                        break;
                    case 2:
                        img2.setBackgroundResource(R.drawable.a5ar);
                        img1.setBackgroundResource(R.drawable.a5a1);
                        img3.setBackgroundResource(R.drawable.a5a2);
                        img4.setBackgroundResource(R.drawable.a5a3);
                        break;
                    case 3:
                        img3.setBackgroundResource(R.drawable.a5ar);
                        img2.setBackgroundResource(R.drawable.a5a1);
                        img1.setBackgroundResource(R.drawable.a5a2);
                        img4.setBackgroundResource(R.drawable.a5a3);
                        break;
                    case 4:
                        img4.setBackgroundResource(R.drawable.a5ar);
                        img2.setBackgroundResource(R.drawable.a5a1);
                        img1.setBackgroundResource(R.drawable.a5a2);
                        img3.setBackgroundResource(R.drawable.a5a3);
                        break;
                }
                break;
            case 6:
                switch (answer) {
                    case 1:
                        img1.setBackgroundResource(R.drawable.a6ar);
                        img2.setBackgroundResource(R.drawable.a6a1);
                        img3.setBackgroundResource(R.drawable.a6a2);
                        img4.setBackgroundResource(R.drawable.a6a3);
                        break;
                    case 2:
                        img2.setBackgroundResource(R.drawable.a6ar);
                        img1.setBackgroundResource(R.drawable.a6a1);
                        img3.setBackgroundResource(R.drawable.a6a2);
                        img4.setBackgroundResource(R.drawable.a6a3);
                        break;
                    case 3:
                        img3.setBackgroundResource(R.drawable.a6ar);
                        img2.setBackgroundResource(R.drawable.a6a1);
                        img1.setBackgroundResource(R.drawable.a6a2);
                        img4.setBackgroundResource(R.drawable.a6a3);
                        break;
                    case 4:
                        img4.setBackgroundResource(R.drawable.a6ar);
                        img2.setBackgroundResource(R.drawable.a6a1);
                        img1.setBackgroundResource(R.drawable.a6a2);
                        img3.setBackgroundResource(R.drawable.a6a3);
                        break;
                }
                break;
            case 7:
                switch (answer) {
                    case 1:
                        img1.setBackgroundResource(R.drawable.a7ar);
                        img2.setBackgroundResource(R.drawable.a7a1);
                        img3.setBackgroundResource(R.drawable.a7a2);
                        img4.setBackgroundResource(R.drawable.a7a3);
                        break;
                    case 2:
                        img2.setBackgroundResource(R.drawable.a7ar);
                        img1.setBackgroundResource(R.drawable.a7a1);
                        img3.setBackgroundResource(R.drawable.a7a2);
                        img4.setBackgroundResource(R.drawable.a7a3);
                        break;
                    case 3:
                        img3.setBackgroundResource(R.drawable.a7ar);
                        img2.setBackgroundResource(R.drawable.a7a1);
                        img1.setBackgroundResource(R.drawable.a7a2);
                        img4.setBackgroundResource(R.drawable.a7a3);
                        break;
                    case 4:
                        img4.setBackgroundResource(R.drawable.a7ar);
                        img2.setBackgroundResource(R.drawable.a7a1);
                        img1.setBackgroundResource(R.drawable.a7a2);
                        img3.setBackgroundResource(R.drawable.a7a3);
                        break;
                }
                break;
            // Any song number outside 1 to 7 throws; the answer handlers treat this as the end of
            // the game.
            default:
                throw new Exception("SE ACABO LA MUSICA");
        }
    }

    /**
     * Called over and over from Hilo's background thread; it needs player to be set, which
     * onCreate does before starting Hilo.
     */
    public boolean estaSonando() {
        return player.isPlaying();
    }

    /**
     * Sets all four buttons together. onCreate passes false, and Hilo passes the opposite of
     * estaSonando from the UI thread.
     */
    public void habilitarBotones(boolean flag) {
        img1.setEnabled(flag);
        img2.setEnabled(flag);
        img3.setEnabled(flag);
        img4.setEnabled(flag);
    }

    /**
     * Replays the current clip only when nothing is playing, so taps during playback have no
     * effect; the replay disables the buttons again through Hilo.
     */
    public void restart(View view)
    {
        if(!player.isPlaying())
           reproducirCancion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops Hilo, so that the next game screen's Hilo can start, and the sounds. player is
        // only stopped, as Hilo may still poll it once; a released player would throw.
        hilo.cancel(false);
        player.stop();
        wrongPlayer.release();
    }

}
