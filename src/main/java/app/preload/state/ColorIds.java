/*
 * Named int constants collected under one type, each value fixed at compile time. Callers refer to
 * a value through its name, and nothing in this type computes or changes them.
 */
package app.preload.state;

/**
 * Abstract and holding only static constants, so it cannot be instantiated and serves purely as a
 * namespace for these names.
 */
public abstract class ColorIds {
    /**
     * Because these are static final primitives with constant initialisers, Java inlines their
     * values into every class that reads them. Changing a value here therefore only reaches those
     * classes after they are recompiled too, and a stale build silently keeps the old number.
     */
    public static final int background_btn = 2131099806;
    public static final int white = 2131100700;
    public static final int channel_pressed = 2131100085;
    public static final int zalosdk_zalo_blue = 2131100736;
    public static final int back_ground_blue = 2131099805;
    public static final int light_gray_header_color = 2131100330;
    /**
     * Many names come in pressed and unpressed pairs, such as this one with google_unpressed, and
     * each member of a pair holds its own separate value.
     */
    public static final int google_pressed = 2131100285;
    public static final int zalosdk_normal_text = 2131100732;
    public static final int zalosdk_white = 2131100735;
    public static final int gray = 2131100287;
    public static final int background_regis = 2131099812;
    public static final int guest_unpressed = 2131100302;
    public static final int text = 2131100649;
    public static final int rounded_container_bg = 2131100529;
    public static final int fb_pressed = 2131100267;
    public static final int list_gift_code_divider = 2131100333;
    public static final int gift_code_expired_time_text_color = 2131100282;
    public static final int zalosdk_sms_border = 2131100733;
    public static final int support_unpressed = 2131100628;
    public static final int zing_pressed = 2131100743;
    public static final int primary_text_default_material_dark = 2131100497;
    public static final int ripple_material_light = 2131100527;
    public static final int zalosdk_sms_container = 2131100734;
    public static final int rounded_container_border = 2131100530;
    public static final int secondary_text_default_material_light = 2131100533;
    public static final int com_facebook_picker_search_bar_text = 2131100178;
    public static final int fb_unpressed = 2131100268;
    public static final int zalosdk_button_text = 2131100731;
    public static final int google_unpressed = 2131100286;
    public static final int notification_material_background_media_default_color = 2131100467;
    public static final int com_facebook_picker_search_bar_background = 2131100177;
    public static final int title_light_grey = 2131100660;
    public static final int guest_pressed = 2131100301;
    public static final int zalo_unpressed = 2131100730;
    public static final int notification_action_color_filter = 2131100462;
    public static final int crop_shadow_wp_color = 2131100192;
    public static final int support_pressed = 2131100627;
    public static final int notification_icon_bg_color = 2131100466;
    public static final int secondary_text_default_material_dark = 2131100532;
    public static final int crop_shadow_color = 2131100191;
    public static final int title_grey = 2131100659;
    public static final int channel_unpressed = 2131100086;
    public static final int black = 2131099877;
    public static final int crop_wp_markers = 2131100193;
    public static final int zing_unpressed = 2131100744;
    public static final int zalo_pressed = 2131100729;
    /**
     * Declaration order follows neither numeric order nor name order, so any lookup or edit must
     * go by name.
     */
    public static final int default_screen_bg = 2131100199;
}
