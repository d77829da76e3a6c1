/*
 * Maps 771 names to distinct int values, one public static final field per name, in a class with
 * no methods, no mutable state and no required call order. The values run without a gap from
 * 2131296256 to 2131297026, each field one greater than the field before it. Fields appear in the
 * order of their names sorted by character code. Uppercase names therefore come first, digits sort
 * before uppercase letters, and an underscore sorts after uppercase letters but before lowercase
 * ones. Callers read the constants directly through the class name, and nothing here maps a value
 * back to its name.
 */
package app.resource.ids;

/**
 * Declaring the class abstract blocks instantiation with new. It declares no constructor, so the
 * compiler supplies an implicit one and a subclass could still be written, though it would only
 * inherit these same static fields. Each field is a compile-time constant because it is static
 * final int with a literal initializer. Javac therefore copies the number into every class that
 * reads it, and any class compiled against an older literal keeps the old number until it is
 * recompiled. Being constants, these fields are also legal as case labels in a switch.
 */
public abstract class ResourceIds {
	/**
	 * Position 0 of the sequence, and the first of ten uppercase names that precede every
	 * lowercase one because uppercase letters have lower character codes. Every field below holds
	 * 2131296256 plus its zero-based position. For example, mainAvatar at position 385 holds
	 * 2131296641, and the last field, at position 770, holds 2131297026.
	 */
	public static final int ALT = 2131296256;

	/**
	 * Sorts before BOTTOM_START because E precedes S after the shared prefix. The same rule puts
	 * TOP_END at 2131296264 directly before TOP_START at 2131296265.
	 */
	public static final int BOTTOM_END = 2131296257;

	public static final int BOTTOM_START = 2131296258;

	public static final int CTRL = 2131296259;

	public static final int FUNCTION = 2131296260;

	public static final int META = 2131296261;

	public static final int SHIFT = 2131296262;

	public static final int SYM = 2131296263;

	public static final int TOP_END = 2131296264;

	/**
	 * Last uppercase field, at position 9. The lowercase section therefore starts at position 10,
	 * which is why acc_password holds 2131296266.
	 */
	public static final int TOP_START = 2131296265;

	public static final int acc_password = 2131296266;

	public static final int acc_password_confirm = 2131296267;

	public static final int accessibility_action_clickable_span = 2131296268;

	/**
	 * The 32 accessibility_custom_action fields fill 2131296269 through 2131296300, but in string
	 * order of their suffixes, so the value does not rise with the number: _1 is 2131296270, _10
	 * is 2131296271 and _2 is 2131296281. The field for number N cannot be computed as
	 * accessibility_custom_action_0 plus N. With N = 2 that sum is 2131296271, which is the value
	 * of _10, not _2.
	 */
	public static final int accessibility_custom_action_0 = 2131296269;

	public static final int accessibility_custom_action_1 = 2131296270;

	public static final int accessibility_custom_action_10 = 2131296271;

	public static final int accessibility_custom_action_11 = 2131296272;

	public static final int accessibility_custom_action_12 = 2131296273;

	public static final int accessibility_custom_action_13 = 2131296274;

	public static final int accessibility_custom_action_14 = 2131296275;

	public static final int accessibility_custom_action_15 = 2131296276;

	public static final int accessibility_custom_action_16 = 2131296277;

	public static final int accessibility_custom_action_17 = 2131296278;

	public static final int accessibility_custom_action_18 = 2131296279;

	public static final int accessibility_custom_action_19 = 2131296280;

	/**
	 * Follows _19 because the character 2 sorts after 1. The ten suffixes 20 through 29 then
	 * follow it, so _3 lands at 2131296292, eleven places later.
	 */
	public static final int accessibility_custom_action_2 = 2131296281;

	public static final int accessibility_custom_action_20 = 2131296282;

	public static final int accessibility_custom_action_21 = 2131296283;

	public static final int accessibility_custom_action_22 = 2131296284;

	public static final int accessibility_custom_action_23 = 2131296285;

	public static final int accessibility_custom_action_24 = 2131296286;

	public static final int accessibility_custom_action_25 = 2131296287;

	public static final int accessibility_custom_action_26 = 2131296288;

	public static final int accessibility_custom_action_27 = 2131296289;

	public static final int accessibility_custom_action_28 = 2131296290;

	public static final int accessibility_custom_action_29 = 2131296291;

	/**
	 * Only _30 and _31 exist among the thirties, so _4 follows _31 directly at 2131296295. From
	 * there _5 through _9 take single steps because no two-digit suffix starts with those digits.
	 */
	public static final int accessibility_custom_action_3 = 2131296292;

	public static final int accessibility_custom_action_30 = 2131296293;

	public static final int accessibility_custom_action_31 = 2131296294;

	public static final int accessibility_custom_action_4 = 2131296295;

	public static final int accessibility_custom_action_5 = 2131296296;

	public static final int accessibility_custom_action_6 = 2131296297;

	public static final int accessibility_custom_action_7 = 2131296298;

	public static final int accessibility_custom_action_8 = 2131296299;

	/**
	 * Closes the custom action block 31 above _0. account_row_icon takes the next value,
	 * 2131296301.
	 */
	public static final int accessibility_custom_action_9 = 2131296300;

	public static final int account_row_icon = 2131296301;

	public static final int account_row_text = 2131296302;

	/**
	 * action0 (2131296303) and accessibility_custom_action_0 (2131296269) are unrelated constants
	 * despite the shared trailing digit. Substituting one for the other silently refers to a
	 * different identifier, since both are plain ints and the compiler cannot tell them apart.
	 */
	public static final int action0 = 2131296303;

	/**
	 * The action_ names up to action_unauthenticated are ordered by their full text, not grouped
	 * by meaning. action_bar (2131296306) therefore sits between action_auth_to_meeting and
	 * action_home_to_meeting, and the navigate names cluster only because they share a prefix.
	 */
	public static final int action_auth_navigate_to_home = 2131296304;

