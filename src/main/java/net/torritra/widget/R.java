package net.torritra.widget;

public final class R {

	public static final class id
	{

		public static final int ptr_id_text = 2131298571;

		public static final int ptr_id_header = 2131298567;

		public static final int ptr_id_textwrapper = 2131298572;

		public static final int ptr_id_arrow = 2131298566;

		public static final int ptr_id_spinner = 2131298570;

		public static final int ptr_id_last_updated = 2131298569;

		public static final int ptr_id_header_container = 2131298568;
        public static final int tv_stretch = 2131299841;

        public static final int xlistview_header_content    = 2131300222;
        public static final int xlistview_header_time      = 2131300225;
        public static final int xlistview_header_text      = 2131300224;
        public static final int xlistview_header_hint_textview = 2131300223;
        public static final int xlistview_footer_progressbar = 2131300220;

        public static final int xlistview_footer_hint_textview = 2131300219;
        public static final int xlistview_footer_content = 2131300218;
        public static final int xlistview_heade_baby = 2131300221;
        public static final int ads_index = 2131296328;
        public static final int ads = 2131296326;
		public static final int ads_layout = 2131296329;

		public static final int afterDescendants = 2131296332;
		public static final int all = 2131296359;
		public static final int always = 2131296361;
		public static final int alwaysScroll = 2131296362;
		public static final int animation = 2131296363;
		public static final int anyRtl = 2131296367;
		public static final int auto = 2131296419;
		public static final int beforeDescendants = 2131296455;
		public static final int blocksDescendants = 2131296463;
		public static final int center = 2131296647;
		public static final int clickRemove = 2131296703;
		public static final int click_remove = 2131296705;
		public static final int defaultPosition = 2131296795;
		public static final int disabled = 2131296862;
		public static final int drag_handle = 2131296875;
		public static final int fill = 2131297019;
		public static final int firstStrong = 2131297026;
		public static final int flingRemove = 2131297060;
		public static final int gone = 2131297101;
		public static final int gravity = 2131297102;
		public static final int hardware = 2131297146;
		public static final int high = 2131297156;
		public static final int horizontal = 2131297164;
		public static final int ifContentScrolls = 2131297193;
		public static final int inherit = 2131297262;
		public static final int insideInset = 2131297272;
		public static final int insideOverlay = 2131297273;
		public static final int invisible = 2131297277;
		public static final int left = 2131297721;
		public static final int locale = 2131298087;
		public static final int low = 2131298097;
		public static final int ltr = 2131298098;
		public static final int multipleChoice = 2131298288;
		public static final int multipleChoiceModal = 2131298289;
		public static final int never = 2131298334;
		public static final int no = 2131298356;
		public static final int none = 2131298371;
		public static final int normal = 2131298373;
		public static final int onDown = 2131298417;
		public static final int onLongPress = 2131298418;
		public static final int onMove = 2131298419;
		public static final int outsideInset = 2131298436;
		public static final int outsideOverlay = 2131298437;
		public static final int right = 2131298725;
		public static final int rtl = 2131298845;
		public static final int scrolling = 2131298884;
		public static final int singleChoice = 2131298950;
		public static final int software = 2131298974;
		public static final int stroke = 2131299007;
		public static final int textEnd = 2131299102;
		public static final int textStart = 2131299106;
		public static final int vertical = 2131300082;
		public static final int viewEnd = 2131300108;
		public static final int viewStart = 2131300111;
		public static final int visible = 2131300141;
		public static final int yes = 2131300226;
	}

	public static final class drawable
	{

		public static final int indicator_autocrop = 2131232374;

		public static final int ic_rotate_left = 2131231566;

		public static final int ic_rotate_right = 2131231567;

		public static final int btn_crop_pressed = 2131231267;

		public static final int btn_crop_operator = 2131231266;

		public static final int selector_crop_button = 2131232915;

		public static final int unread_work_state_point_bg = 2131233092;

		public static final int bg_picker = 2131231147;

