/*
 * Plays two alert sounds, one for new orders and one for missed orders, through a process-wide
 * singleton with a lazily created pair of MediaPlayers, so that only one sound plays at a time. A
 * request that arrives while either sound plays is recorded in its pending list. When a sound
 * finishes, onCompletion plays the other sound if that one has anything pending.
 */
package com.obrovel.driver.manager;

import android.content.Context;
import android.media.MediaPlayer;

import com.obrovel.driver.R;

import java.util.LinkedList;
import java.util.List;

public class PushMsgManager implements MediaPlayer.OnCompletionListener {
    private static final int AUDIO_NEW_ORDER = R.raw.neworder;
    private static final int AUDIO_MISS_ORDER = R.raw.missorder;
    private static volatile PushMsgManager singleton;

    private MediaPlayer newOrderPlayer, missOrderPlayer;
    /**
     * Pending markers whose values are never read; only emptiness matters. A finishing sound
     * clears its own list, so alerts of the same kind that arrive while it plays are not replayed.
     */
    private List<Integer> newOrderMsgList = new LinkedList<>();
    private List<Integer> missOrderMsgList = new LinkedList<>();

    private PushMsgManager(){

    }

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static PushMsgManager getInstance() {
        if (singleton == null) {
            synchronized (PushMsgManager.class) {
                if (singleton == null) {
                    singleton = new PushMsgManager();
                }
            }
        }
        return singleton;
    }

    public void addNewOrderMsg(Context context){
        judgeMediaPlayerInit(context);
        if (!newOrderPlayer.isPlaying() && !missOrderPlayer.isPlaying()){
            newOrderPlayer.start();
        } else {
            newOrderMsgList.add(0);
        }
    }

    public void addMissOrderMsg(Context context){
        judgeMediaPlayerInit(context);
        if (!newOrderPlayer.isPlaying() && !missOrderPlayer.isPlaying()){
            missOrderPlayer.start();
        } else {
            missOrderMsgList.add(0);
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (player == newOrderPlayer) {
            newOrderMsgList.clear();
            if (missOrderMsgList.size() > 0){
                missOrderPlayer.start();
            }
        }else if (player == missOrderPlayer){
            missOrderMsgList.clear();
            if (newOrderMsgList.size() > 0) {
                newOrderPlayer.start();
            }
        }
    }

    /**
     * Both players are built from the first context passed in; later contexts are not used.
     */
    private void judgeMediaPlayerInit(Context context){
        if (newOrderPlayer == null){
            newOrderPlayer = MediaPlayer.create(context, AUDIO_NEW_ORDER);
            newOrderPlayer.setOnCompletionListener(this);
        }
        if (missOrderPlayer == null){
            missOrderPlayer = MediaPlayer.create(context, AUDIO_MISS_ORDER);
            missOrderPlayer.setOnCompletionListener(this);
        }
    }
}