	public static final int action_auth_to_meeting = 2131296305;

	public static final int action_bar = 2131296306;

	public static final int action_bar_activity_content = 2131296307;

	public static final int action_bar_container = 2131296308;

	public static final int action_bar_root = 2131296309;

	public static final int action_bar_spinner = 2131296310;

	public static final int action_bar_subtitle = 2131296311;

	public static final int action_bar_title = 2131296312;

	public static final int action_container = 2131296313;

	public static final int action_context_bar = 2131296314;

	public static final int action_divider = 2131296315;

	public static final int action_home_to_meeting = 2131296316;

	public static final int action_image = 2131296317;

	public static final int action_menu_divider = 2131296318;

	public static final int action_menu_presenter = 2131296319;

	public static final int action_mode_bar = 2131296320;

	public static final int action_mode_bar_stub = 2131296321;

	public static final int action_mode_close_button = 2131296322;

	public static final int action_navigate_to_auth = 2131296323;

	public static final int action_navigate_to_error = 2131296324;

	public static final int action_navigate_to_home = 2131296325;

	public static final int action_navigate_to_no_network = 2131296326;

	public static final int action_navigate_to_setting = 2131296327;

	public static final int action_splash = 2131296328;

	public static final int action_splash_to_fragment_meeting = 2131296329;

	public static final int action_sso_login = 2131296330;

	public static final int action_text = 2131296331;

	public static final int action_unauthenticated = 2131296332;

	/**
	 * Sorts after every action_ field because s (115) follows the underscore (95) at the seventh
	 * character.
	 */
	public static final int actions = 2131296333;

	public static final int activity_chooser_view_content = 2131296334;

	public static final int activity_main_drawer = 2131296335;

	/**
	 * The short generic names here and further down, such as add, all and always, are plain fields
	 * like the rest. add holds 2131296336. Nothing in the class ties them to the longer names that
	 * start with the same letters.
	 */
	public static final int add = 2131296336;

	public static final int adjust_height = 2131296337;

	public static final int adjust_width = 2131296338;

	public static final int alertTitle = 2131296339;

	/**
	 * all (2131296340) precedes always (2131296341) because all is a prefix of always, and under
	 * character-code order a prefix sorts before any longer name it begins.
	 */
	public static final int all = 2131296340;

	public static final int always = 2131296341;

	public static final int angle = 2131296342;

	public static final int app_graph = 2131296343;

	public static final int async = 2131296344;

	public static final int auth = 2131296345;

	public static final int auto = 2131296346;

	public static final int avatarImageView = 2131296347;

	public static final int avatarTextView = 2131296348;

	public static final int avatarView = 2131296349;

	public static final int back = 2131296350;

	public static final int back_form = 2131296351;

	public static final int back_form_cmnd = 2131296352;

	public static final int back_login_form = 2131296353;

	public static final int back_login_form_from_support = 2131296354;

	public static final int barrier = 2131296355;

	public static final int beginning = 2131296356;

	/**
	 * bgMainSpeak and bg_main_speak differ only in casing and underscores yet hold separate
	 * values, 2131296357 and 2131296359, with bgRvMembers between them. A lookup that lowercases
	 * names or strips underscores would make these two collide.
	 */
	public static final int bgMainSpeak = 2131296357;

	public static final int bgRvMembers = 2131296358;

	public static final int bg_main_speak = 2131296359;

	public static final int birthday = 2131296360;

	public static final int blocking = 2131296361;

	public static final int botDivider = 2131296362;

	public static final int bottom = 2131296363;

	public static final int bottomContainer = 2131296364;

	/**
	 * Opens the camel-case btn names: 53 fields from 2131296365 to 2131296417. The six btn_ names
	 * follow them at 2131296418 to 2131296423 because an underscore sorts after every uppercase
	 * letter.
	 */
	public static final int btnAgbA = 2131296365;

	public static final int btnApprove = 2131296366;

	public static final int btnBack = 2131296367;

	public static final int btnCancel = 2131296368;

	public static final int btnCancelKick = 2131296369;

	public static final int btnChat = 2131296370;

	public static final int btnContinue = 2131296371;

	public static final int btnCopyLink = 2131296372;

	public static final int btnCreate = 2131296373;

	public static final int btnCreateRandom = 2131296374;

	public static final int btnCreateRoom = 2131296375;

	public static final int btnDelete = 2131296376;

	public static final int btnEmailMethod = 2131296377;

	public static final int btnEnd = 2131296378;

	public static final int btnEndCall = 2131296379;

	public static final int btnEnterpriseLogin = 2131296380;

	public static final int btnFlipCam = 2131296381;

	public static final int btnGrant = 2131296382;

	public static final int btnGridView = 2131296383;

	public static final int btnJoin = 2131296384;

	public static final int btnKick = 2131296385;

	public static final int btnLdapEmail = 2131296386;

	public static final int btnLeave = 2131296387;

	public static final int btnLockMeeting = 2131296388;

	public static final int btnLogIn = 2131296389;

	public static final int btnLogin = 2131296390;

	public static final int btnLoginRequireAccount = 2131296391;

	public static final int btnLogout = 2131296392;

	public static final int btnMemberList = 2131296393;

	public static final int btnMic = 2131296394;

	public static final int btnMute = 2131296395;

	public static final int btnMuteAll = 2131296396;

	public static final int btnOffCamera = 2131296397;

	public static final int btnPrivacy = 2131296398;

	public static final int btnRaiseHand = 2131296399;

	public static final int btnRetry = 2131296400;

	public static final int btnRoomInfo = 2131296401;

	public static final int btnRotate = 2131296402;

	public static final int btnSaveMessage = 2131296403;

	public static final int btnSeeAccount = 2131296404;

	public static final int btnSelfHostMethod = 2131296405;

	public static final int btnSendMessage = 2131296406;

