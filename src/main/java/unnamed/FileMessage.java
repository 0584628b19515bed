/*
 * Wraps an IM message whose first element is a file. It is built either from a received TIMMessage
 * or from a local path, shown as its file name and summarised by a fixed label.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * A file message: a local file sent under its own name.
 */
public class FileMessage extends ChatMessageItem {

    public FileMessage(TIMMessage message) {
        super(message);
    }

    public FileMessage(String path) {
        super(new TIMMessage());
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(path);
        elem.setFileName(new File(path).getName());
        message.addElement(elem);
    }

    @Override
    protected View getContentView(Context context) {
        // Assumes element 0 is a TIMFileElem; a message of another kind would throw
        // ClassCastException here.
        return textView(context, ((TIMFileElem) message.getElement(0)).getFileName());
    }

    @Override
    public String getSummary() {
        return "[文件]";
    }
}