		public static final int updating = 2131233093;

		public static final int unread_work_state_bg = 2131233091;

        public static final int subscript_number = 2131232971;
        public static final int wheel_val = 2131233123;
        public static final int wheel_bg = 2131233122;
        public static final int dian2 = 2131231416;
        public static final int page_off = 2131232749;
        public static final int baby_anim = 2131230846;
        public static final int anim_baby3 = 2131230826;
        public static final int anim_baby2 = 2131230825;
        public static final int anim_baby4 = 2131230827;
        public static final int anim_baby1 = 2131230824;
        public static final int dot_off = 2131231420;
        public static final int learning_default_img_0 = 2131232402;
        public static final int dot_on = 2131231421;
        public static final int page_on = 2131232750;
        public static final int dian1 = 2131231415;
        public static final int oval_dot_88f = 2131232745;
        public static final int oval_dot_33f = 2131232744;
        public static final int oval_dot_green = 2131232747;
        public static final int xlistview_arrow = 2131233128;
        public static final int xlistview_header_bg = 2131233129;
        public static final int oval_dot_f = 2131232746;// 白色
        public static final int dot_pale_green = 2131231422;// 淡绿色

        public static final int unread_bg = 2131233089;
		public static final int camera_crop_height = 2131231310;
		public static final int camera_crop_width = 2131231311;

		public static final int dot_green = 2131231419;
		public static final int pb_anim = 2131232771;
		public static final int pb_loading = 2131232772;

	}

	public static final class dimen
	{

		public static final int padding_medium = 2131165490;

		public static final int padding_small = 2131165493;

		public static final int padding_large = 2131165489;

		public static final int padding_micro = 2131165491;

        public static final int subscript_size = 2131165518;
        public static final int kindergarten_text_padding = 2131165441;
        public static final int padding_10 = 2131165485;
        public static final int padding_30 = 2131165487;
        public static final int padding_40 = 2131165488;
        public static final int padding_26 = 2131165486;
        public static final int indicator_corner_radius=2131165428;
        public static final int indicator_internal_padding=2131165429;//指示器点之间的间隔
		public static final int indicator_right_padding = 2131165430;//指示器右边距
		public static final int header_footer_left_right_padding = 2131165406;
		public static final int header_footer_top_bottom_padding = 2131165407;

		public static final int bthumbnail_rounded_corner_radius = 2131165296;

		public static final int activity_vertical_margin = 2131165265;

		public static final int bbuton_rounded_corner_radius_large = 2131165291;

		public static final int activity_horizontal_margin = 2131165264;

		public static final int bbuton_rounded_corner_radius = 2131165290;

		public static final int bbuton_rounded_corner_radius_large_gary = 2131165292;

	}

	public static final class layout
	{

		public static final int pla_pull_to_refresh_header = 2131428441;

		public static final int view_flipper_with_index = 2131428536;
        public static final int xlistview_header = 2131428589;
        public static final int xlistview_footer = 2131428588;

	}

	/**
	 * 字符
	 */
	public static final class string
	{

		public static final int ptr_pull_to_refresh = 2131625435;

		public static final int ptr_loading = 2131625434;

		public static final int ptr_last_updated = 2131625433;

		public static final int ptr_release_to_refresh = 2131625436;

		public static final int save = 2131625652;

		public static final int saving_image = 2131625668;

		public static final int pull_to_refresh_pull_label = 2131625488;

		public static final int pull_to_refresh_tap_label = 2131625491;

		public static final int pull_to_refresh_release_label = 2131625490;

		public static final int pull_to_refresh_refreshing_label = 2131625489;

		public static final int pull_to_refresh_footer_nomore = 2131625484;

		public static final int pull_to_refresh_footer_refreshing_label = 2131625486;

		public static final int pull_to_refresh_footer_pull_label = 2131625485;

		public static final int pull_to_refresh_footer_release_label = 2131625487;

		public static final int preparing_card = 2131625420;

