/*
 * Keeps SongActivity's answer buttons in step with its player. doInBackground calls estaSonando
 * repeatedly until cancelled and publishes each result. onProgressUpdate runs on the UI thread and
 * disables the buttons while a clip plays, enabling them otherwise.
 */
package com.velreto.rondaTap.control;

import android.os.AsyncTask;

public class Hilo extends AsyncTask<Void, Boolean, Void> {

    private SongActivity songActivity;

    public Hilo(SongActivity s) {
        songActivity = s;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            if (songActivity.estaSonando())
                publishProgress(true);
            else
                publishProgress(false);

        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Boolean... flag) {
        if (flag[0])
            songActivity.habilitarBotones(false);
        else
            songActivity.habilitarBotones(true);
    }

}
