/*
 * Wraps an IM video message, either one received or a new one built from a local video path, an
 * optional cover path and a duration. It is shown as the fixed summary text.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

/**
 * A video message: the video, its cover picture and its length in seconds.
 */
public class VideoMessage extends ChatMessageItem {

    public VideoMessage(TIMMessage message) {
        super(message);
    }

    public VideoMessage(String videoPath) {
        // No cover and a duration of 0.
        this(videoPath, null, 0);
    }

    public VideoMessage(String videoPath, String coverPath, long duration) {
        super(new TIMMessage());
        TIMVideoElem elem = new TIMVideoElem();
        elem.setPath(videoPath);
        elem.setSnapshotPath(coverPath);
        elem.setDuration(duration);
        // Adds the element to the new TIMMessage passed to the super constructor.
        message.addElement(elem);
    }

    @Override
    protected View getContentView(Context context) {
        return textView(context, getSummary());
    }

    @Override
    public String getSummary() {
        return "[视频]";
    }
}
