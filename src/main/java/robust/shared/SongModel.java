/*
 * Song record shared by lists, sources and intents; it formats its length as mm:ss and bases
 * identity on id, title and file.
 */
package robust.shared;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

/**
 * One song: a search or popular result (id and title), or a local file. Equality ignores the
 * playback flags, so a copy that went through an Intent still finds its row.
 */
public class SongModel implements Serializable {
    public String id;
    public String title;
    public File file;
    public long duration;
    public boolean isPreview;
    public boolean isComingFromShare;
    public boolean isPlaying;

    public String getFormattedDuration() {
        return getFormattedDuration(duration);
    }

    public static String getFormattedDuration(long milliseconds) {
        // Integer division drops partial seconds: 125999 ms gives 125 s, printed as 02:05.
        long seconds = milliseconds / 1000;
        // Locale.US keeps the digits Western on every device; minutes are not wrapped into hours,
        // so 3725 s shows as 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SongModel)) return false;
        SongModel other = (SongModel) o;
        // Arrays.equals compares element by element and handles nulls, so two songs with null ids
        // still match when title and file agree.
        return Arrays.equals(new Object[]{id, title, file}, new Object[]{other.id, other.title, other.file});
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps HashSet and HashMap
        // lookups consistent.
        return Arrays.hashCode(new Object[]{id, title, file});
    }

    @Override
    public String toString() {
        return title;
    }
}
