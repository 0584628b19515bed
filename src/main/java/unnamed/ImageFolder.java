/*
 * Groups ImageItem objects under a name and tracks the newest dateAdded among them, so folders can
 * be ordered newest first. Images go into a LinkedList created on the first add, and the cover is
 * whichever image was added first.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class ImageFolder implements Serializable, Comparable {

    private String name;
    private List<ImageItem> images;
    private long latestTime;

    ImageFolder() {
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Any argument that is not an ImageFolder throws ClassCastException.
        return compareByDate((ImageFolder) o);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public String getCoverPath() {
        return ObjectUtils.isEmpty(images) ? null : images.get(0).getPath();
    }

    public void addImage(ImageItem image) {
        if (images == null) {
            images = new LinkedList<>();
        }
        images.add(image);
        // latestTime starts at 0 and only rises, so it ends as the largest dateAdded of all images
        // added.
        if (image.getDateAdded() > latestTime) {
            latestTime = image.getDateAdded();
        }
    }


    /**
     * Reverses natural order so Collections.sort puts newer folders first; e.g. this folder at 200
     * and the other at 100 returns -1.
     */
    public int compareByDate(@NonNull ImageFolder o) {
        final long oTime = o.getLatestTime();
        final long myTime = getLatestTime();
        return oTime < myTime ? -1 : (oTime == myTime ? 0 : 1);
    }

}
