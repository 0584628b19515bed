/*
 * Clickable text span that draws its text in one fixed color without underline and, when tapped,
 * logs a statistics event and then routes the stored URL through the app's URL router with the
 * stored context.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class EnrollClassSpan extends ClickableSpan {
    private Context context;
    private String url;

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(-16737793);
        textPaint.setUnderlineText(false);
    }

    public EnrollClassSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View view) {
        // The event is recorded before navigation starts, so it is logged even if routing then
        // fails.
        UmengStatistics.getInstance().onSessionEvent("fb_mkds_enroll_page_go_class");
        UrlRouter.create().handleContextUrl(this.context, this.url);
    }
}