		public static final int not_enough_space = 2131625136;

		public static final int no_storage_card = 2131625124;

		public static final int xlistview_footer_hint_normal = 2131626412;
        public static final int xlistview_footer_hint_ready = 2131626413;
        public static final int xlistview_header_hint_loading = 2131626414;
        public static final int xlistview_header_last_time = 2131626417;
        public static final int xlistview_header_hint_normal = 2131626415;
        public static final int xlistview_header_hint_ready = 2131626416;

		public static final int cancel = 2131624270;

	}

	public static final class color
	{

		public static final int white = 2131099989;

		public static final int black = 2131099686;

		public static final int color_ffffff = 2131099838;

		public static final int color_000000 = 2131099697;
        public static final int color_33ffffff = 2131099714;
        public static final int color_00000000 = 2131099698;
        public static final int tran_white = 2131099985;

        public static final int color_28d19d = 2131099709;
        public static final int color_999999 = 2131099762;

	}

	public static final class style
	{

		public static final int CropButton = 2131689647;

		public static final int Widget_GifView = 2131689895;

		public static final int ptr_arrow = 2131689970;

		public static final int ptr_header = 2131689971;

		public static final int ptr_headerContainer = 2131689972;

		public static final int ptr_last_updated = 2131689973;

		public static final int ptr_spinner = 2131689974;

		public static final int ptr_text = 2131689975;

		public static final int ptr_textwrapper = 2131689976;

	}

	public static final class anim
	{

		public static final int in_left = 2130772002;

		public static final int in_right = 2130772003;

		public static final int out_left = 2130772005;

		public static final int out_right = 2130772006;

		public static final int push_left_in = 2130772020;

		public static final int push_left_out = 2130772021;

		public static final int push_right_in = 2130772022;

		public static final int push_right_out = 2130772023;

	}

	public static final class attr
	{

		public static final int centered = 2130968693;

		public static final int snap = 2130969168;

		public static final int radius = 2130969073;

		public static final int fadeOut = 2130968791;

		public static final int rounddp = 2130969118;

		public static final int scale_h = 2130969122;

		public static final int isEnable = 2130968871;

		public static final int lineColor = 2130968910;

		public static final int maskHight = 2130968931;

		public static final int itemNumber = 2130968877;

		public static final int unitHight = 2130969362;

		public static final int noEmpty = 2130968958;

		public static final int normalTextColor = 2130968959;

		public static final int normalTextSize = 2130968960;

		public static final int selecredTextSize = 2130969147;

		public static final int selecredTextColor = 2130969146;

		public static final int drag_scroll_start = 2130968763;

		public static final int max_drag_scroll_speed = 2130968935;

		public static final int collapsed_height = 2130968716;

		public static final int drag_handle_id = 2130968762;

		public static final int fling_handle_id = 2130968803;

		public static final int click_remove_id = 2130968703;

		public static final int float_background_color = 2130968805;

		public static final int slide_shuffle_speed = 2130969166;

		public static final int float_alpha = 2130968804;

		public static final int track_drag_sort = 2130969356;

		public static final int drag_start_mode = 2130968764;

		public static final int drop_animation_duration = 2130968771;

		public static final int remove_animation_duration = 2130969096;

		public static final int use_default_controller = 2130969365;

		public static final int remove_enabled = 2130969097;

		public static final int sort_enabled = 2130969169;

		public static final int drag_enabled = 2130968761;

		public static final int remove_mode = 2130969098;

		public static final int overScrollFooter = 2130968972;

		public static final int overScrollMode = 2130968974;

		public static final int orientation = 2130968967;

		public static final int paddingLeft = 2130968980;

		public static final int stackFromBottom = 2130969233;

		public static final int scrollbarDefaultDelayBeforeFade = 2130969132;

		public static final int dividerHeight = 2130968757;

		public static final int transcriptMode = 2130969357;

		public static final int choiceMode = 2130968696;

		public static final int scrollX = 2130969128;

