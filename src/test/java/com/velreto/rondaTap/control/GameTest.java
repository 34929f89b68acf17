/*
 * Base class for the game tests: it drives the activities through Robolectric, records every
 * MediaPlayer shadow created, and gives every media source a length of TRACK_MS. Helpers read the
 * Reproductor from SongActivity's Intent to find the right answer and map answer numbers 1 to 4
 * onto the four image buttons. waitForButtons advances the main looper's clock and sleeps briefly,
 * while the PacedPlayer shadow keeps main-thread isPlaying checks moving the clock so a track can
 * end.
 */
package com.velreto.rondaTap.control;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageButton;

import com.velreto.rondaTap.R;
import com.velreto.rondaTap.modelo.Reproductor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the game as a user does: MainActivity's btn starts SongActivity. Each SongActivity a test
 * opens is destroyed after it, as Android does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.PacedPlayer.class)
public abstract class GameTest {

    /**
     * Track length in ms for every source; waitForButtons idles the looper by this much per step,
     * and a position at or past it marks a track as done.
     */
    static final int TRACK_MS = 200;

    /**
     * Host set-up: isPlaying() off the main thread takes about 1 ms, as the media service would;
     * on the main thread it moves the clock on 1 ms and is false once the track has ended.
     */
    @Implements(MediaPlayer.class)
    public static class PacedPlayer extends ShadowMediaPlayer {
        @Implementation
        protected boolean isPlaying() {
            // Off the main thread, the 1 ms sleep keeps a polling loop from spinning, and the
            // shadow's own state is returned unchanged.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else if (super.isPlaying()) {
                // Each main-thread check moves the clock on 1 ms and reports false once the
                // position reaches the duration, so a 200 ms track reads false after about 200
                // checks even before the shadow leaves its playing state.
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                return getCurrentPositionRaw() < getDuration();
            }
            // Reached off the main thread, or on it when the shadow is not playing.
            return super.isPlaying();
        }
    }

    /**
     * Filled by the create listener in creation order, which made and last rely on for "oldest
     * first" and "newest".
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Controllers of every SongActivity a test opened, so destroySongs can run each one through
     * pause, stop and destroy.
     */
    private final List<ActivityController<SongActivity>> songs = new ArrayList<>();

    @Before
    public void setUpMedia() {
        // Every data source reports a duration of TRACK_MS and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // Registered before each test, so players holds only the shadows made during that test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void destroySongs() {
        for (ActivityController<SongActivity> song : songs)
            song.pause().stop().destroy();
        songs.clear();
    }

    /** Taps MainActivity's start text and returns the Intent it starts. */
    static Intent tapStart(MainActivity main) {
        assertTrue(main.findViewById(R.id.text_inicio).performClick());
        // Returns the Intent that main started; Robolectric does not launch it, so the caller must
        // open it.
        return shadowOf(main).getNextStartedActivity();
    }

    SongActivity open(Intent intent) {
        ActivityController<SongActivity> song = Robolectric.buildActivity(SongActivity.class, intent);
        songs.add(song);
        return song.setup().get();
    }

    SongActivity newGame() {
        return open(tapStart(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    static Reproductor repro(SongActivity song) {
        // The extra is read under the key "repro"; a missing extra gives null here.
        return (Reproductor) song.getIntent().getSerializableExtra("repro");
    }

    static int answer(SongActivity song) {
        Reproductor r = repro(song);
        // Looks up the current track of song 0: with darPistaActual 2 it returns
        // getPistas().get(2).getRespuesta(), a number from 1 to 4.
        return r.darCancion(0).getPistas().get(r.darCancion(0).darPistaActual()).getRespuesta();
    }

    static ImageButton button(SongActivity song, int number) {
        int[] ids = {R.id.img1, R.id.img2, R.id.img3, R.id.img4};
        // Answer numbers are 1-based: 3 selects img3 through ids[2], and 0 or 5 would throw
        // ArrayIndexOutOfBoundsException.
        return song.findViewById(ids[number - 1]);
    }

    static int picture(SongActivity song, int number) {
        return shadowOf(button(song, number).getBackground()).getCreatedFromResId();
    }

    static boolean buttonsEnabled(SongActivity song) {
        // Starts true and is ANDed with each button, so a single disabled button makes the result
        // false.
        boolean all = true;
        for (int n = 1; n <= 4; n++)
            all &= button(song, n).isEnabled();
        return all;
    }

    /** Lets the track end and Hilo poll again, until the buttons come on. */
    static void waitForButtons(SongActivity song) throws InterruptedException {
        // Up to 100 steps of 200 ms of looper time, each followed by a real 10 ms sleep so that
        // work on other threads can run; if the buttons are still off after about 20 s of looper
        // time, the assert fails.
        for (int i = 0; i < 100 && !buttonsEnabled(song); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRACK_MS));
            Thread.sleep(10);
        }
        assertTrue(buttonsEnabled(song));
    }

    /** The players made from one raw resource, oldest first. */
    List<ShadowMediaPlayer> made(int rawId) {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        for (ShadowMediaPlayer player : players)
            if (player.getSourceResId() == rawId)
                made.add(player);
        return made;
    }

    ShadowMediaPlayer last(int rawId) {
        List<ShadowMediaPlayer> made = made(rawId);
        // Throws IndexOutOfBoundsException when nothing was made from rawId, since the index would
        // be -1.
        return made.get(made.size() - 1);
    }
}
