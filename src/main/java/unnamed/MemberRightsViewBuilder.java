/*
 * Builds a padded LinearLayout around an inflated member-rights banner whose tip text and join
 * link depend on membership for a list of ids. Each id is checked against MemberStateCache in
 * order, and the loop stops at the first non-member. Only in that case is the join link shown, and
 * it opens that index's member center when a route is available.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;

public class MemberRightsViewBuilder {
    @Nullable
    public static View createRightsView(Context context, String[] routes, int[] hasMemberQsIds) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(ConvertUtils.dp2px(7),
                ConvertUtils.dp2px(15), ConvertUtils.dp2px(7), 0);
        View rightsView = LayoutInflater.from(context).inflate(R.layout.member_rights, null);
        rightsView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(40)));
        TextView tipTxt = rightsView.findViewById(R.id.tip_text);
        TextView memberText = rightsView.findViewById(R.id.member_text);
        // Starts true, so an empty id array gives the member message with the link hidden.
        boolean isUser = true;
        for (int i = 0; i < hasMemberQsIds.length; i++) {
            isUser = MemberStateCache.getInstance().isMember(hasMemberQsIds[i]);
            if (!isUser) {
                // Routes are matched to ids by index. A null, too short or empty entry leaves the
                // link visible but with no click handler. For example, the route "gwy" gives
                // "/gwy/member/center".
                if (routes != null && routes.length > i && !StringUtils.isEmpty(routes[i])) {
                    final String route = "/" + routes[i] + "/member/center";
                    memberText.setOnClickListener(v -> Router.getInstance().open(context, route));
                }
                break;
            }
        }
        memberText.setVisibility(isUser ? View.GONE : View.VISIBLE);
        tipTxt.setText(isUser ?
                "亲爱的会员，这是你专属的课程权益" : "开通会员，观看相应精选课程");
        linearLayout.addView(rightsView);
        return linearLayout;
    }
}
