// Stand-in for the Weibo share SDK's WeiboMultiMessage (share SDK, not served; the app names it
// ShareMessage in unnamed): the text and image of one share.
package unnamed;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

public class ShareMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