	/**
	 * btnSetting and btnSettings are adjacent but distinct, 2131296407 and 2131296408. Choosing
	 * the wrong one compiles without complaint because both are ints.
	 */
	public static final int btnSetting = 2131296407;

	public static final int btnSettings = 2131296408;

	public static final int btnShareMeetingInfo = 2131296409;

	public static final int btnSignIn = 2131296410;

	public static final int btnSignInAnother = 2131296411;

	public static final int btnSwitchAccount = 2131296412;

	public static final int btnTurnCamOn = 2131296413;

	public static final int btnTurnMicOn = 2131296414;

	public static final int btnUnderstand = 2131296415;

	public static final int btnVideo = 2131296416;

	public static final int btnZaloMethod = 2131296417;

	/**
	 * First of the six underscore-form btn names. Its value, 2131296418, is one above the last
	 * camel-case btn field, so the two spellings share no values.
	 */
	public static final int btn_add = 2131296418;

	public static final int btn_add_mem = 2131296419;

	public static final int btn_cancel = 2131296420;

	public static final int btn_confirm = 2131296421;

	public static final int btn_continue = 2131296422;

	public static final int btn_send_again = 2131296423;

	public static final int buttonPanel = 2131296424;

	public static final int button_devider = 2131296425;

	/**
	 * The fields whose names mention a render or capture view are spread across the class by
	 * spelling, not kept together. call_captureView is 2131296426, meetingMainRender 2131296653,
	 * mainRenderView 2131296643 and renderView 2131296752.
	 */
	public static final int call_captureView = 2131296426;

	public static final int call_renderView = 2131296427;

	public static final int cancel_action = 2131296428;

	public static final int cancel_button = 2131296429;

	public static final int cancel_submit_cmnd = 2131296430;

	public static final int card = 2131296431;

	public static final int cardBottom = 2131296432;

	public static final int cardEditMeeting = 2131296433;

	public static final int cardJoinCreateMeeting = 2131296434;

	public static final int cardMeeting = 2131296435;

	public static final int cbSelectAll = 2131296436;

	public static final int center = 2131296437;

	public static final int center_horizontal = 2131296438;

	public static final int center_vertical = 2131296439;

	public static final int centerbtn = 2131296440;

	public static final int chains = 2131296441;

	public static final int channel_back = 2131296442;

	public static final int channel_container = 2131296443;

	/**
	 * checkBox (2131296444) and checkbox (2131296445) differ only in the case of one letter. Any
	 * case-insensitive map from name to value would keep only one of the two.
	 */
	public static final int checkBox = 2131296444;

	public static final int checkbox = 2131296445;

	public static final int checkboxBan = 2131296446;

	/**
	 * checked (2131296447) is directly followed by checked_disable (2131296448). The matching pair
	 * unchecked and unchecked_disable sits far away at 2131296971 and 2131296972, since names sort
	 * by their first differing character.
	 */
	public static final int checked = 2131296447;

	public static final int checked_disable = 2131296448;

	public static final int chip = 2131296449;

	public static final int chip_group = 2131296450;

	public static final int chkDisableCamera = 2131296451;

	public static final int chkDisableMic = 2131296452;

	public static final int chronometer = 2131296453;

	public static final int cl_unpin = 2131296454;

	public static final int clear_text = 2131296455;

	public static final int clip_horizontal = 2131296456;

	public static final int clip_vertical = 2131296457;

	public static final int cmnd_container = 2131296458;

	public static final int cmnd_input_container = 2131296459;

	public static final int cmnd_number = 2131296460;

	public static final int collapseActionView = 2131296461;

	public static final int confirm_button = 2131296462;

	public static final int confirm_cmnd = 2131296463;

	/**
	 * container (2131296464) and content (2131296465) are adjacent because they share the prefix
	 * cont. contentPanel follows at 2131296466 because a prefix sorts before the longer name.
	 */
	public static final int container = 2131296464;

	public static final int content = 2131296465;

	public static final int contentPanel = 2131296466;

	public static final int coordinator = 2131296467;

	public static final int countresend = 2131296468;

	public static final int custom = 2131296469;

	public static final int customPanel = 2131296470;

	public static final int custom_service = 2131296471;

	public static final int cut = 2131296472;

	public static final int dark = 2131296473;

	public static final int date_picker_actions = 2131296474;

	public static final int decor_content_parent = 2131296475;

	public static final int default_activity_button = 2131296476;

	public static final int design_bottom_sheet = 2131296477;

	public static final int design_menu_item_action_area = 2131296478;

	public static final int design_menu_item_action_area_stub = 2131296479;

	public static final int design_menu_item_text = 2131296480;

	public static final int design_navigation_view = 2131296481;

	public static final int dialog_button = 2131296482;

	public static final int dialog_root = 2131296483;

	public static final int dimensions = 2131296484;

	public static final int direct = 2131296485;

	public static final int disable = 2131296486;

	public static final int disableHome = 2131296487;

	public static final int divider = 2131296488;

	public static final int dropdown_menu = 2131296489;

	public static final int edit_day = 2131296490;

	public static final int edit_query = 2131296491;

	public static final int edtCaptcha = 2131296492;

	public static final int edtDisplayName = 2131296493;

	public static final int edtDomain = 2131296494;

	public static final int edtEnterpriseEmail = 2131296495;

	public static final int edtInputMessage = 2131296496;

	public static final int edtMeetingName = 2131296497;

	public static final int edtPassword = 2131296498;

	public static final int edti_activecode = 2131296499;

	public static final int edti_phonenumber = 2131296500;

	public static final int emailPass = 2131296501;

	public static final int email_guard = 2131296502;

	public static final int email_guard_container = 2131296503;

	public static final int emptyLayout = 2131296504;

	public static final int end = 2131296505;

	public static final int end_padder = 2131296506;

	public static final int enterAlways = 2131296507;

	public static final int enterAlwaysCollapsed = 2131296508;

