/*
 * Finds MP3 files in the downloads folder and in an app music folder on external storage, and
 * picks file names for new downloads in the music folder. The music folder's name depends on the
 * build flavor and is fixed when the class loads. Listing keeps the non-empty .mp3 files from both
 * folders. Loading sorts them newest first and builds a SongModel for each, with its title and its
 * duration read from metadata. It then hands the list to the main-thread bus from a background
 * thread.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import robust.shared.SongModel;
import robust.shared.StringUtil;

/**
 * Reads from device files.
 */
public final class SongFileRepository {
  public static final String musicDir;
  private static SongFileRepository instance = new SongFileRepository();
  private static final String downloadsDir =
      Environment.getExternalStorageDirectory().getAbsolutePath() +
      "/" + Environment.DIRECTORY_DOWNLOADS;

  static {
    String prefix = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    if (AppUtils.isMarketFlavor()) {
      musicDir = prefix + "JumboMuzik";
    } else {
      musicDir = prefix + "GizmoMuzik";
    }
  }

  private SongFileRepository() {
  }

  public static SongFileRepository getInstance() {
    return instance;
  }

  public String uniqueFilePath(String fileName) {
    // Slashes would create subdirectories, so they are replaced with dashes.
    fileName = fileName.replace("/", "-");
    ensureDirectories();
    File[] files = listSongFiles();
    int duplicationCount = 0;
    for (File file : files) {
      // Counts every listed file, in either folder, whose name contains the base name. For
      // example, with song.mp3 and song-1.mp3 present, the name song gives song-2.mp3.
      if (file.getName().contains(fileName)) {
        duplicationCount++;
      }
    }

    String newFileName = fileName;
    if (duplicationCount > 0) {
      newFileName += "-" + duplicationCount;
    }

    return musicDir + "/" + newFileName + ".mp3";
  }

  public void loadLocalSongsAsync() {
    // The directories are created on the calling thread, before the background listing starts.
    ensureDirectories();
    new Thread(new Runnable() {
      @Override
      public void run() {
        List<SongModel> songs = new ArrayList<>();
        File[] files = listSongFiles();
        if (files != null) {
          Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
              return compareByDate(o1, o2);
            }

            public int compareByDate(File o1, File o2) {
              // A later lastModified sorts earlier; equal times compare as equal.
              if (o1.lastModified() < o2.lastModified()) {
                return 1;
              } else if (o1.lastModified() == o2.lastModified()) {
                return 0;
              } else {
                return -1;
              }
            }
          });
          for (File file : files) {
            SongModel model = new SongModel();
            // Every occurrence of .mp3 in the name is removed, not only the suffix.
            model.title = file.getName().replace(".mp3", "");
            // The duration is read from metadata in milliseconds, or is 0 when it can't be read.
            model.duration = readDuration(file.getAbsolutePath());
            model.file = file;
            songs.add(model);
          }
        }
        AsyncResult result = new SongsResult(songs, null);
        MainThreadBus.handOff(instance, result);
      }
    }).start();
  }

  private File[] listSongFiles() {
    // listFiles returns null when the folder is missing or unreadable, and concatFiles receives
    // that null as it is.
    File[] downloadsFiles = new File(downloadsDir).listFiles(new FileFilter() {
      @Override
      public boolean accept(File file) {
        // Zero-length files are skipped, and the suffix check is case-sensitive.
        return file.getName().endsWith(".mp3") && file.length() > 0;
      }
    });

    File[] musicFiles = new File(musicDir).listFiles(new FileFilter() {
      @Override
      public boolean accept(File file) {
        return file.getName().endsWith(".mp3") && file.length() > 0;
      }
    });

    return AppUtils.concatFiles(downloadsFiles, musicFiles);
  }

  /**
   * Returns the file's duration in milliseconds from its metadata. It returns 0 for a null or
   * empty path, a missing file, missing duration metadata, or any failure while reading.
   */
  public long readDuration(String filePath) {
    if (StringUtil.isNullOrEmpty(filePath)) {
      return 0;
    }

    File file = new File(filePath);
    if (!file.exists()) {
      return 0;
    }

    long milliseconds = 0;
    MediaMetadataRetriever mediaMetadataRetriever = null;
    try {
      mediaMetadataRetriever = new MediaMetadataRetriever();
      mediaMetadataRetriever.setDataSource(filePath);
      String durationStr = mediaMetadataRetriever.extractMetadata(
          android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
      if (durationStr != null) {
        milliseconds = Long.parseLong(durationStr);
      }
    } catch (Exception ex) {
      milliseconds = 0;
      AppUtils.logError(ex);
    } finally {
      // The retriever is released even after a failure; an error during release is only logged,
      // and the duration is kept.
      try {
        if (mediaMetadataRetriever != null) {
          mediaMetadataRetriever.release();
        }
      } catch (Exception ex) {
        AppUtils.logError(ex);
      }
    }

    return milliseconds;
  }

  private void ensureDirectories() {
    // Each folder is created, with its parents, when it is missing; the result of mkdirs is not
    // checked.
    AppUtils.runSafely(new Runnable() {
      @Override
      public void run() {
        if (!new File(downloadsDir).exists()) {
          new File(downloadsDir).mkdirs();
        }

        if (!new File(musicDir).exists()) {
          new File(musicDir).mkdirs();
        }
      }
    });
  }
}
