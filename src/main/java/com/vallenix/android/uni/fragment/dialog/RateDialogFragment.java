package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.CollectionUtil;
import unnamed.DimensionConfig;
import unnamed.PageNavigator;
import unnamed.UiUtils;
import unnamed.AppConfig;

public class RateDialogFragment extends FbDialogFragment {
    /**
     * Padding for each market cell; iconSize is converted from 48dp once, when the class loads.
     */
    private static final int PADDING_H = DimensionConfig.marginSmall;
    private static final int PADDING_V = DimensionConfig.marginNormal;
    private static final int iconSize = UiUtils.dpToPx(48);
    /**
     * Keys are channel names, compared with AppConfig's channel in openMarketIfAvailable. Values
     * are market package names, used both for that lookup and as the allow-list in
     * queryMarketApps.
     */
    private static final Map<String, String> MARKET_PACKAGES =
            new HashMap<String, String>();
    static {
        MARKET_PACKAGES.put("tencent", "com.tencent.android.qqdownloader");
        MARKET_PACKAGES.put("baidu", "com.baidu.appsearch");
        MARKET_PACKAGES.put("sj360", "com.qihoo.appstore");
        MARKET_PACKAGES.put("xiao_mi", "com.xiaomi.market");
        MARKET_PACKAGES.put("wandoujia", "com.wandoujia.phoenix2");
        MARKET_PACKAGES.put("an_zhi", "cn.goapk.market");
        MARKET_PACKAGES.put("huawei", "com.huawei.appmarket");
        MARKET_PACKAGES.put("hiapk", "com.hiapk.marketpho");
        MARKET_PACKAGES.put("app_china", "com.yingyonghui.market");
        MARKET_PACKAGES.put("oppo", "com.oppo.market");
        MARKET_PACKAGES.put("lenovo", "com.lenovo.leos.appstore");
    }
    @ViewId(R.id.container_activities)
    private ViewGroup activityContainer;
    /**
     * Shared by every market cell; the ResolveInfo is read back from the view tag set in
     * fillMarketIcons.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ResolveInfo info = (ResolveInfo) v.getTag();
            // Only the placeholders built in getMarketApps lack activityInfo. Their
            // resolvePackageName serves as a marker that picks the web page: anything other than
            // "wandoujia" opens the Tencent page. Both URLs end with this app's package name.
            if(info.activityInfo == null){
                String url;
                if("wandoujia".equals(info.resolvePackageName)){
                    url = "http://www.wandoujia.com/apps/" + getActivity().getPackageName();
                } else {
                    url = "http://a.myapp.com/o/simple.jsp?pkgname=" + getActivity().getPackageName();
                }
                PageNavigator.openUrl(getActivity(), url);
            } else{
                openMarket(getActivity(), info);
            }
            // The dialog closes after either path.
            dismiss();
        }
    };

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Fb_Dialog);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_rate_question, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // A tap on the window's content root closes the dialog.
        dialog.findViewById(android.R.id.content).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        return dialog;
    }

    @Override
    protected void afterViewsInflate(Dialog dialog) {
        super.afterViewsInflate(dialog);
        // The market list is queried and drawn each time the views are inflated.
        fillMarketIcons(getMarketApps());
    }

    public static boolean openMarketIfAvailable(Context context){
        // The channel name is the lookup key; for example, channel "huawei" maps to
        // "com.huawei.appmarket", which must then appear among the resolved market activities.
        String pkg = AppConfig.currentInstance().getChannel();
        if(MARKET_PACKAGES.containsKey(pkg)){
            String packageName = MARKET_PACKAGES.get(pkg);
            List<ResolveInfo> infos = queryMarketApps(context);
            for(ResolveInfo info : infos){
                if(info.activityInfo.packageName.equals(packageName)){
                    openMarket(context, info);
                    return true;
                }
            }
            // Returns false when the channel is unknown or its market is not installed;
            // RateGuideFragment then falls back to showing this dialog.
            return false;
        } else{
            return false;
        }
    }

    private static List<ResolveInfo> queryMarketApps(Context context){
        // Resolves every activity that can handle the app's market details URI, then removes in
        // place any whose package is not a value in MARKET_PACKAGES.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        for(Iterator<ResolveInfo> iterator = infos.iterator(); iterator.hasNext(); ){
            ResolveInfo info = iterator.next();
            if(!MARKET_PACKAGES.containsValue(info.activityInfo.packageName)){
                iterator.remove();
            }
        }
        return infos;
    }

    private static void openMarket(Context context, ResolveInfo info){
        // Opens the same details URI, passing the chosen ResolveInfo to PageNavigator along with
        // it.
        PageNavigator.openExternalUri(context, Uri.parse("market://details?id=" + context.getPackageName()), info);
    }

    private List<ResolveInfo> getMarketApps(){
        // Builds the display order: at most one Tencent market entry first, then the rest in query
        // order.
        List<ResolveInfo> infos = new ArrayList<ResolveInfo>();
        List<ResolveInfo> all = queryMarketApps(getActivity());
        for(Iterator<ResolveInfo> iterator = all.iterator(); iterator.hasNext(); ){
            ResolveInfo info = iterator.next();
            if(info.activityInfo.packageName.equals("com.tencent.android.qqdownloader")){
                infos.add(info);
                iterator.remove();
                break;
            }
        }
        infos.addAll(all);
        if(CollectionUtil.isEmpty(infos)){
            // No market installed: offer web download pages instead
            ResolveInfo info = new ResolveInfo();
            // The placeholders have no activityInfo, which is how createMarketItem and
            // itemClickListener tell them apart; Tencent comes first and Wandoujia second.
            info.resolvePackageName = "tencent";
            infos.add(info);
            info = new ResolveInfo();
            info.resolvePackageName = "wandoujia";
            infos.add(info);
        }
        return infos;
    }

    private void fillMarketIcons(List<ResolveInfo> infos){
        // Rounds the cell count up to a multiple of four so the last row is padded with blank
        // views. For example, 5 markets give ceil(1.25) * 4 = 8 cells: two rows with three blanks.
        // An empty list gives zero cells and no rows.
        int viewCount = (int)(Math.ceil(infos.size()/4f) * 4);
        activityContainer.removeAllViews();
        LinearLayout linearLayout = null;
        for(int i=0; i<viewCount; ++i){
            View item;
            if(i < infos.size()){
                ResolveInfo info = infos.get(i);
                item = createMarketItem(info);
                item.setTag(info);
                item.setOnClickListener(itemClickListener);
            } else{
                item = new View(getActivity());
            }

            // A new row starts at every fourth cell, and the previous row is attached only at that
            // point, so the last row needs the extra add after the loop.
            if(i % 4 == 0){
                if(linearLayout != null){
                    activityContainer.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                linearLayout = new LinearLayout(getActivity());
            }
            // Width 0 with weight 1 splits each row into four equal columns; -2 is WRAP_CONTENT
            // for the height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, -2
            );
            params.weight = 1f;
            linearLayout.addView(item,
                    params);
        }
        if(linearLayout != null){
            activityContainer.addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private View createMarketItem(ResolveInfo info){
        PackageManager pm = getActivity().getPackageManager();
        // Placeholders get fixed labels and bundled drawables; the Tencent placeholder uses
        // R.drawable.icon.
        if(info.activityInfo == null){
            if("wandoujia".equals(info.resolvePackageName)){
                return createItemView("豌豆荚", getResources().getDrawable(R.drawable.rate_wandoujia));
            } else{
                return createItemView("应用宝", getResources().getDrawable(R.drawable.icon));
            }
        } else {
            // Real entries take their label and icon from the PackageManager.
            String label = (String)info.loadLabel(pm);
            Drawable icon = info.loadIcon(pm);
            return createItemView(label, icon);
        }
    }

    private View createItemView(String text, Drawable icon){
        // Each cell is a vertical stack: a square icon of iconSize, then a centered label one
        // normal margin below it, all padded by PADDING_H and PADDING_V.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(getActivity());
        imageView.setImageDrawable(icon);
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(iconSize, iconSize));

        TextView textView = new TextView(getActivity());
        UiUtils.setTextSizeRes(textView, R.dimen.text_normal);
        getThemePlugin().applyTextColor(textView, R.color.fb_text_dim);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DimensionConfig.marginNormal, 0, 0);
        linearLayout.addView(textView, params);

        linearLayout.setPadding(PADDING_H, PADDING_V, PADDING_H, PADDING_V);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        return linearLayout;
    }
}