	/**
	 * error, errorFragment and error_retry run 2131296509 to 2131296511. The bare name comes first
	 * as a prefix, and F (70) precedes the underscore (95).
	 */
	public static final int error = 2131296509;

	public static final int errorFragment = 2131296510;

	public static final int error_retry = 2131296511;

	/**
	 * event_web_view here (2131296512) and webView near the end (2131296994) are separate
	 * constants, and another web view name later in the file holds a third value.
	 */
	public static final int event_web_view = 2131296512;

	public static final int exitUntilCollapsed = 2131296513;

	public static final int expand_activities_button = 2131296514;

	public static final int expanded_menu = 2131296515;

	public static final int fade = 2131296516;

	public static final int fake_root_view = 2131296517;

	public static final int fill = 2131296518;

	public static final int fill_horizontal = 2131296519;

	public static final int fill_vertical = 2131296520;

	public static final int filled = 2131296521;

	public static final int filter_chip = 2131296522;

	public static final int first_image = 2131296523;

	public static final int fitToContents = 2131296524;

	public static final int fixed = 2131296525;

	public static final int footerView = 2131296526;

	public static final int forever = 2131296527;

	public static final int form = 2131296528;

	public static final int form_devider = 2131296529;

	public static final int form_email_container = 2131296530;

	public static final int form_id_container = 2131296531;

	public static final int form_option = 2131296532;

	public static final int form_pass_container = 2131296533;

	public static final int form_room_id = 2131296534;

	public static final int form_room_pass = 2131296535;

	public static final int form_user_name = 2131296536;

	public static final int fragment_chat = 2131296537;

	public static final int fragment_container_view_tag = 2131296538;

	public static final int fragment_meeting = 2131296539;

	public static final int frontBgRvMembers = 2131296540;

	public static final int gateway_root = 2131296541;

	public static final int gender_female = 2131296542;

	public static final int gender_male = 2131296543;

	public static final int ghost_view = 2131296544;

	public static final int ghost_view_holder = 2131296545;

	public static final int glEnd = 2131296546;

	public static final int glStart = 2131296547;

	public static final int gl_horizontal = 2131296548;

	public static final int gl_vertical = 2131296549;

	public static final int glide_custom_view_target_tag = 2131296550;

	/**
	 * gone (2131296551), invisible (2131296597) and visible (2131296989) are unrelated ints spaced
	 * by spelling, not a compact range. Code must compare against each one by name, not by offset.
	 */
	public static final int gone = 2131296551;

	public static final int groupCaptcha = 2131296552;

	public static final int groupCorpName = 2131296553;

	public static final int group_divider = 2131296554;

	public static final int groups = 2131296555;

	public static final int guideline = 2131296556;

	public static final int headerView = 2131296557;

	public static final int header_line = 2131296558;

	public static final int hideable = 2131296559;

	public static final int home = 2131296560;

	public static final int homeAsUp = 2131296561;

	public static final int horizontal = 2131296562;

	public static final int hybrid = 2131296563;

	public static final int ico_unremind_confirm = 2131296564;

	public static final int icon = 2131296565;

	public static final int icon_group = 2131296566;

	public static final int icon_only = 2131296567;

	public static final int ifRoom = 2131296568;

	public static final int ignore = 2131296569;

	public static final int image = 2131296570;

	public static final int imageCheck = 2131296571;

	/**
	 * The trailing digit in a name such as imageView2 plays no part in its value, 2131296572,
	 * which comes only from its sorted position.
	 */
	public static final int imageView2 = 2131296572;

	public static final int imgAdmin = 2131296573;

	public static final int imgArrow = 2131296574;

	public static final int imgBack = 2131296575;

	public static final int imgCaptcha = 2131296576;

	public static final int imgChk = 2131296577;

	public static final int imgClose = 2131296578;

	public static final int imgEmpty = 2131296579;

	public static final int imgEnterpriseLogin = 2131296580;

	public static final int imgJoinFailed = 2131296581;

	public static final int imgLogo = 2131296582;

	public static final int imgMain = 2131296583;

	public static final int imgMore = 2131296584;

	public static final int imgMute = 2131296585;

	public static final int imgOffCam = 2131296586;

	public static final int imgPin = 2131296587;

	public static final int imgPrivateFriend = 2131296588;

	public static final int imgPrivateUser = 2131296589;

	public static final int imgRadio = 2131296590;

	public static final int imgRaiseHand = 2131296591;

	public static final int imgZavi = 2131296592;

	public static final int indicator = 2131296593;

	public static final int info = 2131296594;

	public static final int insets = 2131296595;

	public static final int insetsMarginView = 2131296596;

	public static final int invisible = 2131296597;

	public static final int italic = 2131296598;

	public static final int item_main_layout = 2131296599;

	public static final int item_touch_helper_previous_elevation = 2131296600;

	public static final int ivAction = 2131296601;

	public static final int ivActionEnd = 2131296602;

	public static final int ivActionStart = 2131296603;

	public static final int ivAdmin = 2131296604;

	public static final int ivBack = 2131296605;

	public static final int ivCompanyLogo = 2131296606;

	public static final int ivGridAdmin = 2131296607;

	public static final int ivGridMuteSignal = 2131296608;

	public static final int ivIcon = 2131296609;

	public static final int ivLogo = 2131296610;

	public static final int ivMute = 2131296611;

	public static final int ivRaiseHandIcon = 2131296612;

	public static final int ivSignalState = 2131296613;

	public static final int ivTarget = 2131296614;

	public static final int ivToggle = 2131296615;

	public static final int ivWave = 2131296616;

	/**
	 * iv_pin (2131296617) follows ivWave (2131296616) because an underscore sorts after W. imgPin
	 * (2131296587), pin (2131296733) and txtPin (2131296955) are further distinct values.
	 */
	public static final int iv_pin = 2131296617;

	public static final int join_room = 2131296618;

	public static final int keyboardView = 2131296619;

	public static final int labeled = 2131296620;