		public static final int scrollbarAlwaysDrawHorizontalTrack = 2130969130;

		public static final int clipChildren = 2130968706;

		public static final int requiresFadingEdge = 2130969099;

		public static final int scrollbarThumbHorizontal = 2130969136;

		public static final int transformPivotX = 2130969358;

		public static final int nextFocusDown = 2130968953;

		public static final int rotationY = 2130969109;

		public static final int minHeight = 2130968940;

		public static final int translationX = 2130969360;

		public static final int rotation = 2130969107;

		public static final int horizontalSpacing = 2130968842;

		public static final int scrollbarThumbVertical = 2130969137;

		public static final int textColor = 2130969283;

		public static final int onClick = 2130968966;

		public static final int scrollbarSize = 2130969134;

		public static final int visibility = 2130969371;

		public static final int scrollbarStyle = 2130969135;

		public static final int listViewStyle = 2130968925;

		public static final int paddingEnd = 2130968979;

		public static final int rotationX = 2130969108;

		public static final int paddingStart = 2130968982;

        public final static int keepScreenOn = 2130968885;

        public static final int absListViewStyle = 2130968576;
        public static final int abstractWheelViewStyle = 2130968577;
        public static final int accessibilityFocusable = 2130968578;
        public static final int activeColor = 2130968612;
        public static final int activeType = 2130968613;
        public static final int addStatesFromChildren = 2130968615;
        public static final int alpha = 2130968621;
        public static final int alwaysDrawnWithCache = 2130968623;
        public static final int animateLayoutChanges = 2130968627;
        public static final int animationCache = 2130968628;
        public static final int aspectRatio = 2130968640;
        public static final int base_as_w = 2130968661;
        public static final int cacheColorHint = 2130968690;
        public static final int clickable = 2130968705;
        public static final int clipPadding = 2130968707;
        public static final int clipToPadding = 2130968708;
        public static final int contentDescription = 2130968729;
        public static final int customTypeface = 2130968747;
        public static final int debugDraw = 2130968748;
        public static final int descendantFocusability = 2130968752;
        public static final int drawSelectorOnTop = 2130968766;
        public static final int drawingCacheQuality = 2130968769;
        public static final int duplicateParentState = 2130968773;
        public static final int fadeScrollbars = 2130968792;
        public static final int fadingEdge = 2130968793;
        public static final int fadingEdgeLength = 2130968794;
        public static final int fastScrollAlwaysVisible = 2130968795;
        public static final int fastScrollEnabled = 2130968796;
        public static final int filterTouchesWhenObscured = 2130968801;
        public static final int fitsSystemWindows = 2130968802;
        public static final int focusable = 2130968806;
        public static final int focusableInTouchMode = 2130968807;
        public static final int footerColor = 2130968818;
        public static final int footerDividersEnabled = 2130968819;
        public static final int footerLineHeight = 2130968820;
        public static final int footerTriangleHeight = 2130968821;
        public static final int gif = 2130968825;
        public static final int gifViewStyle = 2130968827;
        public static final int hapticFeedbackEnabled = 2130968829;
        public static final int headerDividersEnabled = 2130968831;
        public static final int id = 2130968853;
        public static final int importantForAccessibility = 2130968855;
        public static final int inactiveColor = 2130968856;
        public static final int inactiveType = 2130968857;
        public static final int isAllVisible = 2130968868;
        public static final int isCyclic = 2130968869;
        public static final int isScrollContainer = 2130968874;
        public static final int itemOffsetPercent = 2130968878;
        public static final int itemsDimmedAlpha = 2130968883;
        public static final int itemsPadding = 2130968884;
        public static final int layerType = 2130968887;
        public static final int layoutAnimation = 2130968889;
        public static final int layoutDirection = 2130968890;
        public static final int layout_horizontalSpacing = 2130968899;
        public static final int layout_newLine = 2130968902;
        public static final int layout_verticalSpacing = 2130968907;
        public static final int listSelector = 2130968924;
        public static final int longClickable = 2130968929;
        public static final int minWidth = 2130968941;
        public static final int nextFocusForward = 2130968954;
        public static final int nextFocusLeft = 2130968955;
        public static final int nextFocusRight = 2130968956;
        public static final int nextFocusUp = 2130968957;
        public static final int overScrollHeader = 2130968973;
        public static final int padding = 2130968976;
        public static final int paddingBottom = 2130968977;
        public static final int paddingRight = 2130968981;
        public static final int paddingTop = 2130968983;
        public static final int paused = 2130968997;
        public static final int persistentDrawingCache = 2130969004;
        public static final int plaColumnNumber = 2130969022;
        public static final int plaColumnPaddingLeft = 2130969023;
        public static final int plaColumnPaddingRight = 2130969024;
        public static final int plaLandscapeColumnNumber = 2130969025;
        public static final int saveEnabled = 2130969119;
        public static final int scaleX = 2130969120;
        public static final int scaleY = 2130969121;
        public static final int scale_w = 2130969124;
        public static final int scrollY = 2130969129;
        public static final int scrollbarAlwaysDrawVerticalTrack = 2130969131;
        public static final int scrollbarFadeDuration = 2130969133;
        public static final int scrollbarTrackHorizontal = 2130969138;
        public static final int scrollbarTrackVertical = 2130969139;
        public static final int scrollbars = 2130969140;
        public static final int scrollingCache = 2130969141;
        public static final int selectedBold = 2130969150;
        public static final int selectedColor = 2130969151;
        public static final int selectedSize = 2130969152;
        public static final int selectionDivider = 2130969153;
        public static final int selectionDividerActiveAlpha = 2130969154;
        public static final int selectionDividerDimmedAlpha = 2130969155;
        public static final int selectionDividerHeight = 2130969156;
        public static final int selectionDividerWidth = 2130969157;
        public static final int sidebuffer = 2130969164;
        public static final int smoothScrollbar = 2130969167;
        public static final int soundEffectsEnabled = 2130969170;
        public static final int spacing = 2130969171;
        public static final int splitMotionEvents = 2130969176;
        public static final int tag = 2130969270;
        public static final int textAlignment = 2130969272;
        public static final int textDirection = 2130969287;
        public static final int textFilterEnabled = 2130969288;
        public static final int textSize = 2130969290;
        public static final int titlePadding = 2130969312;
        public static final int transformPivotY = 2130969359;
        public static final int translationY = 2130969361;
        public static final int verticalScrollbarPosition = 2130969367;
        public static final int verticalSpacing = 2130969368;
        public static final int viewFlipperbg = 2130969370;
        public static final int visibleItems = 2130969372;
    }

