/*
 * Plays whole games through the real activities and checks how one ends. The seventh right answer
 * must leave the last track played out, finish SongActivity and start FinalActivity, even when the
 * interstitial was never loaded. A third test taps FinalActivity's again view and checks that
 * MainActivity then opens a fresh game with its own Reproductor. Each step reads the next started
 * Intent from the application's shadow, so the calls must follow the order in which the activities
 * launch.
 */
package com.velreto.rondaTap.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;
import com.velreto.rondaTap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class EndOfGameTest extends GameTest {

    /** Answers the seven tracks that have pictures; the seventh right answer ends the game. */
    static void playToTheEnd(SongActivity song) throws InterruptedException {
        // The count is 7, not the 8 tracks a song holds: the first test checks that after the
        // seventh right tap the eighth track, a8, plays to its end.
        for (int track = 0; track < 7; track++) {
            waitForButtons(song);
            button(song, answer(song)).performClick();
        }
    }

    /**
     * Removes and returns the oldest started Intent not yet read, so successive calls give
     * launches in order; it gives null when nothing new was started.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void seventhRightAnswerPlaysTheLastTrackThenTheAdThenTheFinalScreen() throws InterruptedException {
        SongActivity song = newGame();

        playToTheEnd(song);

        ShadowMediaPlayer a8 = last(R.raw.a8);
        // A position at or past TRACK_MS (200 ms) means a8 ran to its end and did not merely
        // start.
        assertTrue(a8.getCurrentPositionRaw() >= TRACK_MS);
        assertTrue(song.isFinishing());
        assertEquals(FinalActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anAdNotLoadedYetStillLeadsToTheFinalScreen() throws InterruptedException {
        SongActivity song = newGame();
        // Replaces the activity's ad with one on which loadAd was never called, so isLoaded stays
        // false when the game ends.
        ReflectionHelpers.setField(song, "mInterstitialAd", new InterstitialAd(song));

        playToTheEnd(song);

        assertTrue(song.isFinishing());
        assertEquals(FinalActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void playAgainOpensANewGameThatPlaysLikeTheFirst() throws InterruptedException {
        SongActivity first = newGame();
        playToTheEnd(first);
        FinalActivity fin = Robolectric.buildActivity(FinalActivity.class, nextStarted()).setup().get();

        assertTrue(fin.findViewById(R.id.again).performClick());

        assertTrue(fin.isFinishing());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // destroySongs also clears the list, so the @After call later destroys only the second
        // game's activity and never the first one twice.
        destroySongs();
        SongActivity second = open(tapStart(Robolectric.buildActivity(MainActivity.class, main).setup().get()));
        // Distinct Reproductor objects show that the second game got its player from its own
        // Intent and not from the first game's.
        assertNotSame(repro(first), repro(second));
        waitForButtons(second);
        button(second, answer(second)).performClick();
        // After one right tap the second game shows track 2's right picture, so it began again at
        // track 0 and not where the first game stopped.
        assertEquals(R.drawable.a2ar, picture(second, answer(second)));
    }
}
