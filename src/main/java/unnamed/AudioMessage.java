/*
 * Wraps an IM sound message. It either comes from a received TIMMessage or is built from a local
 * recording's path and duration.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * A voice message: a recording and its length in seconds; a tap plays it.
 */
public class AudioMessage extends ChatMessageItem {

    public AudioMessage(TIMMessage message) {
        super(message);
    }

    public AudioMessage(long duration, String path) {
        // Builds a new message with a single sound element, which getContentView later reads at
        // index 0.
        super(new TIMMessage());
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    protected View getContentView(final Context context) {
        // Assumes the first element is the sound element.
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        // The label is the duration followed by a double quote, so 5 shows as 5".
        View view = textView(context, elem.getDuration() + "\"");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the file again on each tap. If the path is missing, a toast appears
                    // and nothing plays.
                    AudioPlayer.getInstance().play(new FileInputStream(elem.getPath()));
                } catch (FileNotFoundException e) {
                    UiUtils.showToast(context, "语音文件不存在");
                }
            }
        });
        return view;
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }
}
