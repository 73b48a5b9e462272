package app.media.selection;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.List;

import source.TrackGroup;

import util.AppUtils;

import loading.BlockChecker;
import loading.BrowserWebView;

public abstract class BaseTrackSelection implements RuleEngine {

  protected final TrackGroup trackGroup;
  protected final int trackCount;
  protected final int[] formatSupport;

  private final int reason;
  private final source.Format[] formats;
  private final long[] excludeUntilMs;

  // Lazily initialized hashcode.
  private int cachedHashCode;

  /**
   * @param trackGroup The {@link TrackGroup}. Must not be null.
   * @param tracks The indices of the tracks in the track group. Must not be empty. May be in any
   *     order.
   */
  public BaseTrackSelection(TrackGroup trackGroup, int... tracks) {
    this(trackGroup, tracks, 0);
  }

  /**
   * @param trackGroup The {@link TrackGroup}. Must not be null.
   * @param tracks The indices of the selected tracks in the track group. Must not be empty. May be
   *     in any order.
   * @param reason A reason for the track selection.
   */
  public BaseTrackSelection(TrackGroup trackGroup, int[] tracks, int reason) {
    util.Preconditions.checkArgument(tracks.length > 0);
    this.reason = reason;
    this.trackGroup = util.Preconditions.checkNotNull(trackGroup);
    this.trackCount = tracks.length;
    // Set the formats, sorted in order of decreasing bandwidth.
    formats = new source.Format[trackCount];
    for (int i = 0; i < tracks.length; i++) {
      formats[i] = trackGroup.getFormat(tracks[i]);
    }
    Arrays.sort(formats, (a, b) -> compareBitrateDescending(a, b));
    // Set the format indices in the same order.
    formatSupport = new int[trackCount];
    for (int i = 0; i < trackCount; i++) {
      formatSupport[i] = trackGroup.indexOf(formats[i]);
    }
    excludeUntilMs = new long[trackCount];
  }

  @Override
  public void onEnabled() {}

  @Override
  public void onPlayWhenReadyChanged(boolean playWhenReady) {
    RuleEngineDefaults.onPlayWhenReadyChanged(this, playWhenReady);
  }

  @Override
  public void onPlaybackSpeedChanged(float playbackSpeed) {}

  @Override
  public void onPlaybackStarted() {
    RuleEngineDefaults.onPlaybackStarted(this);
  }

  @Override
  public void onReset() {}

  @Override
  public boolean shouldCancelLoad(long playbackPositionUs, BrowserWebView loadingChunk, List downloadQueue) {
    return RuleEngineDefaults.shouldCancelLoad(this, playbackPositionUs, loadingChunk, downloadQueue);
  }

  @Override
  public final int length() {
    return formatSupport.length;
  }

  @Override
  public final source.Format getFormat(int index) {
    return formats[index];
  }

  @Override
  public final int getFormatSupport(int index) {
    return formatSupport[index];
  }

  @Override
  public final TrackGroup getTrackGroup() {
    return trackGroup;
  }

  public final int indexOf(source.Format format) {
    for (int i = 0; i < trackCount; i++) {
      if (formats[i] == format) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final int indexOfFormatSupport(int indexInTrackGroup) {
    for (int i = 0; i < trackCount; i++) {
      if (formatSupport[i] == indexInTrackGroup) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final source.Format getSelectedFormat() {
    return formats[getSelectedIndex()];
  }

  @Override
  public final int getSelectedFormatSupport() {
    return formatSupport[getSelectedIndex()];
  }

  @Override
  public int evaluateQueueSize(long playbackPositionUs, List<? extends BlockChecker> queue) {
    return queue.size();
  }

  @Override
  public boolean blacklist(int index, long exclusionDurationMs) {
    long nowMs = SystemClock.elapsedRealtime();
    boolean excluded = isBlacklisted(index, nowMs);
    // Only exclude the track if at least one other track is still available.
    for (int i = 0; i < trackCount && !excluded; i++) {
      excluded = i != index && !isBlacklisted(i, nowMs);
    }
    if (!excluded) {
      return false;
    }
    excludeUntilMs[index] = Math.max(excludeUntilMs[index], AppUtils.addWithOverflowDefault(nowMs, exclusionDurationMs, Long.MAX_VALUE));
    return true;
  }

  @Override
  public boolean isBlacklisted(int index, long nowMs) {
    return excludeUntilMs[index] > nowMs;
  }

  @Override
  public int hashCode() {
    if (cachedHashCode == 0) {
      int result = System.identityHashCode(trackGroup);
      result = 31 * result + Arrays.hashCode(formatSupport);
      cachedHashCode = result;
    }
    return cachedHashCode;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    BaseTrackSelection other = (BaseTrackSelection) obj;
    return trackGroup.equals(other.trackGroup) && Arrays.equals(formatSupport, other.formatSupport);
  }


  private static int compareBitrateDescending(source.Format formatA, source.Format formatB) {
    return formatB.bitrate - formatA.bitrate;
  }

  @Override
  public void onPositionDiscontinuity() {
    RuleEngineDefaults.onPositionDiscontinuity(this);
  }
}
