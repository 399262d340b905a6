// Stand-in for ijkplayer's AndroidMediaPlayer: an IMediaPlayer that hands the work to android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Only five kinds of listener reach MediaPlayer here; seek-complete and video-size-changed events,
 * which ijkplayer's AndroidMediaPlayer passes on, are not forwarded.
 */
public class AndroidMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();

    public AndroidMediaPlayer() {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(AndroidMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(AndroidMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(AndroidMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(AndroidMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(AndroidMediaPlayer.this, percent);
            }
        });
    }
}