	public static final int largeLabel = 2131296621;

	public static final int lay_down = 2131296622;

	public static final int layoutAction = 2131296623;

	public static final int left = 2131296624;

	public static final int legacy = 2131296625;

	public static final int light = 2131296626;

	public static final int line = 2131296627;

	/**
	 * line1 (2131296628) and line3 (2131296629) are consecutive even though no line2 exists.
	 * Values track position in the sorted list, not the digit in the name.
	 */
	public static final int line1 = 2131296628;

	public static final int line3 = 2131296629;

	public static final int listMode = 2131296630;

	public static final int listView1 = 2131296631;

	public static final int list_item = 2131296632;

	public static final int listview_and_pin = 2131296633;

	public static final int llWrapper = 2131296634;

	public static final int loader = 2131296635;

	public static final int loadingLayout = 2131296636;

	public static final int loginContainer = 2131296637;

	public static final int loginSso = 2131296638;

	public static final int loginZingIDForm = 2131296639;

	public static final int login_form = 2131296640;

	/**
	 * Position 385, the midpoint of the 771 fields: 2131296256 plus 385 gives 2131296641.
	 */
	public static final int mainAvatar = 2131296641;

	public static final int mainContainer = 2131296642;

	public static final int mainRenderView = 2131296643;

	public static final int margin = 2131296644;

	public static final int masked = 2131296645;

	public static final int media_actions = 2131296646;

	public static final int meetingInfoDialogLabelId = 2131296647;

	public static final int meetingInfoDialogLabelInviteLink = 2131296648;

	public static final int meetingInfoDialogLabelName = 2131296649;

	public static final int meetingInfoDialogLabelOwner = 2131296650;

	public static final int meetingInfoDialogLabelPassword = 2131296651;

	public static final int meetingInfoDialogTitle = 2131296652;

	public static final int meetingMainRender = 2131296653;

	public static final int meetingRoot = 2131296654;

	public static final int meeting_duration = 2131296655;

	public static final int menuDelete = 2131296656;

	public static final int menuEndCall = 2131296657;

	public static final int message = 2131296658;

	public static final int middle = 2131296659;

	public static final int mini = 2131296660;

	public static final int month_grid = 2131296661;

	public static final int month_navigation_bar = 2131296662;

	public static final int month_navigation_fragment_toggle = 2131296663;

	public static final int month_navigation_next = 2131296664;

	public static final int month_navigation_previous = 2131296665;

	public static final int month_title = 2131296666;

	/**
	 * Opens a run of 20 mtrl_ fields, 2131296667 through 2131296686. Within the run, calendar
	 * names precede card, child, internal and picker names by plain character order.
	 */
	public static final int mtrl_calendar_day_selector_frame = 2131296667;

	public static final int mtrl_calendar_days_of_week = 2131296668;

	public static final int mtrl_calendar_frame = 2131296669;

	public static final int mtrl_calendar_main_pane = 2131296670;

	public static final int mtrl_calendar_months = 2131296671;

	public static final int mtrl_calendar_selection_frame = 2131296672;

	public static final int mtrl_calendar_text_input_frame = 2131296673;

	public static final int mtrl_calendar_year_selector_frame = 2131296674;

	public static final int mtrl_card_checked_layer_id = 2131296675;

	public static final int mtrl_child_content_container = 2131296676;

	public static final int mtrl_internal_children_alpha_tag = 2131296677;

	public static final int mtrl_picker_fullscreen = 2131296678;

	public static final int mtrl_picker_header = 2131296679;

	public static final int mtrl_picker_header_selection_text = 2131296680;

	public static final int mtrl_picker_header_title_and_selection = 2131296681;

	public static final int mtrl_picker_header_toggle = 2131296682;

	public static final int mtrl_picker_text_input_date = 2131296683;

	public static final int mtrl_picker_text_input_range_end = 2131296684;

	public static final int mtrl_picker_text_input_range_start = 2131296685;

	public static final int mtrl_picker_title_text = 2131296686;

	public static final int multiply = 2131296687;

	public static final int name = 2131296688;

	public static final int navView = 2131296689;

	public static final int nav_controller_view_tag = 2131296690;

	public static final int nav_host_fragment_container = 2131296691;

	public static final int navigation_header_container = 2131296692;

	public static final int nestedScrollView = 2131296693;

	public static final int network_retry = 2131296694;

	public static final int never = 2131296695;

	public static final int next = 2131296696;

	public static final int noScroll = 2131296697;

	public static final int no_network = 2131296698;

	public static final int no_room = 2131296699;

	/**
	 * nomal (2131296700) and normal (2131296702) are separate constants with none (2131296701)
	 * between them. Each is referenced only by its own spelling.
	 */
	public static final int nomal = 2131296700;

	public static final int none = 2131296701;

	public static final int normal = 2131296702;

	public static final int notificationAvatar = 2131296703;

	public static final int notificationContent = 2131296704;

	public static final int notificationView = 2131296705;

	public static final int notification_background = 2131296706;

	public static final int notification_main_column = 2131296707;

	public static final int notification_main_column_container = 2131296708;

	/**
	 * off (2131296709) and on (2131296710) are neighbours only because f sorts before n. Nothing
	 * relates them as a pair beyond that.
	 */
	public static final int off = 2131296709;

	public static final int on = 2131296710;

	public static final int open_photo = 2131296711;

	/**
	 * With single-digit suffixes, string order matches numeric order, so option_1_check,
	 * option_2_check and option_3_check hold 2131296712, 2131296713 and 2131296714 in step.
	 */
	public static final int option_1_check = 2131296712;

	public static final int option_2_check = 2131296713;

	public static final int option_3_check = 2131296714;

	public static final int outline = 2131296715;

	public static final int packed = 2131296716;

	public static final int padding = 2131296717;

	public static final int panel = 2131296718;

	public static final int parallax = 2131296719;

