/*
 * Rewrites a TextView's text so that each token of the form ###target#title### shows only its
 * title, styled as a link. linkify() scans for tokens and calls appendFirstMatch(), which tests
 * each token against the app patterns and then the web patterns. It appends the title with either
 * a clickable LinkSpan or plain underline and colour spans. A LinkSpan stores the pattern that
 * matched and dispatches on it when tapped, opening a screen through ImSessionManager. If no token
 * is recognized, the view is left unchanged.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkFormatter {
    /**
     * App patterns capture only the title; web patterns capture the target and then the title.
     * These exact strings are also the case labels in LinkSpan.onClick(), so any edit to one must
     * be made to both.
     */
    static private final List<String> appPatterns = new ArrayList<>();
    static private final List<String> webPatterns = new ArrayList<>();
    static private final List<String> allPatterns = new ArrayList<>();

    static{
        appPatterns.add("###tk://jams/latest#(.*)###");
        appPatterns.add("###tk://forecast/latest#(.*)###");
        appPatterns.add("###tk://broadcast/latest#(.*)###");

        webPatterns.add("###(http://.*)#(.*)###"); // http连接
        webPatterns.add("###(https://.*)#(.*)###"); // https连接
        webPatterns.add("###ke://lectures/(\\d+)#(.*)###");
        webPatterns.add("###ke://lectureSet/(\\d+)#(.*)###");

        allPatterns.addAll(appPatterns);
        allPatterns.addAll(webPatterns);
    }

    public static void linkify(TextView view){
        linkify(view, true);
    }

    /**
     * ###linkPattern#title###
     */
    public static void linkify(TextView view, boolean clickable) {
        String text = view.getText().toString();

        // Neither part may contain '#', so a matched token holds exactly one separator between
        // target and title.
        String linkPattern = "###([^#]+)#([^#]+)###";
        Pattern pattern = Pattern.compile(linkPattern);
        Matcher matcher = pattern.matcher(text);

        int lastEnd = 0;
        boolean hasLink = false;
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        while(matcher.find()) {
            spannable.append(text.substring(lastEnd, matcher.start(0)));
            lastEnd=matcher.start(0);
            // For an unrecognized token lastEnd stays at its start, so the next append, or the tail
            // append, puts its raw text back.
            if (appendFirstMatch(matcher, spannable, clickable)) {
                hasLink=true;
                lastEnd=matcher.end(0);
            }
        }
        // Only a recognized link changes the view; for clickable text, taps reach the LinkSpan
        // only with LinkMovementMethod and a spannable buffer.
        if (hasLink){
            if (lastEnd<text.length())
                spannable.append(text.substring(lastEnd, text.length()));
            if (clickable) {
                view.setMovementMethod(LinkMovementMethod.getInstance());
                view.setText(spannable, TextView.BufferType.SPANNABLE);
            }else{
                view.setText(spannable);
            }
        }
    }

    /**
     * @return 是否找到连接
     */
    private static boolean appendFirstMatch(Matcher matcher, SpannableStringBuilder spannable, boolean clickable) {
        String match = matcher.group(0);
        // The spans start at the builder's length before the append, so they cover exactly the
        // appended title.
        int i = spannable.length();
        for (String linkPattern: allPatterns) {
            // Patterns are tried in list order and the first one that finds a match wins; each
            // pattern is compiled again on every call.
            Pattern linkP = Pattern.compile(linkPattern);
            Matcher linkM = linkP.matcher(match);
            if (linkM.find()) {
                String argument = null;
                String title;
                // For app patterns, group 1 is the title and the argument stays null; LinkSpan
                // reads the argument only in its web-target cases.
                if (webPatterns.contains(linkPattern)) {
                    argument = linkM.group(1);
                    title = linkM.group(2);
                }else{
                    title = linkM.group(1);
                }

                if (clickable) {
                    LinkSpan ls = new LinkSpan(linkPattern, argument);
                    spannable.append(title);
                    spannable.setSpan(ls, i, i + title.length(), 0);
                } else {
                    UnderlineSpan ls = new UnderlineSpan();
                    spannable.append(title);
                    spannable.setSpan(ls, i, i + title.length(), 0);
                    ForegroundColorSpan cs = new ForegroundColorSpan(ImSessionManager.getInstance().getContext().getResources().getColor(R.color.text_blue));
                    spannable.setSpan(cs,i,i+title.length(),0);
                }

                return true;
            }
        }

        return false;
    }

    public static class LinkSpan extends ClickableSpan {
        private String pattern;
        private String argument;
        public LinkSpan(String pattern, String argument) {
            this.pattern = pattern;
            this.argument = argument;
        }

        @Override
        public void onClick(View widget) {
            // Dispatches on the stored pattern string; ke targets parse the captured digits with
            // Long.valueOf, and http and https targets pass the captured address on.
            switch (pattern){
                case "###tk://jams/latest#(.*)###":
                    ImSessionManager.getInstance().showChatNotification(ImSessionManager.getInstance().getContext(), "im");
                    break;
                case "###tk://forecast/latest#(.*)###":
                    ImSessionManager.getInstance().showFriendNotification(ImSessionManager.getInstance().getContext(), "im");
                    break;
                case "###tk://broadcast/latest#(.*)###":
                    ImSessionManager.getInstance().showSystemNotification(ImSessionManager.getInstance().getContext(), "");
                    break;
                case "###(http://.*)#(.*)###":
                case "###(https://.*)#(.*)###":
                    ImSessionManager.getInstance().showNotification(ImSessionManager.getInstance().getContext(), "", argument);
                    break;
                case "###ke://lectures/(\\d+)#(.*)###":
                    ImSessionManager.getInstance().showGroupNotification(ImSessionManager.getInstance().getContext(), Long.valueOf(argument), "im");
                    break;
                case "###ke://lectureSet/(\\d+)#(.*)###":
                    ImSessionManager.getInstance().showGroupAlert(ImSessionManager.getInstance().getContext(), Long.valueOf(argument), "im");
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF0099FF);
            ds.setUnderlineText(true);
        }
    }
}
