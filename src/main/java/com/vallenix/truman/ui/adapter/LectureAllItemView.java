/*
 * Renders one row of a course listing: either a single lecture or a lecture set, with its title,
 * date range, up to three teachers, a sales-status line and a price area. bindGoods picks the
 * lecture path or the set path by content type. Each path fills the text views, then calls
 * updateSaleCountText before the price binding. That order matters because the sale-count step can
 * rewrite the model's sale status to -1 once the stop time has passed, and the price step reads
 * that status back. buildSaleText is static and builds the sales line from counts and times alone.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenix.android.business.ke.data.GrouponRule;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.business.ke.data.LectureHighlight;
import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.truman.data.Goods;
import com.vallenix.truman.data.LectureSet;
import com.live.puzzle.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.AppSessionManager;
import unnamed.CollectionUtil;
import unnamed.AvatarUrlHelper;
import unnamed.DateTimeUtil;
import com.bumptech.glide.Glide;
import unnamed.PageNavigator;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.ViewUtil;

public class LectureAllItemView extends FbLinearLayout {
    private static HashMap<Integer, Integer> saleStatusTextIds = new HashMap();
    private static HashMap<Integer, Integer> saleStatusIconIds=new HashMap();
    private static HashMap<Integer, Integer> saleStatusColorIds=new HashMap();

    static {
        saleStatusTextIds.put(0, 2131689983);
        saleStatusTextIds.put(1, 2131689984);
        saleStatusTextIds.put(2, 2131689982);
        saleStatusTextIds.put(3, 2131689982);

        saleStatusIconIds.put(0, 2130839207);
        saleStatusIconIds.put(1, 2130839210);
        saleStatusIconIds.put(2, 2130839213);
        saleStatusIconIds.put(3, 2130839213);

        saleStatusColorIds.put(0, 2131428358);
        saleStatusColorIds.put(1, 2131428359);
        saleStatusColorIds.put(2, 2131428357);
        saleStatusColorIds.put(3, 2131428356);
    }

    @ViewId(R.id.lecture_set_label)
    private TextView lectureSetLabelView;

    @ViewId(R.id.title)
    private TextView titleView;

    @ViewId(R.id.episode_time_items)
    private TextView timeView;

    @ViewId(R.id.tag_xianxia)
    private ImageView tagXianXia;

    @ViewId(R.id.teacher1_tl)
    private ViewGroup teacher1;

    @ViewId(R.id.teacher2_tl)
    private ViewGroup teacher2;

    @ViewId(R.id.teacher3_tl)
    private ViewGroup teacher3;

    @ViewId(R.id.teacher1_avatar)
    private ImageView teacherAvatar1;

    @ViewId(R.id.teacher2_avatar)
    private ImageView teacherAvatar2;

    @ViewId(R.id.teacher3_avatar)
    private ImageView teacherAvatar3;

    @ViewId(R.id.teacher1_name)
    private TextView teacherName1;

    @ViewId(R.id.teacher2_name)
    private TextView teacherName2;

    @ViewId(R.id.teacher3_name)
    private TextView teacherName3;

    @ViewId(R.id.bottom_info_container)
    private RelativeLayout bottomInfoContainer;
    /**
     * Parallel arrays indexed by teacher slot 0 to 2; bindTeachers uses one index into all three,
     * so slot i's container, avatar and name must stay at the same position in each array.
     */
    private ViewGroup[] teacherContainers = new ViewGroup[]{teacher1, teacher2, teacher3};
    private ImageView[] teacherAvatars = new ImageView[]{teacherAvatar1, teacherAvatar2, teacherAvatar3};
    private TextView[] teacherNames = new TextView[]{teacherName1, teacherName2, teacherName3};

    @ViewId(R.id.episode_count)
    private TextView episodeCountView;
    @ViewId(R.id.sale_count)
    private TextView lectureSaleCountView;

    @ViewId(R.id.sale_end)
    private TextView lectureSaleEndView;
    @ViewId(R.id.sale_normal)
    private ViewGroup lectureSaleNormalView;

    @ViewId(R.id.promotion)
    private TextView lecturePriceTipView;//lecture discount tag

    @ViewId(R.id.price)
    private TextView priceRmbView;

    @ViewId(R.id.price_origin)
    private TextView priceOriginView;

    @ViewId(R.id.price_value)
    private TextView priceView;

    @ViewId(R.id.action_groupon)
    private TextView grouponBtn;

    /**
     * Passed to the teacher page when a teacher block is clicked. It stays null after the
     * one-argument constructor unless bindLectureWithSource sets it; the click handler reads the
     * field at click time, not at bind time.
     */
    private String source;

    public LectureAllItemView(Context context) {
        super(context);
    }

    public LectureAllItemView(Context context, String source) {
        super(context);
        this.source = source;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130968746, this, true);
        Injector.inject(this, this);
    }


    /**
     * Content type 3 routes to the lecture-set summary and every other value to the lecture
     * summary; either bind method returns early if that summary is null, leaving the row's
     * previous contents in place.
     */
    public void bindGoods(Goods goods) {
        switch (goods.getContentType()) {
            case 3:
                bindLectureSet(goods.getLectureSetSummary());
                break;
            default:
                bindLecture(goods.getLectureSummary());
                break;

        }
    }

    /**
     * The set path always hides the episode count and the offline tag, and passes content type 3
     * down so the sale and price code treat it as a set.
     */
    public void bindLectureSet(LectureSet lectureSet) {
        if (lectureSet == null) {
            return;
        }
        if (!StringUtils2.isEmpty(lectureSet.getTag())) {
            lectureSetLabelView.setVisibility(VISIBLE);
            lectureSetLabelView.setText(lectureSet.getTag());
        } else {
            lectureSetLabelView.setVisibility(GONE);
        }
        titleView.setText(lectureSet.getTitle());
        // The date range spans the set's class start and stop times rather than a single lecture's
        // times.
        timeView.setText(DateTimeUtil.formatDayRange(lectureSet.getClassStartTime(), lectureSet.getClassStopTime()));
        episodeCountView.setVisibility(GONE);
        tagXianXia.setVisibility(GONE);
        bindTeachers(lectureSet.getTeachers());
        updateSaleCountText(lectureSet.getSaleStatus(),
                lectureSet.getStudentLimit(),
                lectureSet.getStudentCount(),
                lectureSet.getStartSaleTime(),
                lectureSet.getStopSaleTime(), 3, null, lectureSet);
        // Passes 0 as the origin price and no discount, buy limit or groupon rule, so the price
        // area shows a floor-to-top range with only the promotion slogan as a possible tag.
        bindPrice(lectureSet.getSaleStatus(), 0.0f, lectureSet.getTopPrice(), lectureSet.getFloorPrice(), 3, lectureSet.getPromotionSlogan());
    }

    /**
     * Sets source before binding so teacher clicks in this row carry the new value.
     */
    public void bindLectureWithSource(Lecture lecture, String source) {
        this.source = source;
        bindLecture(lecture);
    }

    /**
     * The lecture path hides the set label; the title gets yellow spans over each highlight range
     * when the lecture carries title highlights.
     */
    public void bindLecture(Lecture lecture) {
        if (lecture == null) {
            return;
        }
        lectureSetLabelView.setVisibility(GONE);
        if (lecture.getHighlights() != null && !CollectionUtil.isEmpty(lecture.getHighlights().getTitle())) {
            LectureHighlight.Highlight[] highlightList = lecture.getHighlights().getTitle();
            // Each highlight's start and end index into the raw title, and every span shares the
            // same yellow color resource.
            SpannableStringBuilder sp = new SpannableStringBuilder(lecture.getTitle());
            for (LectureHighlight.Highlight hightlight : highlightList) {
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_yellow)),
                        hightlight.getStart(), hightlight.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(sp);
        } else {
            titleView.setText(lecture.getTitle());
        }
        // The date range comes from the lecture's own start and end times, and the episode count
        // is filled from a format string resource with the class-hours value.
        timeView.setText(DateTimeUtil.formatDayRange(lecture.getStartTime(), lecture.getEndTime()));
        episodeCountView.setVisibility(VISIBLE);
        episodeCountView.setText(String.format(getResources().getString(2131428343), lecture.getClassHours()));
        // A teach channel of exactly -1 shows the offline tag; every other value hides it.
        if(lecture.getTeachChannel() == -1){
            tagXianXia.setVisibility(VISIBLE);
        }else{
            tagXianXia.setVisibility(GONE);
        }
        bindTeachers(lecture.getTeachers());
        GrouponRule grouponRule = lecture.getGrouponRule();
        // Clamps the groupon window to the sale window in place. For example, with a rule running
        // 1000 to 9000 and a sale window of 2000 to 8000, the rule becomes 2000 to 8000. The
        // lecture's own rule object is changed, so the clamp persists on the model.
        if (grouponRule != null) {
            if (grouponRule.getStartTime() < lecture.getStartSaleTime()) {
                grouponRule.setStartTime(lecture.getStartSaleTime());
            }
            if (grouponRule.getEndTime() > lecture.getStopSaleTime()) {
                grouponRule.setEndTime(lecture.getStopSaleTime());
            }
            lecture.setGrouponRule(grouponRule);
        }

        updateSaleCountText(lecture.getSaleStatus(),
                lecture.getStudentLimit(),
                lecture.getStudentCount(),
                lecture.getStartSaleTime(),
                lecture.getStopSaleTime(), 0, lecture, null);

        // Top and floor prices are unused on this path (passed as 0); the displayed price comes
        // from the origin price, the best discount or the groupon minimum fee.
        updatePriceArea(lecture.getSaleStatus(),
                lecture.getOriginPrice(),
                0.0f, 0.0f, 0,
                lecture.getBestDiscount(),
                lecture.getBuyLimit(),
                lecture.getGrouponRule(), null);
    }

    /**
     * Hides all three teacher slots first, so a row reused for fewer teachers does not keep stale
     * ones. It then shows at most three: with five teachers only indices 0 to 2 are bound, and
     * with one teacher only slot 0 is shown.
     */
    public void bindTeachers(List<Teacher> teachers) {
        for (ViewGroup v : teacherContainers) {
            v.setVisibility(GONE);
        }
        final int maxCount = 3;
        final int count = teachers.size() < maxCount ? teachers.size() : maxCount;
        for (int i = 0; i < count; i++) {
            teacherContainers[i].setVisibility(VISIBLE);
            // The avatar URL is resolved through AvatarUrlHelper and loaded by Glide into the
            // slot's ImageView, tied to that view's lifecycle.
            Glide.with(teacherAvatars[i]).load(AvatarUrlHelper.getAvatarUrl(teachers.get(i).getAvatar())).into(teacherAvatars[i]);
            teacherNames[i].setText(teachers.get(i).getName());
            // Captured as a final local so each click listener opens the teacher of its own slot
            // rather than whatever the loop index later points to.
            final Teacher teacher = teachers.get(i);
            teacherContainers[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.openTeacherEpisodes(AppSessionManager.getInstance().getActivity(), source, teacher);
                }
            });
        }
    }

    /**
     * Compares the current time once. If it is at or past stopTime, the sale status becomes -1
     * both locally and on the model, and the same instant is passed to buildSaleText so both
     * decisions agree.
     */
    public void updateSaleCountText(int saleStatus, int studentLimit, int studentCount, long startTime, long stopTime, int contentType, Lecture lecture, LectureSet lectureSet) {
        long now = System.currentTimeMillis();
        if (now >= stopTime) {
            saleStatus = -1;
            setSaleStatus(contentType, lecture, lectureSet, saleStatus);
        }
        CharSequence text = buildSaleText(saleStatus, studentLimit, studentCount, now, startTime, stopTime, lectureSet != null, getContext());
        lectureSaleCountView.setText(text);
    }

    /**
     * Writes the status to the set for content type 3 and to the lecture otherwise; a null target
     * for the chosen type is ignored.
     */
    public void setSaleStatus(int contentType, Lecture lecture, LectureSet lectureSet, int saleStatus) {
        switch (contentType) {
            case 3:
                if (lectureSet != null) {
                    lectureSet.setSaleStatus(saleStatus);
                }
                break;
            default:
                if (lecture != null) {
                    lecture.setSaleStatus(saleStatus);
                }
                break;
        }
    }

    /**
     * Set-level entry point: no discount, buy limit or groupon rule is given, so only
     * promotionSlogan can supply the promotion tag.
     */
    public void bindPrice(int saleStatus, float originPrice, float topPrice, float floorPrice, int contentType, String promotionSlogan) {
        updatePriceArea(saleStatus, originPrice, topPrice, floorPrice, contentType, null, null, null, promotionSlogan);
    }

    public void updatePriceArea(int saleStatus,
                                float originPrice,
                                float topPrice,
                                float floorPrice,
                                int contentType,
                                Lecture.Discount discount,
                                Lecture.BuyLimit buyLimit,
                                GrouponRule grouponRule,
                                String promotionSlogan) {
        // Status 1 or -1 swaps the whole price block for a single text line with a per-status
        // string resource, and returns before any promotion or price views are touched.
        if (1 == saleStatus || -1 == saleStatus) {
            lectureSaleEndView.setVisibility(VISIBLE);
            lectureSaleNormalView.setVisibility(GONE);
            if (1 == saleStatus) {
                lectureSaleEndView.setText(2131428835);
            } else if (-1 == saleStatus) {
                lectureSaleEndView.setText(2131428836);
            }
            return;
        }

        lectureSaleEndView.setVisibility(GONE);
        lectureSaleNormalView.setVisibility(VISIBLE);
        //折扣信息, 限购信息, 拼团显示规则，优先级由高到低

        String promotion = "";
        // Only the first non-empty tag is used, in order: discount tag, then buy-limit tag, then
        // promotion slogan. A discount with an empty tag falls through to the buy limit.
        if (discount != null && !StringUtils2.isEmpty(discount.getTag())) {
            promotion = discount.getTag();
        } else if (buyLimit != null && !StringUtils2.isEmpty(buyLimit.getTag())) {
            promotion = buyLimit.getTag();
        } else if (!TextUtils.isEmpty(promotionSlogan)) {
            promotion = promotionSlogan;
        }

        // A visible promotion tag adds 10dp to the bottom container height in every layout branch
        // below.
        int promotionExtraHeight = 0;
        if (StringUtils2.isEmpty(promotion)) {
            lecturePriceTipView.setVisibility(GONE);
        } else {
            // Set rows show the tag as plain text with no background or padding; lecture rows use
            // a background drawable resource.
            if (contentType == 3) {
                lecturePriceTipView.setBackgroundResource(0);
                lecturePriceTipView.setPadding(0, 0, 0, 0);
            } else {
                lecturePriceTipView.setBackgroundResource(2130837820);
            }
            lecturePriceTipView.setText(promotion);
            lecturePriceTipView.setVisibility(VISIBLE);
            promotionExtraHeight = UiUtils.dpToPx(10);
        }

        //课程价格, 最高价最低价
        switch (contentType) {
            case 3:
                // Sets show a range when floor and top differ. For example, floor 99 and top 199
                // gives "99-199", while both at 99 gives "99". The original price and groupon
                // button are always hidden here.
                if (floorPrice != topPrice) {
                    priceView.setText(ViewUtil.formatFloat(floorPrice) + "-" + ViewUtil.formatFloat(topPrice));
                } else {
                    priceView.setText(ViewUtil.formatFloat(floorPrice));
                }
                priceOriginView.setVisibility(GONE);
                grouponBtn.setVisibility(GONE);
                priceRmbView.setText("￥");
                // The container height is rewritten on every bind (60dp plus any promotion height)
                // so a recycled row does not keep a taller height from an earlier groupon layout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomInfoContainer.getLayoutParams();
                lp.height = UiUtils.dpToPx(60) + promotionExtraHeight;
                bottomInfoContainer.setLayoutParams(lp);
                break;
            default:

                //拼团显示规则
                int grouponStatus = grouponRule == null ? 3 : grouponRule.getStatus();
                boolean showGroupon;
                float price = originPrice;
                // A missing rule counts as status 3, so only an actual rule with status 1 or 2
                // shows groupon pricing.
                if (grouponStatus == 1 ||
                        grouponStatus == 2) {
                    showGroupon = true;
                } else {
                    showGroupon = false;
                }

                //显示打折价格
                if (discount != null || showGroupon) {
                    // A discount takes precedence over the groupon fee. If there is no discount,
                    // showGroupon is true here, so grouponRule is non-null and getMinGroupPayFee
                    // can be read.
                    float discountedPrice = discount != null ? discount.getDiscountedPrice() : grouponRule.getMinGroupPayFee();
                    // Show type 1 shows the origin price without strike-through. Every other
                    // discount, and the groupon-only case, strikes it through.
                    if (discount != null && discount.getShowType() == 1) {
                        priceOriginView.getPaint().setFlags(0);
                    } else {
                        priceOriginView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    priceOriginView.setText(String.format("￥%s", ViewUtil.formatFloat(originPrice)));
                    priceOriginView.setVisibility(VISIBLE);
                    price = discountedPrice;
                } else {
                    priceOriginView.setVisibility(GONE);
                }

                // Shows the origin price when neither a discount nor groupon applies, and the
                // discounted or minimum groupon price otherwise.
                priceView.setText(ViewUtil.formatFloat(price));
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) bottomInfoContainer.getLayoutParams();
                // A rule that is present but not in status 1 or 2 hides the button and uses the
                // base container height.
                if (grouponRule == null) {
                    //没有拼团规则
                    grouponBtn.setVisibility(GONE);
                    priceRmbView.setText("￥");
                    lp2.height = UiUtils.dpToPx(60) + promotionExtraHeight;
                    bottomInfoContainer.setLayoutParams(lp2);
                } else {
                    // The groupon button appears only when no promotion tag is shown, growing the
                    // container to 96dp. With a tag the button is hidden and the height is 60dp
                    // plus 10dp, that is 70dp. Status 2 and status 1 choose different button
                    // labels.
                    if (showGroupon) {
                        priceRmbView.setText("  最低￥");
                        if (!StringUtils2.isEmpty(promotion)) {
                            grouponBtn.setVisibility(GONE);
                            lp2.height = UiUtils.dpToPx(60) + promotionExtraHeight;
                        } else {
                            grouponBtn.setVisibility(VISIBLE);
                            grouponBtn.setText(grouponStatus == 2 ? "即将开团" : "立即开团");
                            lp2.height = UiUtils.dpToPx(96) + promotionExtraHeight;
                        }
                        bottomInfoContainer.setLayoutParams(lp2);
                    } else {
                        priceRmbView.setText("￥");
                        grouponBtn.setVisibility(GONE);
                        lp2.height = UiUtils.dpToPx(60) + promotionExtraHeight;
                        bottomInfoContainer.setLayoutParams(lp2);
                    }
                }
                break;
        }
    }


    /**
     * Returns a SpannableStringBuilder when part of the text is colored, otherwise a plain String.
     * Status 0 is on sale, status 2 is before sale, and every other status, including -1 and 1,
     * shows only the buyer count.
     */
    public static CharSequence buildSaleText(int saleStatus, int studentLimit, int studentCount, long now, long startTime, long stopTime, boolean forLectureSet, Context context) {

        String saleStatusText = "";
        boolean needHighLight = false;
        int highLightEnd = 0;
        int highLightStart = 0;

        CharSequence result = null;
        switch (saleStatus) {
            case 0:
                // During status 0 but before the start time, only the sale date is shown.
                if (now < startTime) {
                    saleStatusText = String.format("%s开售", DateTimeUtil.formatDate(startTime));
                    break;
                }
                // The three thresholds split the remaining time before stopTime into more than a
                // week, a week to a day, a day to an hour, and the last hour; each band picks its
                // own wording.
                long oneWeekLeft = stopTime - DateUtils.WEEK_IN_MILLIS;
                long oneDayLeft = stopTime - DateUtils.DAY_IN_MILLIS;
                long oneHourLeft = stopTime - DateUtils.HOUR_IN_MILLIS;
                boolean hasSaleText = false;
                if (now < oneWeekLeft) {
                    // More than a week left: shows the buyer count and/or remaining seats. For
                    // example, limit 50 with 20 sold gives "20人购买  剩余30席位". Remaining seats never
                    // go below 0, and with no count and no limit the text is "0人购买".
                    if (studentCount > 0 || studentLimit > 0) {
                        if (studentCount > 0) {
                            saleStatusText = String.format("%s人购买", studentCount);
                            hasSaleText = true;
                        }
                        if (studentLimit > 0) {
                            if (hasSaleText) {
                                saleStatusText += "  ";
                            }
                            int restCount = studentLimit - studentCount;
                            saleStatusText += String.format("剩余%s席位", restCount > 0 ? restCount : 0);
                            hasSaleText = true;
                        }

                    } else {
                        saleStatusText = "0人购买";
                    }

                } else if (now >= oneWeekLeft && now < oneDayLeft) {

                    // In this band the buyer count appears only when there is no seat limit; with
                    // a limit, only remaining seats are shown before the countdown.
                    if (studentLimit <= 0 && studentCount > 0) {
                        saleStatusText = String.format("%s人购买", studentCount);
                        hasSaleText = true;
                    }

                    if (studentLimit > 0) {
                        if (hasSaleText) {
                            saleStatusText += "  ";
                        }
                        int restCount = studentLimit - studentCount;
                        saleStatusText += String.format("剩余%s席位", restCount > 0 ? restCount : 0);
                        hasSaleText = true;
                    }
                    if (hasSaleText) {
                        saleStatusText += "  ";
                    }
                    // For exactly 3 days left, days is 3.
                    int days = (int) (Math.ceil(stopTime - now) / DateUtils.DAY_IN_MILLIS);
                    saleStatusText += String.format("距离停售%s天", days);
                    highLightEnd = saleStatusText.length();
                    // The highlight covers the number plus the one-character day unit. With days
                    // 3, it colors the final "3天".
                    highLightStart = highLightEnd - String.valueOf(days).length() - 1;
                    needHighLight = true;

                } else if (now >= oneDayLeft && now < oneHourLeft) {
                    if (studentCount > 0) {
                        saleStatusText = String.format("%s人购买", studentCount);
                        hasSaleText = true;
                    }
                    if (hasSaleText) {
                        saleStatusText += "  ";
                    }
                    // For exactly 5 hours left, hours is 5; the highlight then covers the number
                    // and the two-character hour unit.
                    int hours = (int) Math.ceil( (stopTime - now)/DateUtils.HOUR_IN_MILLIS);
                    saleStatusText += String.format("距离停售%s小时", hours);
                    highLightEnd = saleStatusText.length();
                    highLightStart = highLightEnd - String.valueOf(hours).length() - 2;
                    needHighLight = true;;
                } else if (now >= oneHourLeft && now < stopTime) {
                    if (studentCount > 0) {
                        saleStatusText = String.format("%s人购买", studentCount);
                        hasSaleText = true;
                    }
                    if (hasSaleText) {
                        saleStatusText += "  ";
                    }
                    // The shown minutes never drop below 1. The highlight length uses the raw
                    // minutes value, which has the same one-digit length whether 0 or 1 is shown.
                    int minutes = (int) Math.ceil((stopTime - now)/DateUtils.MINUTE_IN_MILLIS);
                    saleStatusText += String.format("距离停售%s分钟", minutes > 0 ? minutes : 1);
                    highLightEnd = saleStatusText.length();
                    highLightStart = highLightEnd - String.valueOf(minutes).length() - 2;
                    needHighLight = true;;
                } else {
                    // Reached only when now is at or past stopTime while still in status 0.
                    saleStatusText = String.format("%s人购买", studentCount);
                }

                // Coloring needs a Context to resolve the color resource; without one, the plain
                // string is returned with no span.
                if (needHighLight && context != null) {
                    SpannableStringBuilder sp = new SpannableStringBuilder(saleStatusText);
                    result = sp;
                    sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(2131689893)),
                            highLightStart, highLightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;

            case 2:

                // Pre-sale lecture rows with a limit prefix the remaining quota, for example limit
                // 100 with 30 sold gives "限售70人" followed by two spaces. Sets skip this prefix.
                if (!forLectureSet) {
                    if (studentLimit > 0) {
                        saleStatusText = String.format("限售%s人%s", studentLimit >= studentCount ? studentLimit - studentCount : 0, "  ");
                    }
                }

                // Truncates the start time to midnight of its own day in the device time zone;
                // startOfTomorrow is then the midnight one day earlier, so a "now" inside that
                // earlier day shows the "tomorrow" wording.
                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(startTime);
                startCal.set(Calendar.HOUR_OF_DAY, 0);
                startCal.set(Calendar.MINUTE, 0);
                startCal.set(Calendar.SECOND, 0);
                long startOfSaleTime = startCal.getTimeInMillis();
                long startOfTomorrow = startOfSaleTime - DateUtils.DAY_IN_MILLIS;
                if (now < startOfTomorrow) {
                    saleStatusText += String.format("%s开售", DateTimeUtil.formatDate(startTime));
                } else if (now >= startOfTomorrow && now < startOfSaleTime) {
                    saleStatusText += String.format("明天%s开售", DateTimeUtil.formatTimeOnly(startTime));
                } else if (now >= startOfSaleTime && now < startTime - DateUtils.HOUR_IN_MILLIS) {
                    saleStatusText += String.format("今天%s开售", DateTimeUtil.formatTimeOnly(startTime));
                } else if (now >= startTime - DateUtils.HOUR_IN_MILLIS && now < startTime) {
                    // Within the last hour before start, the remainder modulo an hour equals the
                    // full gap, so for example 25 minutes left gives "25分钟后开售". A zero result is
                    // shown as 1.
                    int minutes = (int) Math.ceil((startTime - now)%DateUtils.HOUR_IN_MILLIS/DateUtils.MINUTE_IN_MILLIS);
                    saleStatusText += String.format("%s分钟后开售", minutes != 0 ? minutes : 1);
                } else {
                    saleStatusText += String.format("%s开售", DateTimeUtil.formatDate(startTime));
                }
                break;
            default:
                saleStatusText = String.format("%s人购买", studentCount);
                break;
        }
        // Only status 0 with a highlight and a non-null context builds a span; every other case
        // returns the plain string.
        return result == null ? saleStatusText : result;
    }
}