	/**
	 * parent, parent0, parent1, parentPanel and parent_matrix fill 2131296720 to 2131296724. The
	 * bare prefix sorts first, then digits (48 to 57), then uppercase, then the underscore.
	 */
	public static final int parent = 2131296720;

	public static final int parent0 = 2131296721;

	public static final int parent1 = 2131296722;

	public static final int parentPanel = 2131296723;

	public static final int parent_matrix = 2131296724;

	public static final int pass_container = 2131296725;

	public static final int password_toggle = 2131296726;

	public static final int payment_method_container = 2131296727;

	public static final int peekHeight = 2131296728;

	public static final int peersList = 2131296729;

	public static final int percent = 2131296730;

	/**
	 * phoneNumber (2131296731) precedes phone_number (2131296732) because N sorts before an
	 * underscore. They are two values, not one name in two styles.
	 */
	public static final int phoneNumber = 2131296731;

	public static final int phone_number = 2131296732;

	public static final int pin = 2131296733;

	public static final int popup_select_country = 2131296734;

	public static final int popuplayout = 2131296735;

	public static final int progressBar = 2131296736;

	public static final int progressContainer = 2131296737;

	public static final int progressRaiseHand = 2131296738;

	public static final int progress_circular = 2131296739;

	public static final int progress_horizontal = 2131296740;

	public static final int progress_loading = 2131296741;

	public static final int pull_out = 2131296742;

	public static final int radio = 2131296743;

	public static final int radioGroup = 2131296744;

	public static final int radioHostOnly = 2131296745;

	public static final int radioPublicOnly = 2131296746;

	public static final int radioPublicOrPrivate = 2131296747;

	public static final int radioUnable = 2131296748;

	public static final int recovery_guest = 2131296749;

	public static final int regis_acc = 2131296750;

	public static final int register_identify_number = 2131296751;

	public static final int renderView = 2131296752;

	public static final int render_meeting_grid_cell = 2131296753;

	public static final int request_certificate_guest = 2131296754;

	public static final int retry = 2131296755;

	public static final int retry_container = 2131296756;

	public static final int right = 2131296757;

	public static final int right_icon = 2131296758;

	public static final int right_side = 2131296759;

	public static final int roomInfoClickable = 2131296760;

	public static final int room_item_root = 2131296761;

	public static final int root = 2131296762;

	public static final int root_container = 2131296763;

	public static final int rounded = 2131296764;

	/**
	 * The rv names run 2131296765 to 2131296771 in the order Accounts, Header, Meetings, Members,
	 * Message, Receivers, Wrapper. Members precedes Message because m sorts before s at the fourth
	 * character.
	 */
	public static final int rvAccounts = 2131296765;

	public static final int rvHeader = 2131296766;

	public static final int rvMeetings = 2131296767;

	public static final int rvMembers = 2131296768;

	public static final int rvMessage = 2131296769;

	public static final int rvReceivers = 2131296770;

	public static final int rvWrapper = 2131296771;

	public static final int satellite = 2131296772;

	public static final int save_non_transition_alpha = 2131296773;

	public static final int save_overlay_view = 2131296774;

	public static final int scale = 2131296775;

	public static final int scaleAspectBalanced = 2131296776;

	public static final int scaleAspectFill = 2131296777;

	public static final int scaleAspectFit = 2131296778;

	public static final int screen = 2131296779;

	public static final int scroll = 2131296780;

	public static final int scrollIndicatorDown = 2131296781;

	public static final int scrollIndicatorUp = 2131296782;

	public static final int scrollView = 2131296783;

	public static final int scrollable = 2131296784;

	public static final int search_badge = 2131296785;

	public static final int search_bar = 2131296786;

	public static final int search_button = 2131296787;

	public static final int search_close_btn = 2131296788;

	public static final int search_edit_frame = 2131296789;

	public static final int search_go_btn = 2131296790;

	public static final int search_mag_icon = 2131296791;

	public static final int search_plate = 2131296792;

	public static final int search_src_text = 2131296793;

	public static final int search_voice_btn = 2131296794;

	public static final int selectAllHolder = 2131296795;

	public static final int select_dialog_listview = 2131296796;

	public static final int selected = 2131296797;

	public static final int separator = 2131296798;

	public static final int setting = 2131296799;

	public static final int shadow = 2131296800;

	public static final int shortcut = 2131296801;

	public static final int showCustom = 2131296802;

	public static final int showHome = 2131296803;

	public static final int showTitle = 2131296804;

	public static final int skipCollapsed = 2131296805;

	public static final int slide = 2131296806;

	public static final int smallLabel = 2131296807;

	public static final int sms_root_container = 2131296808;

	public static final int snackbar_action = 2131296809;

	public static final int snackbar_text = 2131296810;

	public static final int snap = 2131296811;

	public static final int snapMargins = 2131296812;

	public static final int spacer = 2131296813;

	public static final int splash = 2131296814;

	public static final int split_action_bar = 2131296815;

	public static final int spread = 2131296816;

	public static final int spread_inside = 2131296817;

	public static final int src_atop = 2131296818;

	public static final int src_in = 2131296819;

	public static final int src_over = 2131296820;

	public static final int standard = 2131296821;

	public static final int start = 2131296822;

	public static final int status_bar_latest_event_content = 2131296823;

	public static final int stretch = 2131296824;

	public static final int submenuarrow = 2131296825;

	public static final int submit = 2131296826;

	public static final int submit_area = 2131296827;

	public static final int submit_cmnd = 2131296828;

	public static final int submit_cmnd_number = 2131296829;

	public static final int submit_email_guard = 2131296830;

	public static final int subtitleContainer = 2131296831;

	public static final int support = 2131296832;

	public static final int support_container = 2131296833;

	public static final int swipe_delete_layout = 2131296834;

	public static final int switchLockMeeting = 2131296835;

	public static final int tabMode = 2131296836;

	public static final int tabsText = 2131296837;

