/*
 * Checks a single round of SongActivity. The track sound plays and the pictures are placed by the
 * track's answer, and the buttons stay off until the track ends. A right tap moves to the next
 * track, a wrong tap buzzes only once and changes nothing, and replay does nothing until the track
 * has ended.
 */
package com.velreto.rondaTap.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velreto.rondaTap.R;
import com.velreto.rondaTap.modelo.Reproductor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SongActivityTest extends GameTest {

    @Test
    public void roundPlaysTheTrackAndShowsItsPictures() {
        Intent intent = tapStart(Robolectric.buildActivity(MainActivity.class).setup().get());
        ((Reproductor) intent.getSerializableExtra("repro")).darCancion(0).getPistas().get(0).setRespuesta(3);
        SongActivity song = open(intent);

        // Exactly one player is made for a1 when the round opens.
        assertEquals(1, made(R.raw.a1).size());
        assertTrue(last(R.raw.a1).isReallyPlaying());
        assertEquals(R.drawable.a1ar, picture(song, 3));
        assertEquals(R.drawable.a1a1, picture(song, 2));
        assertEquals(R.drawable.a1a2, picture(song, 1));
        assertEquals(R.drawable.a1a3, picture(song, 4));
        assertFalse(buttonsEnabled(song));
    }

    @Test
    public void buttonsComeOnOnceTheTrackHasEnded() throws InterruptedException {
        SongActivity song = newGame();
        assertFalse(buttonsEnabled(song));

        waitForButtons(song);
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, last(R.raw.a1).getState());
    }

    @Test
    public void rightTapMovesToTheNextTrack() throws InterruptedException {
        SongActivity song = newGame();
        waitForButtons(song);

        assertTrue(button(song, answer(song)).performClick());

        assertEquals(1, repro(song).darCancion(0).darPistaActual());
        assertEquals(R.drawable.a2ar, picture(song, answer(song)));
        assertTrue(last(R.raw.a2).isReallyPlaying());
    }

    @Test
    public void wrongTapBuzzesOnceAndTheRoundStays() throws InterruptedException {
        SongActivity song = newGame();
        waitForButtons(song);
        // Picks the next button, wrapping from 4 to 1: answer 2 gives 3, answer 4 gives 1, and the
        // result is never the answer itself.
        int wrong = answer(song) % 4 + 1;

        assertTrue(button(song, wrong).performClick());
        assertTrue(last(R.raw.wrong).isReallyPlaying());
        // A second wrong tap must make no new buzz player, so made(wrong) stays at 1.
        button(song, wrong).performClick();

        assertEquals(1, made(R.raw.wrong).size());
        assertEquals(0, repro(song).darCancion(0).darPistaActual());
        assertEquals(R.drawable.a1ar, picture(song, answer(song)));
    }

    @Test
    public void replayWaitsForTheTrackToEnd() throws InterruptedException {
        SongActivity song = newGame();

        // Tapped while a1 is still playing, so no second a1 player may be made.
        song.findViewById(R.id.repetir).performClick();
        assertEquals(1, made(R.raw.a1).size());

        waitForButtons(song);
        song.findViewById(R.id.repetir).performClick();
        // Once the track has ended, replay makes a second a1 player that plays.
        assertEquals(2, made(R.raw.a1).size());
        assertTrue(last(R.raw.a1).isReallyPlaying());
    }
}
