/*
 * Plays the bundled newtask sound for a push payload passed as a JSON string extra. onStart takes
 * the first non-null intent of each service instance, sets the music stream volume to index 100,
 * parses the payload and stores its task_id in private preferences. triggerSound then plays once
 * for titles other than neworder. For neworder it repeats 5 seconds after each completion, up to
 * five plays, while the stored task id stays non-empty. The service stops itself when it finishes,
 * on empty or unparseable input and on playback errors, and onDestroy clears the stored task id.
 */
package com.obrovel.driver.business.model.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.zhimadj.utils.Jackson;
import com.obrovel.driver.business.model.entities.PushData;
import com.obrovel.driver.constant.StateConstant;

public class SoundService extends Service {
    public static final String EXTRA_SOUND_SERVICE_MSG = "extra_sound_serivce_msg";
    /**
     * Limit for neworder repeats; playCount reaches it when the fifth play starts.
     */
    private static final int MAX_PLAY_COUNT = 5;
    private int playCount;
    private IBinder mBinder;
    private MediaPlayer mMedia;
    private Handler handler;
    private boolean isPlaying = false;
    /**
     * Set in onStart. Its PLAY_SOUND_TASK_MSG entry holds the task id that keeps the neworder loop
     * going, and clearing it ends the loop at its next check.
     */
    private SharedPreferences config;


    public SoundService() {
        mBinder = new SoundBinder();
        playCount = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        mMedia = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        // config is only set once onStart received an intent
        if (config != null) {
            // Clearing here keeps a later instance from finding this instance's task id and
            // looping on it.
            config.edit().putString(StateConstant.PLAY_SOUND_TASK_MSG, "").commit();
        }
        mMedia.release();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (intent == null) {
            return;
        }

        // isPlaying is only ever set to true, so once an intent has got past the null check, every
        // later start of this instance is ignored; an empty or unreadable message stops the service.
        if (isPlaying) {
            return;
        }

        isPlaying = true;

        config = getSharedPreferences(StateConstant.PLAY_SOUND_TASK_FILE, Context.MODE_PRIVATE);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 100, 0);
        String data = intent.getStringExtra(EXTRA_SOUND_SERVICE_MSG);

        if (TextUtils.isEmpty(data)) {
            stopSelf();
            return;
        }

        PushData push = Jackson.toObject(data, PushData.class);

        if (push == null) {
            stopSelf();
            return;
        }

        // The task id is written only when present, so otherwise any value already stored stays in
        // place.
        String taskID = push.params.get("task_id");
        if (!TextUtils.isEmpty(taskID)) {
            config.edit().putString(StateConstant.PLAY_SOUND_TASK_MSG, taskID).commit();
        }

        if (!TextUtils.isEmpty(push.sound)) {
            triggerSound(push);
        }
    }

    /**
     * The default implementation forwards to onStart, which holds all of the start logic.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Returned from onBind; getService is package-private, so only this package can reach the
     * running instance through it.
     */
    public class SoundBinder extends Binder {
        SoundService getService() {
            return SoundService.this;
        }
    }

    private void triggerSound(final PushData pushMsg) {
        try {
            // Any title other than exactly neworder, null included, plays once and stops the
            // service on completion without touching playCount or the task id.
            if (!"neworder".equals(pushMsg.title)) {
                mMedia.reset();

                mMedia.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        stopSelf();
                    }
                });

                // Both branches play the same raw resource, newtask, addressed through the app's
                // package name.
                Uri uri = Uri.parse("android.resource://com.obrovel.driver/raw/newtask");
                mMedia.setDataSource(this, uri);
                mMedia.prepare();
                mMedia.start();
                return;
            }

            // Each neworder round rereads the stored task id, so clearing it, as onDestroy and the
            // fifth completion do, ends the repeats.
            String taskMsg = config.getString(StateConstant.PLAY_SOUND_TASK_MSG, "");

            if (TextUtils.isEmpty(taskMsg)) {
                stopSelf();
                return;
            }

            // Plays 1 to 5 each increment the count before starting. The completion after play 5
            // sees 5 >= 5, clears the task id and stops, so the sound plays at most five times, 5
            // seconds apart.
            playCount++;

            // reset returns the player to its idle state, which setDataSource needs after the
            // previous round has used it.
            mMedia.reset();
            mMedia.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (playCount >= MAX_PLAY_COUNT) {
                        config.edit().putString(StateConstant.PLAY_SOUND_TASK_MSG, "").commit();
                        stopSelf();
                    } else {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                triggerSound(pushMsg);
                            }
                        }, 5000);
                    }
                }
            });

            Uri uri = Uri.parse("android.resource://com.obrovel.driver/raw/newtask");
            mMedia.setDataSource(this, uri);
            mMedia.prepare();
            mMedia.start();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
            return;
        }
    }
}