	/**
	 * Nine tag_ fields hold 2131296838 through 2131296846. tag_utils is last because the second
	 * letter t of utils sorts after n in tag_unhandled.
	 */
	public static final int tag_accessibility_actions = 2131296838;

	public static final int tag_accessibility_clickable_spans = 2131296839;

	public static final int tag_accessibility_heading = 2131296840;

	public static final int tag_accessibility_pane_title = 2131296841;

	public static final int tag_screen_reader_focusable = 2131296842;

	public static final int tag_transition_group = 2131296843;

	public static final int tag_unhandled_key_event_manager = 2131296844;

	public static final int tag_unhandled_key_listeners = 2131296845;

	public static final int tag_utils = 2131296846;

	public static final int take_camera = 2131296847;

	public static final int term = 2131296848;

	public static final int terrain = 2131296849;

	public static final int test_checkbox_android_button_tint = 2131296850;

	public static final int test_checkbox_app_button_tint = 2131296851;

	/**
	 * text (2131296852), text2 (2131296853) and textEnd (2131296854) follow the rule that digits
	 * sort before uppercase letters, which in turn sort before lowercase ones.
	 */
	public static final int text = 2131296852;

	public static final int text2 = 2131296853;

	public static final int textEnd = 2131296854;

	public static final int textSpacerNoButtons = 2131296855;

	public static final int textSpacerNoTitle = 2131296856;

	public static final int textStart = 2131296857;

	public static final int textView1 = 2131296858;

	public static final int text_input_end_icon = 2131296859;

	public static final int text_input_start_icon = 2131296860;

	public static final int text_title_alert = 2131296861;

	public static final int textinput_counter = 2131296862;

	public static final int textinput_error = 2131296863;

	public static final int textinput_helper_text = 2131296864;

	public static final int time = 2131296865;

	public static final int title = 2131296866;

	public static final int titleDividerNoCustom = 2131296867;

	public static final int title_confirm_cmnd = 2131296868;

	public static final int title_forget_pass = 2131296869;

	public static final int title_sent_email_confirm = 2131296870;

	public static final int title_template = 2131296871;

	public static final int toast_layout_root = 2131296872;

	/**
	 * toolbar and toolbar2 are 2131296873 and 2131296874. The digit suffix only orders the second
	 * after the first and adds nothing to the value.
	 */
	public static final int toolbar = 2131296873;

	public static final int toolbar2 = 2131296874;

	/**
	 * Seven tooltip_ fields run from 2131296875 to 2131296881, ordered alphabetically by the part
	 * after the prefix.
	 */
	public static final int tooltip_bottomframe = 2131296875;

	public static final int tooltip_contentholder = 2131296876;

	public static final int tooltip_contenttv = 2131296877;

	public static final int tooltip_pointer_down = 2131296878;

	public static final int tooltip_pointer_up = 2131296879;

	public static final int tooltip_shadow = 2131296880;

	public static final int tooltip_topframe = 2131296881;

	public static final int top = 2131296882;

	public static final int topBarrier = 2131296883;

	public static final int topPanel = 2131296884;

	public static final int topToolbar = 2131296885;

	public static final int touch_outside = 2131296886;

	public static final int touch_outside_bottom = 2131296887;

	public static final int transition_current_scene = 2131296888;

	public static final int transition_layout_save = 2131296889;

	public static final int transition_position = 2131296890;

	public static final int transition_scene_layoutid_cache = 2131296891;

	public static final int transition_transform = 2131296892;

	/**
	 * Five tt_ fields occupy 2131296893 through 2131296897. tt_back_form1 sits between
	 * tt_back_form and tt_back_form_cmnd because a digit sorts before an underscore.
	 */
	public static final int tt_back = 2131296893;

	public static final int tt_back_form = 2131296894;

	public static final int tt_back_form1 = 2131296895;

	public static final int tt_back_form_cmnd = 2131296896;

	public static final int tt_continue_login = 2131296897;

	/**
	 * The camel-case tv names fill 29 values, 2131296898 to 2131296926. The txt names follow at
	 * 2131296927 because x sorts after v.
	 */
	public static final int tvAction = 2131296898;

	public static final int tvActionBarTitle = 2131296899;

	public static final int tvActionStartTitle = 2131296900;

	public static final int tvAdvancedPlaceholder = 2131296901;

	public static final int tvCompanyName = 2131296902;

	public static final int tvContent = 2131296903;

	public static final int tvCopyright = 2131296904;

	public static final int tvCount = 2131296905;

	public static final int tvDate = 2131296906;

	public static final int tvDescription = 2131296907;

	public static final int tvEditMeetings = 2131296908;

	public static final int tvGridPeerName = 2131296909;

	public static final int tvHostNamePlaceholder = 2131296910;

	public static final int tvMeetingName = 2131296911;

	public static final int tvMeetingNamePlaceholder = 2131296912;

	public static final int tvName = 2131296913;

	public static final int tvOption = 2131296914;

	public static final int tvParticipantName = 2131296915;

	public static final int tvPassword = 2131296916;

	public static final int tvProduct = 2131296917;

	public static final int tvSelectAll = 2131296918;

	public static final int tvSelectSignInMethod = 2131296919;

	public static final int tvTestMeetingFragmentDialog = 2131296920;

	public static final int tvTestPopOver = 2131296921;

	public static final int tvTime = 2131296922;

	public static final int tvTitle = 2131296923;

	public static final int tvVersion = 2131296924;

	public static final int tvViewAllMeeting = 2131296925;

	public static final int tvZavi = 2131296926;

	/**
	 * The 44 txt fields run 2131296927 to 2131296970. txt_title closes the run because an
	 * underscore sorts after the uppercase U of txtUserTime.
	 */
	public static final int txtAdvancedOption = 2131296927;

	public static final int txtCaptchaImg = 2131296928;

	public static final int txtCompanyNameKey = 2131296929;

	public static final int txtCompanyNameValue = 2131296930;

