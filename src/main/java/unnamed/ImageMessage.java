/*
 * Wraps an IM message that holds one image element, either received or built from a local file,
 * and shows it by decoding that file.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

/**
 * An image message: the picture at a local path, sent original (isOri) or compressed.
 */
public class ImageMessage extends ChatMessageItem {

    public ImageMessage(TIMMessage message) {
        super(message);
    }

    public ImageMessage(String path, boolean isOri) {
        super(new TIMMessage());
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // Level 0 asks for the original image, and level 1 for the compressed one.
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    protected View getContentView(Context context) {
        ImageView imageView = new ImageView(context);
        // Reads the local path of the first element; if decoding fails, the view shows no bitmap.
        imageView.setImageBitmap(BitmapFactory.decodeFile(((TIMImageElem) message.getElement(0)).getPath()));
        return imageView;
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }
}
