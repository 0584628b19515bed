/*
 * Renders one feed entry as a card whose layout is picked by the article's card type.
 * setArticleEditable clears the view, then either inflates the last-read marker or wraps a
 * type-specific card in an edit frame with an optional checkbox. Each create method inflates its
 * own layout and fills the title and bottom bar through bindTitle and bindBottom. It then loads as
 * many image URLs as its layout has slots, through loadImage. The highlight color is read once in
 * init and reused by every bindTitle call.
 */
package com.vallenix.android.module.feed.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.feed.model.Article;

import java.text.SimpleDateFormat;
import java.util.List;

import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.R;

public class ArticleItemView extends FbLinearLayout {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Color for highlighted title ranges, resolved in init before any article is bound.
     */
    private int highlightColor;

    public ArticleItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Resolved once here rather than on each bind, so every title span reuses the same value.
        highlightColor = getResources().getColor(R.color.yellow_default);
    }

    /**
     * Plain feed use, with the same rendering as the editable path but the checkbox left as the
     * layout defines it.
     */
    public void setArticle(Article article) {
        setArticleEditable(article, false);
    }

    public void setArticleEditable(Article article, boolean editable) {
        // Clearing first lets the same instance be rebound to another article, as when a list
        // recycles it; without it, old cards would stack up inside this view.
        removeAllViews();
        // card type 999999 marks the "last read" position in the feed
        if (article.getCardType() == 999999) {
            // With this view as the root, the marker layout is attached straight into it.
            inflate(getContext(), R.layout.feed_list_last_read_view, this);
        } else {
            // Inflated with no root, so it is not attached yet; it is added at the end of this
            // branch with explicit match-parent params.
            ViewGroup editLayout = (ViewGroup) inflate(getContext(), R.layout.feed_edit_item, null);
            ImageView selectView = (ImageView) editLayout.findViewById(R.id.edit_item_select_icon);
            // When not editable, this code neither sets nor shows the icon, so its state comes
            // from the layout.
            if (editable) {
                selectView.setImageResource(article.selected ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
                selectView.setVisibility(VISIBLE);
            }
            ViewGroup containerView = (ViewGroup) editLayout.findViewById(R.id.edit_item_container);
            View view;
            // Card types 1, 2, 3, 5, 6, 7 and 8 each have a builder; any other value, including 4,
            // renders as a title-only text card.
            switch (article.getCardType()) {
                case 1:
                    view = createBigImgItem(article);
                    break;
                case 2:
                    view = createTwoImgItem(article);
                    break;
                case 3:
                    view = createLittleImgItem(article);
                    break;
                case 5:
                    view = createOnlyImgItem(article);
                    break;
                case 6:
                    view = createThreeImgItem(article);
                    break;
                case 7:
                    view = createVideoItem(article);
                    break;
                case 8:
                    view = createAudioItem(article);
                    break;
                default:
                    view = createTextItem(article);
                    break;
            }
            // The card was inflated without a parent, so its width and height have to be given
            // here.
            containerView.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(editLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Title and bottom bar only, with no images.
     */
    private View createTextItem(Article article) {
        View view = inflate(getContext(), R.layout.feed_view_article_item_text, null);
        bindTitle(article, (TextView) view.findViewById(R.id.article_item_title));
        bindBottom(article, (ViewGroup) view.findViewById(R.id.article_bottom));
        return view;
    }

    private View createLittleImgItem(Article article) {
        View view = inflate(getContext(), R.layout.feed_view_article_item_little_img, null);
        bindTitle(article, (TextView) view.findViewById(R.id.article_item_title));
        bindBottom(article, (ViewGroup) view.findViewById(R.id.article_bottom));
        List<String> images = article.getImgURLs();
        // If the article has no URL list, or an empty one, the image view stays as the layout
        // draws it.
        if (images != null && images.size() > 0) {
            loadImage((ImageView) view.findViewById(R.id.article_item_img), images.get(0));
        }
        return view;
    }

    private View createBigImgItem(Article article) {
        View view = inflate(getContext(), R.layout.feed_view_article_item_big_img, null);
        bindTitle(article, (TextView) view.findViewById(R.id.article_item_title));
        bindBottom(article, (ViewGroup) view.findViewById(R.id.article_bottom));
        List<String> images = article.getImgURLs();
        if (images != null && images.size() > 0) {
            loadImage((ImageView) view.findViewById(R.id.article_item_img), images.get(0));
        }
        return view;
    }

    private View createTwoImgItem(Article article) {
        View view = inflate(getContext(), R.layout.feed_view_article_item_two_img, null);
        bindTitle(article, (TextView) view.findViewById(R.id.article_item_title));
        bindBottom(article, (ViewGroup) view.findViewById(R.id.article_bottom));
        List<String> images = article.getImgURLs();
        if (images != null && images.size() > 0) {
            // Slots are filled in order; with a single URL only the first slot is loaded and the
            // second keeps its layout default.
            if (images.size() > 0) {
                loadImage((ImageView) view.findViewById(R.id.article_item_img_1), images.get(0));
            }
            if (images.size() > 1) {
                loadImage((ImageView) view.findViewById(R.id.article_item_img_2), images.get(1));
            }
        }
        return view;
    }

    private View createThreeImgItem(Article article) {
        View view = inflate(getContext(), R.layout.feed_view_article_item_three_img, null);
        bindTitle(article, (TextView) view.findViewById(R.id.article_item_title));
        bindBottom(article, (ViewGroup) view.findViewById(R.id.article_bottom));
        List<String> images = article.getImgURLs();
        // Fills up to three slots and ignores any URLs beyond the third; for example, five URLs
        // load indexes 0 to 2.
        if (images != null && images.size() > 0) {
            if (images.size() > 0) {
                loadImage((ImageView) view.findViewById(R.id.article_item_img_1), images.get(0));
            }
            if (images.size() > 1) {
                loadImage((ImageView) view.findViewById(R.id.article_item_img_2), images.get(1));
            }
            if (images.size() > 2) {
                loadImage((ImageView) view.findViewById(R.id.article_item_img_3), images.get(2));
            }
        }
        return view;
    }

    /**
     * Image only: no title and no bottom bar are bound for this type.
     */
    private View createOnlyImgItem(Article article) {
        View view = inflate(getContext(), R.layout.feed_view_article_item_only_img, null);
        List<String> images = article.getImgURLs();
        if (images != null && images.size() > 0) {
            loadImage((ImageView) view.findViewById(R.id.article_item_img), images.get(0));
        }
        return view;
    }

    private View createVideoItem(Article article) {
        View view = inflate(getContext(), R.layout.feed_view_article_item_video, null);
        bindTitle(article, (TextView) view.findViewById(R.id.article_item_title));
        bindBottom(article, (ViewGroup) view.findViewById(R.id.article_bottom));
        Article.Video video = article.getVideo();
        // Only the cover is loaded here; the duration overlay is handled in bindBottom.
        if (video != null && video.getCoverURL() != null) {
            loadImage((ImageView) view.findViewById(R.id.article_item_img), video.getCoverURL());
        }
        return view;
    }

    private View createAudioItem(Article article) {
        View view = inflate(getContext(), R.layout.feed_view_article_item_audio, null);
        bindTitle(article, (TextView) view.findViewById(R.id.article_item_title));
        bindBottom(article, (ViewGroup) view.findViewById(R.id.article_bottom));
        Article.Audio audio = article.getAudio();
        if (audio != null) {
            if (audio.getCoverURL() != null) {
                // The audio cover is circle-cropped, unlike the center-cropped images loaded
                // through loadImage.
                GlideLoader.with(this).load(audio.getCoverURL()).apply(new ImageOptions().circleCrop()).into((ImageView) view.findViewById(R.id.article_item_audio_avatar));
            }
            TextView titleView = (TextView) view.findViewById(R.id.article_item_audio_title);
            titleView.setText(audio.getName());

            // The duration arrives in milliseconds and is cut to whole seconds; for example,
            // 125400 gives 125, shown after the singer as "2′05″".
            int duration = audio.getDuration() / 1000;
            TextView timeView = (TextView) view.findViewById(R.id.article_item_audio_time);
            timeView.setText(String.format("%s  %d′%02d″",
                    audio.getSinger(), duration / 60, duration % 60));

            ImageView playView = (ImageView) view.findViewById(R.id.article_item_audio_play_img);
            // The icon reflects the article's isPlaying flag at bind time; this view does not
            // update it later.
            playView.setImageResource(article.isPlaying ? R.drawable.feed_item_audio_pause : R.drawable.feed_item_audio_play);

            view.findViewById(R.id.article_item_audio).setVisibility(VISIBLE);
        } else {
            // Without audio data the audio block is hidden, leaving only the title and bottom bar.
            view.findViewById(R.id.article_item_audio).setVisibility(GONE);
        }
        return view;
    }

    private void bindTitle(Article article, TextView tv) {
        // The span wraps the plain title, so colored ranges can be applied without changing the
        // article.
        SpannableString titleSpan = new SpannableString(article.getTitle());
        if (article.getHighlights() != null) {
            // each highlight is a {start, length} pair
            for (int[] hl : article.getHighlights()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
                // The span end is exclusive, so a pair {3, 4} colors characters 3 to 6; a range
                // past the title length makes setSpan throw.
                titleSpan.setSpan(colorSpan, hl[0], hl[0] + hl[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(titleSpan);
        // Articles already read get the lighter gray, so they stand apart from unread ones.
        tv.setTextColor(article.readed ?
                getResources().getColor(R.color.text_gray_light) :
                getResources().getColor(R.color.text_black_light));
    }

    private void bindBottom(Article article, ViewGroup view) {
        TextView sourceView = (TextView) view.findViewById(R.id.article_item_source);
        sourceView.setText(article.getSource());
        TextView viewer = (TextView) view.findViewById(R.id.article_item_viewer);
        // Concatenating with an empty string turns the number into text; passing the int straight
        // to setText would be taken as a resource id.
        viewer.setText("" + article.getVisitors());
        // Pinned articles show the pin marker; all others hide it completely.
        view.findViewById(R.id.article_item_pin).setVisibility(article.pin ? VISIBLE : GONE);
        TextView timeView = (TextView) view.findViewById(R.id.article_item_video_time);
        // Any card type with a positive video duration shows the time label, not only the video
        // card.
        if (article.getVideo() != null && article.getVideo().getDuration() > 0) {
            timeView.setText(formatDuration(article.getVideo().getDuration()));
            timeView.setVisibility(VISIBLE);
        } else {
            timeView.setVisibility(GONE);
        }
    }

    /**
     * Takes a duration in seconds and adds the hour field only when it is nonzero. For example,
     * 3725 gives hour 1, min 2 and sec 5, so "01:02:05"; 125 gives "02:05".
     */
    private static String formatDuration(long duration) {
        long hour = duration / 3600;
        long min = duration % 3600 / 60;
        long sec = duration % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }

    private void loadImage(ImageView imgView, String url) {
        // Center-crop fills the slot and trims the overflow; GlideLoader.with(this) ties the load
        // to this view.
        GlideLoader.with(this).load(url).apply(new ImageOptions().centerCrop()).into(imgView);
    }
}
