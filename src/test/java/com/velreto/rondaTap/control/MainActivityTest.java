/*
 * Checks MainActivity as Android launches it. The manifest's launch Intent must name MainActivity,
 * starting it must raise the music volume and announce this in a toast, and its start text must
 * open SongActivity with a Reproductor extra that holds eight tracks.
 */
package com.velreto.rondaTap.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.velreto.rondaTap.modelo.Reproductor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as Android does: the manifest's launcher activity. */
    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher is any other activity; the same launch Intent is then
        // used to start it.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void launchTurnsTheMusicUpAndSaysSo() {
        MainActivity main = launch();

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // The test expects music stream level 15 after launch, and the activity's volume keys tied
        // to that stream.
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(AudioManager.STREAM_MUSIC, main.getVolumeControlStream());
        assertEquals("SE HA SUBIDO EL VOLUMEN DE SU CELULAR", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startTextOpensTheSongWithItsPlayer() {
        Intent song = GameTest.tapStart(launch());

        assertEquals(SongActivity.class.getName(), song.getComponent().getClassName());
        Reproductor repro = (Reproductor) song.getSerializableExtra("repro");
        assertNotNull(repro);
        // One song of eight tracks, the same count ModeloTest checks on a new Reproductor.
        assertEquals(8, repro.darCancion(0).getPistas().size());
    }
}
