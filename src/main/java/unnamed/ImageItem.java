/*
 * Holds one media entry's path, date and media type; equality and hashing follow the path, and
 * ordering is newest first by dateAdded.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

public class ImageItem implements Serializable, Comparable {

    private long dateAdded;
    private String path;
    private int mediaType;

    @Override
    public int compareTo(@NonNull Object o) {
        // Any argument that is not an ImageItem throws ClassCastException.
        return compareByDate((ImageItem) o);
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int t) {
        this.mediaType = t;
    }

    @Override
    public int hashCode() {
        // Hashing by path keeps items that equals treats as the same in the same hash bucket.
        return path != null ? path.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem ? TextUtils.equals(path, ((ImageItem) o).path) : false;
    }

    /**
     * Same newest-first order as ImageFolder: a later dateAdded sorts earlier, e.g. this item at
     * 300 against one at 100 returns -1.
     */
    public int compareByDate(@NonNull ImageItem o) {
        final long oTime = o.getDateAdded();
        final long myTime = getDateAdded();

        return oTime < myTime ? -1 : (oTime == myTime ? 0 : 1);
    }
}
