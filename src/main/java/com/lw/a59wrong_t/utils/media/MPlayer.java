/*
 * Plays one audio source by path with a blocking prepare, logging progress, and frees the
 * underlying MediaPlayer on stop.
 */
package com.lw.a59wrong_t.utils.media;

import android.media.MediaPlayer;

import com.lw.a59wrong_t.utils.log.L;

public class MPlayer {
    MediaPlayer player;
    private String path;

    public MPlayer() {
        // The field is always null at this point, so each instance creates its own MediaPlayer.
        if (player == null) {
            player = new MediaPlayer();
        }
    }
    public String  getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    /**
     * Prepares synchronously on the calling thread. Returns false and logs if setting the source,
     * preparing or starting throws.
     */
    public boolean start() {
        try {
            player.setDataSource(path);
            L.e("=========start=" + path);
            player.prepare();
            player.start();
            L.e("=========start=播放");
            return true;//播放成功
        } catch (Exception e) {
            L.e("=====Exception=" + e);
            L.e("prepare() failed");
            return false;//播放失败
        }
    }

    public boolean stop() {
        if (player == null) {
            return false;
        }
        player.stop();
        player.release();
        // After release the player is cleared, so getDuration then returns 0 and isPlaying returns
        // false.
        player = null;
        return false;
    }

    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        L.e("===========isPlaying=" + player.isPlaying());
        return player.isPlaying();
    }
}
