/*
 * A MediaPlayer that reports its current position, in milliseconds, to an optional listener every
 * 200 ms while it is playing. The report comes from a timer task.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressMediaPlayer extends MediaPlayer {
  private ProgressListener progressListener;
  private Timer progressTimer;

  public void setProgressListener(ProgressListener progressListener) {
    this.progressListener = progressListener;
  }

  @Override
  public void start() throws IllegalStateException {
    super.start();
    startProgressTimer();
  }

  @Override
  public void pause() throws IllegalStateException {
    stopProgressTimer();
    super.pause();
  }

  @Override
  public void release() {
    stopProgressTimer();
    super.release();
  }

  private void startProgressTimer() {
    // Each start replaces the Timer, cancelling the last one; pause and release cancel it.
    stopProgressTimer();
    progressTimer = new Timer();
    progressTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        try {
          // Ticks while the player is paused or no listener is set do nothing, but the timer keeps
          // running.
          if (!isPlaying() || progressListener == null) {
            return;
          }

          // The callback runs on the timer's background thread, not on the main thread.
          progressListener.onProgress(getCurrentPosition());
        } catch (Exception e) {
          // Catching the exception here stops one failed tick from killing the timer thread and
          // all later ticks.
          AppUtils.logError(e);
        }
      }
    }, 200, 200);
  }

  private void stopProgressTimer() {
    if (progressTimer != null) {
      progressTimer.cancel();
      progressTimer = null;
    }
  }

  public interface ProgressListener {
    void onProgress(int currentPosition);
  }
}
