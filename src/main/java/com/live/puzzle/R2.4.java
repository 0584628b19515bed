package com.live.puzzle;

import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;

/**
 * Every field here is a static final int set from a literal, so it is a compile-time constant. It
 * can therefore be used in annotation arguments and switch labels. Java inlines such constants
 * into every class that reads them, so a changed value only reaches callers once those callers are
 * recompiled.
 */
public final class R2 {
    /**
     * Attribute ids. All of them share the high part 0x7f03 and differ only in the low entry,
     * which runs from 0x0001 to 0x0109 without gaps. That is 265 constants, each one larger than
     * the one before. The high part differs from that of the bool class, so no attr value can
     * equal a bool value.
     */
    public static final class attr {
        @AttrRes
        public static final int ActionBar_back_img = 0x7f030001;
        @AttrRes
        public static final int ActionBar_menu_layout = 0x7f030002;
        @AttrRes
        public static final int AnimationDuration = 0x7f030003;
        /**
         * This differs from animationDuration below only in the case of its first letter. Java
         * names are case-sensitive, so the two are separate constants with separate values,
         * 0x7f030003 and 0x7f030044. A rename that folds case would make them collide.
         */
        @AttrRes
        public static final int ProgressButtonStyle = 0x7f030004;
        /**
         * The RoundCornerButton_ prefix is part of one flat field name; it does not create a
         * nested class. Keep it when adding a sibling, as TitleBar_ and SearchBar_ also do.
         */
        @AttrRes
        public static final int RoundCornerButton_backgroundColor = 0x7f030005;
        @AttrRes
        public static final int RoundCornerButton_borderColor = 0x7f030006;
        @AttrRes
        public static final int RoundCornerButton_borderWidth = 0x7f030007;
        @AttrRes
        public static final int RoundCornerButton_radius = 0x7f030008;
        @AttrRes
        public static final int SearchBar_hint = 0x7f030009;
        @AttrRes
        public static final int SearchBar_search_hint = 0x7f03000a;
        /**
         * TitleBar_back_img and ActionBar_back_img share a suffix but are separate ids, 0x7f03000b
         * and 0x7f030001. Code that reads one will not pick up a value set through the other.
         */
        @AttrRes
        public static final int TitleBar_back_img = 0x7f03000b;
        @AttrRes
        public static final int TitleBar_backable = 0x7f03000c;
        @AttrRes
        public static final int TitleBar_background_color = 0x7f03000d;
        @AttrRes
        public static final int TitleBar_divider_enable = 0x7f03000e;
        @AttrRes
        public static final int TitleBar_left_text = 0x7f03000f;
        @AttrRes
        public static final int TitleBar_left_text_color = 0x7f030010;
        @AttrRes
        public static final int TitleBar_right_img = 0x7f030011;
        @AttrRes
        public static final int TitleBar_right_text = 0x7f030012;
        @AttrRes
        public static final int TitleBar_right_text_color = 0x7f030013;
        @AttrRes
        public static final int TitleBar_title = 0x7f030014;
        @AttrRes
        public static final int TitleBar_title_color = 0x7f030015;
        @AttrRes
        public static final int UbbViewTextColorId = 0x7f030016;
        @AttrRes
        public static final int UbbViewTextLineSpacing = 0x7f030017;
        @AttrRes
        public static final int UbbViewTextSize = 0x7f030018;
        @AttrRes
        public static final int UbbViewTextStyle = 0x7f030019;
        @AttrRes
        public static final int actionBarDivider = 0x7f03001a;
        @AttrRes
        public static final int actionBarItemBackground = 0x7f03001b;
        @AttrRes
        public static final int actionBarPopupTheme = 0x7f03001c;
        @AttrRes
        public static final int actionBarSize = 0x7f03001d;
        @AttrRes
        public static final int actionBarSplitStyle = 0x7f03001e;
        @AttrRes
        public static final int actionBarStyle = 0x7f03001f;
        @AttrRes
        public static final int actionBarTabBarStyle = 0x7f030020;
        @AttrRes
        public static final int actionBarTabStyle = 0x7f030021;
        @AttrRes
        public static final int actionBarTabTextStyle = 0x7f030022;
        @AttrRes
        public static final int actionBarTheme = 0x7f030023;
        @AttrRes
        public static final int actionBarWidgetTheme = 0x7f030024;
        @AttrRes
        public static final int actionButtonStyle = 0x7f030025;
        @AttrRes
        public static final int actionDropDownStyle = 0x7f030026;
        @AttrRes
        public static final int actionLayout = 0x7f030027;
        @AttrRes
        public static final int actionMenuTextAppearance = 0x7f030028;
        @AttrRes
        public static final int actionMenuTextColor = 0x7f030029;
        @AttrRes
        public static final int actionModeBackground = 0x7f03002a;
        @AttrRes
        public static final int actionModeCloseButtonStyle = 0x7f03002b;
        @AttrRes
        public static final int actionModeCloseDrawable = 0x7f03002c;
        @AttrRes
        public static final int actionModeCopyDrawable = 0x7f03002d;
        @AttrRes
        public static final int actionModeCutDrawable = 0x7f03002e;
        @AttrRes
        public static final int actionModeFindDrawable = 0x7f03002f;
        @AttrRes
        public static final int actionModePasteDrawable = 0x7f030030;
        @AttrRes
        public static final int actionModePopupWindowStyle = 0x7f030031;
        @AttrRes
        public static final int actionModeSelectAllDrawable = 0x7f030032;
        @AttrRes
        public static final int actionModeShareDrawable = 0x7f030033;
        @AttrRes
        public static final int actionModeSplitBackground = 0x7f030034;
        @AttrRes
        public static final int actionModeStyle = 0x7f030035;
        @AttrRes
        public static final int actionModeWebSearchDrawable = 0x7f030036;
        @AttrRes
        public static final int actionOverflowButtonStyle = 0x7f030037;
        @AttrRes
        public static final int actionOverflowMenuStyle = 0x7f030038;
        @AttrRes
        public static final int actionProviderClass = 0x7f030039;
        @AttrRes
        public static final int actionViewClass = 0x7f03003a;
        @AttrRes
        public static final int activityChooserViewStyle = 0x7f03003b;
        @AttrRes
        public static final int alertDialogButtonGroupStyle = 0x7f03003c;
        @AttrRes
        public static final int alertDialogCenterButtons = 0x7f03003d;
        @AttrRes
        public static final int alertDialogStyle = 0x7f03003e;
        @AttrRes
        public static final int alertDialogTheme = 0x7f03003f;
        @AttrRes
        public static final int allowStacking = 0x7f030040;
        @AttrRes
        public static final int alpha = 0x7f030041;
        @AttrRes
        public static final int alphabeticModifiers = 0x7f030042;
        @AttrRes
        public static final int animation = 0x7f030043;
        /**
         * This is the lower-case twin of AnimationDuration. Pick the one whose value matches the
         * attribute actually declared, because the two ints are never interchangeable.
         */
        @AttrRes
        public static final int animationDuration = 0x7f030044;
        @AttrRes
        public static final int arrowHeadLength = 0x7f030045;
        @AttrRes
        public static final int arrowShaftLength = 0x7f030046;
        @AttrRes
        public static final int autoCompleteTextViewStyle = 0x7f030047;
        @AttrRes
        public static final int autoSizeMaxTextSize = 0x7f030048;
        @AttrRes
        public static final int autoSizeMinTextSize = 0x7f030049;
        @AttrRes
        public static final int autoSizePresetSizes = 0x7f03004a;
        @AttrRes
        public static final int autoSizeStepGranularity = 0x7f03004b;
        @AttrRes
        public static final int autoSizeTextType = 0x7f03004c;
        @AttrRes
        public static final int background = 0x7f03004d;
        @AttrRes
        public static final int backgroundSplit = 0x7f03004e;
        @AttrRes
        public static final int backgroundStacked = 0x7f03004f;
        @AttrRes
        public static final int backgroundTint = 0x7f030050;
        @AttrRes
        public static final int backgroundTintMode = 0x7f030051;
        @AttrRes
        public static final int barLength = 0x7f030052;
        @AttrRes
        public static final int barrierAllowsGoneWidgets = 0x7f030053;
        @AttrRes
        public static final int barrierDirection = 0x7f030054;
        @AttrRes
        public static final int behavior_autoHide = 0x7f030055;
        @AttrRes
        public static final int behavior_hideable = 0x7f030056;
        @AttrRes
        public static final int behavior_overlapTop = 0x7f030057;
        @AttrRes
        public static final int behavior_peekHeight = 0x7f030058;
        @AttrRes
        public static final int behavior_skipCollapsed = 0x7f030059;
        /**
         * The plain borderWidth and RoundCornerButton_borderWidth (0x7f030007) are distinct
         * constants, as are civ_border_width and the other prefixed border fields. Matching words
         * in a name do not mean the ids are equal.
         */
        @AttrRes
        public static final int borderWidth = 0x7f03005a;
        @AttrRes
        public static final int borderlessButtonStyle = 0x7f03005b;
        @AttrRes
        public static final int bottomSheetDialogTheme = 0x7f03005c;
        @AttrRes
        public static final int bottomSheetStyle = 0x7f03005d;
        @AttrRes
        public static final int buttonBarButtonStyle = 0x7f03005e;
        @AttrRes
        public static final int buttonBarNegativeButtonStyle = 0x7f03005f;
        @AttrRes
        public static final int buttonBarNeutralButtonStyle = 0x7f030060;
        @AttrRes
        public static final int buttonBarPositiveButtonStyle = 0x7f030061;
        @AttrRes
        public static final int buttonBarStyle = 0x7f030062;
        @AttrRes
        public static final int buttonGravity = 0x7f030063;
        @AttrRes
        public static final int buttonIconDimen = 0x7f030064;
        @AttrRes
        public static final int buttonPanelSideLayout = 0x7f030065;
        @AttrRes
        public static final int buttonStyle = 0x7f030066;
        @AttrRes
        public static final int buttonStyleSmall = 0x7f030067;
        @AttrRes
        public static final int buttonTint = 0x7f030068;
        @AttrRes
        public static final int buttonTintMode = 0x7f030069;
        @AttrRes
        public static final int chainUseRtl = 0x7f03006a;
        @AttrRes
        public static final int checkboxStyle = 0x7f03006b;
        @AttrRes
        public static final int checkedTextViewStyle = 0x7f03006c;
        @AttrRes
        public static final int civ_border_color = 0x7f03006d;
        @AttrRes
        public static final int civ_border_overlay = 0x7f03006e;
        @AttrRes
        public static final int civ_border_width = 0x7f03006f;
        @AttrRes
        public static final int civ_circle_background_color = 0x7f030070;
        @AttrRes
        public static final int civ_fill_color = 0x7f030071;
        @AttrRes
        public static final int closeIcon = 0x7f030072;
        @AttrRes
        public static final int closeItemLayout = 0x7f030073;
        @AttrRes
        public static final int collapseContentDescription = 0x7f030074;
        @AttrRes
        public static final int collapseIcon = 0x7f030075;
        @AttrRes
        public static final int collapsedTitleGravity = 0x7f030076;
        @AttrRes
        public static final int collapsedTitleTextAppearance = 0x7f030077;
        @AttrRes
        public static final int color = 0x7f030078;
        @AttrRes
        public static final int colorAccent = 0x7f030079;
        @AttrRes
        public static final int colorBackgroundFloating = 0x7f03007a;
        @AttrRes
        public static final int colorButtonNormal = 0x7f03007b;
        @AttrRes
        public static final int colorControlActivated = 0x7f03007c;
        @AttrRes
        public static final int colorControlHighlight = 0x7f03007d;
        @AttrRes
        public static final int colorControlNormal = 0x7f03007e;
        @AttrRes
        public static final int colorError = 0x7f03007f;
        @AttrRes
        public static final int colorPrimary = 0x7f030080;
        @AttrRes
        public static final int colorPrimaryDark = 0x7f030081;
        @AttrRes
        public static final int colorSwitchThumbNormal = 0x7f030082;
        @AttrRes
        public static final int commitIcon = 0x7f030083;
        @AttrRes
        public static final int constraintSet = 0x7f030084;
        @AttrRes
        public static final int constraint_referenced_ids = 0x7f030085;
        @AttrRes
        public static final int content = 0x7f030086;
        @AttrRes
        public static final int contentDescription = 0x7f030087;
        @AttrRes
        public static final int contentInsetEnd = 0x7f030088;
        @AttrRes
        public static final int contentInsetEndWithActions = 0x7f030089;
        @AttrRes
        public static final int contentInsetLeft = 0x7f03008a;
        @AttrRes
        public static final int contentInsetRight = 0x7f03008b;
        @AttrRes
        public static final int contentInsetStart = 0x7f03008c;
        @AttrRes
        public static final int contentInsetStartWithNavigation = 0x7f03008d;
        @AttrRes
        public static final int contentScrim = 0x7f03008e;
        @AttrRes
        public static final int controlBackground = 0x7f03008f;
        @AttrRes
        public static final int coordinatorLayoutStyle = 0x7f030090;
        @AttrRes
        public static final int corner_radius = 0x7f030091;
        @AttrRes
        public static final int counterEnabled = 0x7f030092;
        @AttrRes
        public static final int counterMaxLength = 0x7f030093;
        @AttrRes
        public static final int counterOverflowTextAppearance = 0x7f030094;
        @AttrRes
        public static final int counterTextAppearance = 0x7f030095;
        @AttrRes
        public static final int customNavigationLayout = 0x7f030096;
        @AttrRes
        public static final int defaultQueryHint = 0x7f030097;
        @AttrRes
        public static final int desc = 0x7f030098;
        @AttrRes
        public static final int dialogPreferredPadding = 0x7f030099;
        @AttrRes
        public static final int dialogTheme = 0x7f03009a;
        @AttrRes
        public static final int discreteProgressDrawable = 0x7f03009b;
        @AttrRes
        public static final int discreteProgressEmptyDrawable = 0x7f03009c;
        @AttrRes
        public static final int discreteProgressMax = 0x7f03009d;
        @AttrRes
        public static final int discreteProgressSpacing = 0x7f03009e;
        @AttrRes
        public static final int displayOptions = 0x7f03009f;
        @AttrRes
        public static final int divider = 0x7f0300a0;
        @AttrRes
        public static final int dividerHorizontal = 0x7f0300a1;
        @AttrRes
        public static final int dividerPadding = 0x7f0300a2;
        @AttrRes
        public static final int dividerVertical = 0x7f0300a3;
        @AttrRes
        public static final int draw_border = 0x7f0300a4;
        @AttrRes
        public static final int drawableSize = 0x7f0300a5;
        @AttrRes
        public static final int drawerArrowStyle = 0x7f0300a6;
        @AttrRes
        public static final int dropDownListViewStyle = 0x7f0300a7;
        @AttrRes
        public static final int dropdownListPreferredItemHeight = 0x7f0300a8;
        @AttrRes
        public static final int editTextBackground = 0x7f0300a9;
        @AttrRes
        public static final int editTextColor = 0x7f0300aa;
        @AttrRes
        public static final int editTextStyle = 0x7f0300ab;
        @AttrRes
        public static final int elevation = 0x7f0300ac;
        @AttrRes
        public static final int emptyVisibility = 0x7f0300ad;
        @AttrRes
        public static final int errorEnabled = 0x7f0300ae;
        @AttrRes
        public static final int errorTextAppearance = 0x7f0300af;
        @AttrRes
        public static final int expandActivityOverflowButtonDrawable = 0x7f0300b0;
        @AttrRes
        public static final int expanded = 0x7f0300b1;
        @AttrRes
        public static final int expandedTitleGravity = 0x7f0300b2;
        @AttrRes
        public static final int expandedTitleMargin = 0x7f0300b3;
        @AttrRes
        public static final int expandedTitleMarginBottom = 0x7f0300b4;
        @AttrRes
        public static final int expandedTitleMarginEnd = 0x7f0300b5;
        @AttrRes
        public static final int expandedTitleMarginStart = 0x7f0300b6;
        @AttrRes
        public static final int expandedTitleMarginTop = 0x7f0300b7;
        @AttrRes
        public static final int expandedTitleTextAppearance = 0x7f0300b8;
        @AttrRes
        public static final int fabCustomSize = 0x7f0300b9;
        @AttrRes
        public static final int fabSize = 0x7f0300ba;
        @AttrRes
        public static final int fastScrollEnabled = 0x7f0300bb;
        @AttrRes
        public static final int fastScrollHorizontalThumbDrawable = 0x7f0300bc;
        @AttrRes
        public static final int fastScrollHorizontalTrackDrawable = 0x7f0300bd;
        @AttrRes
        public static final int fastScrollVerticalThumbDrawable = 0x7f0300be;
        @AttrRes
        public static final int fastScrollVerticalTrackDrawable = 0x7f0300bf;
        @AttrRes
        public static final int fitType = 0x7f0300c0;
        @AttrRes
        public static final int font = 0x7f0300c1;
        @AttrRes
        public static final int fontFamily = 0x7f0300c2;
        @AttrRes
        public static final int fontProviderAuthority = 0x7f0300c3;
        @AttrRes
        public static final int fontProviderCerts = 0x7f0300c4;
        @AttrRes
        public static final int fontProviderFetchStrategy = 0x7f0300c5;
        @AttrRes
        public static final int fontProviderFetchTimeout = 0x7f0300c6;
        @AttrRes
        public static final int fontProviderPackage = 0x7f0300c7;
        @AttrRes
        public static final int fontProviderQuery = 0x7f0300c8;
        @AttrRes
        public static final int fontStyle = 0x7f0300c9;
        @AttrRes
        public static final int fontWeight = 0x7f0300ca;
        @AttrRes
        public static final int foregroundInsidePadding = 0x7f0300cb;
        @AttrRes
        public static final int gapBetweenBars = 0x7f0300cc;
        @AttrRes
        public static final int goIcon = 0x7f0300cd;
        @AttrRes
        public static final int halfStars = 0x7f0300ce;
        @AttrRes
        public static final int headerLayout = 0x7f0300cf;
        @AttrRes
        public static final int height = 0x7f0300d0;
        @AttrRes
        public static final int hideOnContentScroll = 0x7f0300d1;
        @AttrRes
        public static final int hintAnimationEnabled = 0x7f0300d2;
        @AttrRes
        public static final int hintEnabled = 0x7f0300d3;
        @AttrRes
        public static final int hintTextAppearance = 0x7f0300d4;
        @AttrRes
        public static final int homeAsUpIndicator = 0x7f0300d5;
        @AttrRes
        public static final int homeLayout = 0x7f0300d6;
        @AttrRes
        public static final int horizontal_spacing = 0x7f0300d7;
        @AttrRes
        public static final int icon = 0x7f0300d8;
        @AttrRes
        public static final int iconPadding = 0x7f0300d9;
        @AttrRes
        public static final int iconTint = 0x7f0300da;
        @AttrRes
        public static final int iconTintMode = 0x7f0300db;
        @AttrRes
        public static final int iconifiedByDefault = 0x7f0300dc;
        @AttrRes
        public static final int imageButtonStyle = 0x7f0300dd;
        @AttrRes
        public static final int imageRatio = 0x7f0300de;
        @AttrRes
        public static final int indeterminateProgressStyle = 0x7f0300df;
        @AttrRes
        public static final int initialActivityCount = 0x7f0300e0;
        @AttrRes
        public static final int inputEditable = 0x7f0300e1;
        @AttrRes
        public static final int inputHint = 0x7f0300e2;
        @AttrRes
        public static final int inputType = 0x7f0300e3;
        @AttrRes
        public static final int insetForeground = 0x7f0300e4;
        @AttrRes
        public static final int isLightTheme = 0x7f0300e5;
        @AttrRes
        public static final int itemBackground = 0x7f0300e6;
        @AttrRes
        public static final int itemIconTint = 0x7f0300e7;
        @AttrRes
        public static final int itemPadding = 0x7f0300e8;
        @AttrRes
        public static final int itemTextAppearance = 0x7f0300e9;
        @AttrRes
        public static final int itemTextColor = 0x7f0300ea;
        @AttrRes
        public static final int keylines = 0x7f0300eb;
        @AttrRes
        public static final int label = 0x7f0300ec;
        @AttrRes
        public static final int labelBg = 0x7f0300ed;
        @AttrRes
        public static final int labelDividerVisible = 0x7f0300ee;
        @AttrRes
        public static final int labelWidth = 0x7f0300ef;
        @AttrRes
        public static final int layout = 0x7f0300f0;
        @AttrRes
        public static final int layoutManager = 0x7f0300f1;
        @AttrRes
        public static final int layout_anchor = 0x7f0300f2;
        @AttrRes
        public static final int layout_anchorGravity = 0x7f0300f3;
        @AttrRes
        public static final int layout_behavior = 0x7f0300f4;
        @AttrRes
        public static final int layout_break_line = 0x7f0300f5;
        @AttrRes
        public static final int layout_collapseMode = 0x7f0300f6;
        @AttrRes
        public static final int layout_collapseParallaxMultiplier = 0x7f0300f7;
        @AttrRes
        public static final int layout_constrainedHeight = 0x7f0300f8;
        @AttrRes
        public static final int layout_constrainedWidth = 0x7f0300f9;
        @AttrRes
        public static final int layout_constraintBaseline_creator = 0x7f0300fa;
        @AttrRes
        public static final int layout_constraintBaseline_toBaselineOf = 0x7f0300fb;
        @AttrRes
        public static final int layout_constraintBottom_creator = 0x7f0300fc;
        @AttrRes
        public static final int layout_constraintBottom_toBottomOf = 0x7f0300fd;
        @AttrRes
        public static final int layout_constraintBottom_toTopOf = 0x7f0300fe;
        /**
         * Worked number: this entry is 0x00ff, and the next is 0x0100. The count spills into a
         * third hex digit while the 0x7f03 high part stays the same, so the values keep rising by
         * exactly one.
         */
        @AttrRes
        public static final int layout_constraintCircle = 0x7f0300ff;
        @AttrRes
        public static final int layout_constraintCircleAngle = 0x7f030100;
        @AttrRes
        public static final int layout_constraintCircleRadius = 0x7f030101;
        @AttrRes
        public static final int layout_constraintDimensionRatio = 0x7f030102;
        @AttrRes
        public static final int layout_constraintEnd_toEndOf = 0x7f030103;
        @AttrRes
        public static final int layout_constraintEnd_toStartOf = 0x7f030104;
        @AttrRes
        public static final int layout_constraintGuide_begin = 0x7f030105;
        @AttrRes
        public static final int layout_constraintGuide_end = 0x7f030106;
        @AttrRes
        public static final int layout_constraintGuide_percent = 0x7f030107;
        @AttrRes
        public static final int layout_constraintHeight_default = 0x7f030108;
        /**
         * This is the highest attr value here, 0x7f030109. A new attribute appended to this class
         * would take the next free entry, 0x7f03010a, to keep the sequence free of gaps and
         * duplicates.
         */
        @AttrRes
        public static final int layout_constraintHeight_max = 0x7f030109;
    }

    /**
     * Boolean resource ids. These share the high part 0x7f04 and run from 0x0001 to 0x0008, eight
     * constants, again rising by one each. Like the attr fields, they are compile-time constants
     * that callers inline.
     */
    public static final class bool {
        @BoolRes
        public static final int abc_action_bar_embed_tabs = 0x7f040001;
        @BoolRes
        public static final int abc_action_bar_embed_tabs_pre_jb = 0x7f040002;
        @BoolRes
        public static final int abc_action_bar_expanded_action_views_exclusive = 0x7f040003;
        @BoolRes
        public static final int abc_allow_stacked_button_bar = 0x7f040004;
        @BoolRes
        public static final int abc_config_actionMenuItemAllCaps = 0x7f040005;
        @BoolRes
        public static final int abc_config_allowActionMenuItemTextWithIcon = 0x7f040006;
        @BoolRes
        public static final int abc_config_closeDialogWhenTouchOutside = 0x7f040007;
        @BoolRes
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f040008;
    }
}
