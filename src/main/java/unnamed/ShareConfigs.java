package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Gives the share panel its item order and label text for a spec name. getDefault passes "jiakao",
 * which is not "gwy", so it always yields the second config.
 */
public class ShareConfigs {

    public static ShareConfig getDefault() {
        return forName("jiakao");
    }

    public static ShareConfig forName(String spec) {
        ShareConfig shareConfig;
        // TextUtils.equals accepts a null spec, which also selects the default branch.
        if (TextUtils.equals("gwy", spec)) {
            shareConfig = new ShareConfig() {
                @Override
                public int[] getItemOrder() {
                    // Five items, with 5 first and 3 left out. A new array is made on each call,
                    // so callers may change it.
                    return new int[]{
                            5,
                            0, 1, 2, 4,
                    };
                }

                @Override
                public void bindShareText(TextView textView) {
                    // A null view is ignored.
                    if (textView != null) {
                        textView.setText("记录到圈子");
                    }
                }
            };
        } else {
            shareConfig = new ShareConfig() {
                @Override
                public int[] getItemOrder() {
                    // All five items 0 to 4 in order, in a new array on each call.
                    return new int[]{
                            0, 1, 2, 3, 4
                    };
                }

                @Override
                public void bindShareText(TextView textView) {
                    // A null view is ignored.
                    if (textView != null) {
                        textView.setText("分享战绩");
                    }
                }
            };
        }

        return shareConfig;
    }

    public interface ShareConfig {

        int[] getItemOrder();

        void bindShareText(TextView textView);
    }
}