    public static final class styleable {
        public static final int AbsListView_cacheColorHint = 0;
        public static final int AbsListView_choiceMode = 1;
        public static final int AbsListView_drawSelectorOnTop = 2;
        public static final int AbsListView_fastScrollAlwaysVisible = 3;
        public static final int AbsListView_fastScrollEnabled = 4;
        public static final int AbsListView_listSelector = 5;
        public static final int AbsListView_scrollingCache = 6;
        public static final int AbsListView_smoothScrollbar = 7;
        public static final int AbsListView_stackFromBottom = 8;
        public static final int AbsListView_textFilterEnabled = 9;
        public static final int AbsListView_transcriptMode = 10;
        public static final int AbstractWheelView_isAllVisible = 0;
        public static final int AbstractWheelView_isCyclic = 1;
        public static final int AbstractWheelView_itemOffsetPercent = 2;
        public static final int AbstractWheelView_itemsDimmedAlpha = 3;
        public static final int AbstractWheelView_itemsPadding = 4;
        public static final int AbstractWheelView_selectionDivider = 5;
        public static final int AbstractWheelView_selectionDividerActiveAlpha = 6;
        public static final int AbstractWheelView_selectionDividerDimmedAlpha = 7;
        public static final int AbstractWheelView_visibleItems = 8;
        public static final int AspectRatioRelativeLayout_aspectRatio = 0;
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_activeType = 1;
        public static final int CircleFlowIndicator_centered = 2;
        public static final int CircleFlowIndicator_fadeOut = 3;
        public static final int CircleFlowIndicator_inactiveColor = 4;
        public static final int CircleFlowIndicator_inactiveType = 5;
        public static final int CircleFlowIndicator_radius = 6;
        public static final int CircleFlowIndicator_snap = 7;
        public static final int CircleFlowIndicator_spacing = 8;
        public static final int CustomTheme_gifViewStyle = 0;
        public static final int DragSortListView_click_remove_id = 0;
        public static final int DragSortListView_collapsed_height = 1;
        public static final int DragSortListView_drag_enabled = 2;
        public static final int DragSortListView_drag_handle_id = 3;
        public static final int DragSortListView_drag_scroll_start = 4;
        public static final int DragSortListView_drag_start_mode = 5;
        public static final int DragSortListView_drop_animation_duration = 6;
        public static final int DragSortListView_fling_handle_id = 7;
        public static final int DragSortListView_float_alpha = 8;
        public static final int DragSortListView_float_background_color = 9;
        public static final int DragSortListView_max_drag_scroll_speed = 10;
        public static final int DragSortListView_remove_animation_duration = 11;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 13;
        public static final int DragSortListView_slide_shuffle_speed = 14;
        public static final int DragSortListView_sort_enabled = 15;
        public static final int DragSortListView_track_drag_sort = 16;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int FlipperViewWithIndex_viewFlipperbg = 0;
        public static final int FlowLayout_LayoutParams_android_layout_gravity = 0;
        public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 1;
        public static final int FlowLayout_LayoutParams_layout_newLine = 2;
        public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 3;
        public static final int FlowLayout_LayoutParams_layout_weight = 4;
        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_android_orientation = 1;
        public static final int FlowLayout_debugDraw = 2;
        public static final int FlowLayout_horizontalSpacing = 3;
        public static final int FlowLayout_layoutDirectionBug = 4;
        public static final int FlowLayout_orientation = 5;
        public static final int FlowLayout_verticalSpacing = 6;
        public static final int FlowLayout_weightDefault = 7;
        public static final int GifView_freezesAnimation = 0;
        public static final int GifView_gif = 1;
        public static final int GifView_loopCount = 2;
        public static final int GifView_paused = 3;
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 1;
        public static final int ListView_headerDividersEnabled = 2;
        public static final int ListView_overScrollFooter = 3;
        public static final int ListView_overScrollHeader = 4;
        public static final int NumberPicker_isEnable = 0;
        public static final int NumberPicker_itemNumber = 1;
        public static final int NumberPicker_lineColor = 2;
        public static final int NumberPicker_maskHight = 3;
        public static final int NumberPicker_noEmpty = 4;
        public static final int NumberPicker_normalTextColor = 5;
        public static final int NumberPicker_normalTextSize = 6;
        public static final int NumberPicker_selecredTextColor = 7;
        public static final int NumberPicker_selecredTextSize = 8;
        public static final int NumberPicker_unitHight = 9;
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 1;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 2;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 3;
        public static final int RoundRectImageView_rounddp = 0;
        public static final int TitleFlowIndicator_clipPadding = 0;
        public static final int TitleFlowIndicator_customTypeface = 1;
        public static final int TitleFlowIndicator_footerColor = 2;
        public static final int TitleFlowIndicator_footerLineHeight = 3;
        public static final int TitleFlowIndicator_footerTriangleHeight = 4;
        public static final int TitleFlowIndicator_selectedBold = 5;
        public static final int TitleFlowIndicator_selectedColor = 6;
        public static final int TitleFlowIndicator_selectedSize = 7;
        public static final int TitleFlowIndicator_textColor = 8;
        public static final int TitleFlowIndicator_textSize = 9;
        public static final int TitleFlowIndicator_titlePadding = 10;
        public static final int ViewFlow_sidebuffer = 0;
        public static final int ViewGroup_addStatesFromChildren = 0;
        public static final int ViewGroup_alwaysDrawnWithCache = 1;
        public static final int ViewGroup_animateLayoutChanges = 2;
        public static final int ViewGroup_animationCache = 3;
        public static final int ViewGroup_clipChildren = 4;
        public static final int ViewGroup_clipToPadding = 5;
        public static final int ViewGroup_descendantFocusability = 6;
        public static final int ViewGroup_layoutAnimation = 7;
        public static final int ViewGroup_persistentDrawingCache = 8;
        public static final int ViewGroup_splitMotionEvents = 9;
        public static final int View_accessibilityFocusable = 2;
        public static final int View_alpha = 3;
        public static final int View_android_focusable = 1;
        public static final int View_android_theme = 0;
        public static final int View_clickable = 4;
        public static final int View_contentDescription = 5;
        public static final int View_drawingCacheQuality = 6;
        public static final int View_duplicateParentState = 7;
        public static final int View_fadeScrollbars = 8;
        public static final int View_fadingEdge = 9;
        public static final int View_fadingEdgeLength = 10;
        public static final int View_filterTouchesWhenObscured = 11;
        public static final int View_fitsSystemWindows = 12;
        public static final int View_focusable = 13;
        public static final int View_focusableInTouchMode = 14;
        public static final int View_hapticFeedbackEnabled = 15;
        public static final int View_id = 16;
        public static final int View_importantForAccessibility = 17;
        public static final int View_isScrollContainer = 18;
        public static final int View_keepScreenOn = 19;
        public static final int View_layerType = 20;
        public static final int View_layoutDirection = 21;
        public static final int View_longClickable = 22;
        public static final int View_minHeight = 23;
        public static final int View_minWidth = 24;
        public static final int View_nextFocusDown = 25;
        public static final int View_nextFocusForward = 26;
        public static final int View_nextFocusLeft = 27;
        public static final int View_nextFocusRight = 28;
        public static final int View_nextFocusUp = 29;
        public static final int View_onClick = 30;
        public static final int View_overScrollMode = 31;
        public static final int View_padding = 32;
        public static final int View_paddingBottom = 33;
        public static final int View_paddingEnd = 34;
        public static final int View_paddingLeft = 35;
        public static final int View_paddingRight = 36;
        public static final int View_paddingStart = 37;
        public static final int View_paddingTop = 38;
        public static final int View_requiresFadingEdge = 39;
        public static final int View_rotation = 40;
        public static final int View_rotationX = 41;
        public static final int View_rotationY = 42;
        public static final int View_saveEnabled = 43;
        public static final int View_scaleX = 44;
        public static final int View_scaleY = 45;
        public static final int View_scrollX = 46;
        public static final int View_scrollY = 47;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 48;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 49;
        public static final int View_scrollbarDefaultDelayBeforeFade = 50;
        public static final int View_scrollbarFadeDuration = 51;
        public static final int View_scrollbarSize = 52;
        public static final int View_scrollbarStyle = 53;
        public static final int View_scrollbarThumbHorizontal = 54;
        public static final int View_scrollbarThumbVertical = 55;
        public static final int View_scrollbarTrackHorizontal = 56;
        public static final int View_scrollbarTrackVertical = 57;
        public static final int View_scrollbars = 58;
        public static final int View_soundEffectsEnabled = 59;
        public static final int View_tag = 60;
        public static final int View_textAlignment = 61;
        public static final int View_textDirection = 62;
        public static final int View_theme = 63;
        public static final int View_transformPivotX = 64;
        public static final int View_transformPivotY = 65;
        public static final int View_translationX = 66;
        public static final int View_translationY = 67;
        public static final int View_verticalScrollbarPosition = 68;
        public static final int View_visibility = 69;
        public static final int WheelHorizontalView_selectionDividerWidth = 0;
        public static final int WheelVerticalView_selectionDividerHeight = 0;
        public static final int torvetia_scale_layout_base_as_w = 0;
        public static final int torvetia_scale_layout_scale_h = 1;
        public static final int torvetia_scale_layout_scale_w = 2;
        public static final int[] AbsListView = {
            2130968690, 2130968696, 2130968766, 2130968795, 2130968796, 2130968924, 2130969141,
            2130969167, 2130969233, 2130969288, 2130969357
        };
        public static final int[] AbstractWheelView = {
            2130968868, 2130968869, 2130968878, 2130968883, 2130968884, 2130969153,
            2130969154, 2130969155, 2130969372
        };
        public static final int[] AspectRatioRelativeLayout = {
            2130968640
        };
        public static final int[] CircleFlowIndicator = {
            2130968612, 2130968613, 2130968693, 2130968791, 2130968856, 2130968857,
            2130969073, 2130969168, 2130969171
        };
        public static final int[] CustomTheme = {
            2130968827
        };
        public static final int[] DragSortListView = {
            2130968703, 2130968716, 2130968761, 2130968762, 2130968763, 2130968764,
            2130968771, 2130968803, 2130968804, 2130968805, 2130968935, 2130969096,
            2130969097, 2130969098, 2130969166, 2130969169, 2130969356, 2130969365
        };
        public static final int[] FlipperViewWithIndex = {
            2130969370
        };
        public static final int[] FlowLayout = {
            16842927, 16842948, 2130968748, 2130968842, 2130968891, 2130968967, 2130969368,
            2130969380
        };
        public static final int[] FlowLayout_LayoutParams = {
            16842931, 2130968899, 2130968902, 2130968907, 2130968908
        };
        public static final int[] GifView = {
            2130968823, 2130968825, 2130968930, 2130968997
        };
        public static final int[] ListView = {
            2130968757, 2130968819, 2130968831, 2130968972, 2130968973
        };
        public static final int[] NumberPicker = {
            2130968871, 2130968877, 2130968910, 2130968931, 2130968958, 2130968959, 2130968960,
            2130969146, 2130969147, 2130969362
        };
        public static final int[] PinterestLikeAdapterView = {
            2130969022, 2130969023, 2130969024, 2130969025
        };
        public static final int[] RoundRectImageView = {
            2130969118
        };
        public static final int[] TitleFlowIndicator = {
            2130968707, 2130968747, 2130968818, 2130968820, 2130968821, 2130969150,
            2130969151, 2130969152, 2130969283, 2130969290, 2130969312
        };
        public static final int[] View = {
            16842752, 16842970, 2130968578, 2130968621, 2130968705, 2130968729, 2130968769, 2130968773,
            2130968792, 2130968793, 2130968794, 2130968801, 2130968802, 2130968806, 2130968807, 2130968829,
            2130968853, 2130968855, 2130968874, 2130968885, 2130968887, 2130968890, 2130968929, 2130968940,
            2130968941, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968966, 2130968974,
            2130968976, 2130968977, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130969099,
            2130969107, 2130969108, 2130969109, 2130969119, 2130969120, 2130969121, 2130969128, 2130969129,
            2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
            2130969138, 2130969139, 2130969140, 2130969170, 2130969270, 2130969272, 2130969287, 2130969293,
            2130969358, 2130969359, 2130969360, 2130969361, 2130969367, 2130969371
        };
        public static final int[] ViewFlow = {
            2130969164
        };
        public static final int[] ViewGroup = {
            2130968615, 2130968623, 2130968627, 2130968628, 2130968706, 2130968708, 2130968752,
            2130968889, 2130969004, 2130969176
        };
        public static final int[] WheelHorizontalView = {
            2130969157
        };
        public static final int[] WheelVerticalView = {
            2130969156
        };
        public static final int[] torvetia_scale_layout = {
            2130968661, 2130969122, 2130969124
        };
    }
}