	public static final int txtContent = 2131296931;

	public static final int txtCreateRoom = 2131296932;

	public static final int txtDate = 2131296933;

	public static final int txtDescription = 2131296934;

	public static final int txtEmail = 2131296935;

	public static final int txtEmptyMeetingGuide = 2131296936;

	public static final int txtEnterpriseLogin = 2131296937;

	public static final int txtFriendContent = 2131296938;

	public static final int txtFriendTime = 2131296939;

	public static final int txtGuide = 2131296940;

	public static final int txtInfo = 2131296941;

	public static final int txtJoin = 2131296942;

	public static final int txtLastAccess = 2131296943;

	public static final int txtLink = 2131296944;

	public static final int txtMeetingId = 2131296945;

	public static final int txtMeetingName = 2131296946;

	public static final int txtMeetingPassword = 2131296947;

	public static final int txtMeetingTime = 2131296948;

	public static final int txtMemberName = 2131296949;

	public static final int txtName = 2131296950;

	public static final int txtNetwork = 2131296951;

	public static final int txtOption = 2131296952;

	public static final int txtOwner = 2131296953;

	public static final int txtPeopleChatOptions = 2131296954;

	public static final int txtPin = 2131296955;

	public static final int txtPrefix = 2131296956;

	public static final int txtPrivate = 2131296957;

	public static final int txtPrivateMe = 2131296958;

	public static final int txtRetry = 2131296959;

	public static final int txtSendTo = 2131296960;

	public static final int txtSigninAnotherAccount = 2131296961;

	public static final int txtStatus = 2131296962;

	public static final int txtSubTitle = 2131296963;

	public static final int txtTarget = 2131296964;

	public static final int txtTime = 2131296965;

	public static final int txtTitle = 2131296966;

	public static final int txtUserContent = 2131296967;

	public static final int txtUserName = 2131296968;

	public static final int txtUserTime = 2131296969;

	public static final int txt_title = 2131296970;

	public static final int unchecked = 2131296971;

	public static final int unchecked_disable = 2131296972;

	public static final int uniform = 2131296973;

	public static final int unlabeled = 2131296974;

	/**
	 * unremind_confirm (2131296975) and ico_unremind_confirm (2131296564) share most of their text
	 * but sit far apart, because ordering starts at the first character.
	 */
	public static final int unremind_confirm = 2131296975;

	public static final int up = 2131296976;

	public static final int update = 2131296977;

	public static final int update_avatar = 2131296978;

	public static final int update_avatar_container = 2131296979;

	public static final int useLogo = 2131296980;

	/**
	 * userName (2131296981) and userPass (2131296982) precede user_name_container (2131296983)
	 * because N and P sort before an underscore.
	 */
	public static final int userName = 2131296981;

	public static final int userPass = 2131296982;

	public static final int user_name_container = 2131296983;

	public static final int vertical = 2131296984;

	public static final int vgGridWrapper = 2131296985;

	public static final int viewNewMessage = 2131296986;

	public static final int view_offset_helper = 2131296987;

	public static final int view_root = 2131296988;

	public static final int visible = 2131296989;

	public static final int visible_removing_fragment_view_tag = 2131296990;

	public static final int vpGrid = 2131296991;

	public static final int warning = 2131296992;

	public static final int waveImageView = 2131296993;

	public static final int webView = 2131296994;

	public static final int wide = 2131296995;

	public static final int withText = 2131296996;

	/**
	 * wrap (2131296997) precedes wrap_content (2131296998) as a prefix of it. Neither value
	 * relates to any other size or layout name here.
	 */
	public static final int wrap = 2131296997;

	public static final int wrap_content = 2131296998;

	public static final int zalo_version = 2131296999;

	public static final int zalo_view_container = 2131297000;

	/**
	 * Starts a run of 18 fields sharing one prefix, 2131297001 through 2131297018, in alphabetical
	 * order of their suffixes.
	 */
	public static final int zalosdk_back_control = 2131297001;

	public static final int zalosdk_cancel_ctl = 2131297002;

	public static final int zalosdk_close_ctl = 2131297003;

	public static final int zalosdk_indicator_ctl = 2131297004;

	public static final int zalosdk_login_webview = 2131297005;

	public static final int zalosdk_message_ctl = 2131297006;

	public static final int zalosdk_ok_ctl = 2131297007;

	public static final int zalosdk_process_dialog_ctl = 2131297008;

	public static final int zalosdk_progress = 2131297009;

	public static final int zalosdk_retry_ctl = 2131297010;

	public static final int zalosdk_share_feed = 2131297011;

	public static final int zalosdk_share_zalo = 2131297012;

	public static final int zalosdk_status_ctl = 2131297013;

	public static final int zalosdk_toolbar = 2131297014;

	public static final int zalosdk_transaction_ctl = 2131297015;

	public static final int zalosdk_txt_title = 2131297016;

	public static final int zalosdk_web_view = 2131297017;

	public static final int zalosdk_weblogin_container = 2131297018;

	/**
	 * The final prefix group follows at 2131297019. Its names sort after the preceding run because
	 * v comes after l at the third character.
	 */
	public static final int zaviEditTextButtonDelete = 2131297019;

	public static final int zaviEditTextButtonDropdown = 2131297020;

	public static final int zaviEditTextButtonShowPassword = 2131297021;

	public static final int zaviEditTextDescription = 2131297022;

	public static final int zaviEditTextDescriptionIcon = 2131297023;

	public static final int zaviEditTextErrorDescription = 2131297024;

	public static final int zaviEditTextLabel = 2131297025;

	/**
	 * Position 770, the largest value in the class. Integer.MAX_VALUE is 2147483647, so 16186621
	 * remains before int overflow. Nothing here enforces uniqueness: if an edited literal
	 * duplicated another field's value, a switch using both fields as case labels would fail to
	 * compile with a duplicate label error.
	 */
	public static final int zaviInnerEditText = 2131297026;
}
