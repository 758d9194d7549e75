package com.dormevio.aabob.bandb;

public final class R {
    public static final class attr {
        /** <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
<p>This may also be a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
         */
        public static final int adSize=0x7f010000;
        /** <p>May be a string value, which is a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
         */
        public static final int adSizes=0x7f010001;
        /** <p>May be a string value, which is a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
         */
        public static final int adUnitId=0x7f010002;
        /** <p>May be a floating point value, such as "<code>1.2</code>".
         */
        public static final int cameraBearing=0x7f010004;
        /** <CODE>latitude</CODE>: <p>May be a floating point value, such as "<code>1.2</code>".
<p>This may also be a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
         */
        public static final int cameraTargetLat=0x7f010005;
        /** <CODE>longitude</CODE>: <p>May be a floating point value, such as "<code>1.2</code>".
<p>This may also be a reference to a resource (in the form
"<code>@[package:]type:name</code>") or
theme attribute (in the form
"<code>?[package:][type:]name</code>")
containing a value of this type.
         */
        public static final int cameraTargetLng=0x7f010006;
        /** <p>May be a floating point value, such as "<code>1.2</code>".
         */
        public static final int cameraTilt=0x7f010007;
        /** <p>May be a floating point value, such as "<code>1.2</code>".
         */
        public static final int cameraZoom=0x7f010008;
        /** <p>May be one of the following constant values.
<table>
<colgroup align="left" />
<colgroup align="left" />
<colgroup align="left" />
<tr><th>Constant</th><th>Value</th><th>Description</th></tr>
<tr><td><code>none</code></td><td>0</td><td></td></tr>
<tr><td><code>normal</code></td><td>1</td><td></td></tr>
<tr><td><code>satellite</code></td><td>2</td><td></td></tr>
<tr><td><code>terrain</code></td><td>3</td><td></td></tr>
<tr><td><code>hybrid</code></td><td>4</td><td></td></tr>
</table>
         */
        public static final int mapType=0x7f010003;
        /** <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         */
        public static final int uiCompass=0x7f010009;
        /** <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         */
        public static final int uiRotateGestures=0x7f01000a;
        /** <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         */
        public static final int uiScrollGestures=0x7f01000b;
        /** <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         */
        public static final int uiTiltGestures=0x7f01000c;
        /** <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         */
        public static final int uiZoomControls=0x7f01000d;
        /** <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         */
        public static final int uiZoomGestures=0x7f01000e;
        /** <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         */
        public static final int useViewLifecycle=0x7f01000f;
        /** <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         */
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a AdsAttrs.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #AdsAttrs_adSize com.dormevio.aabob.bandb:adSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #AdsAttrs_adSizes com.dormevio.aabob.bandb:adSizes}</code></td><td></td></tr>
         * <tr><td><code>{@link #AdsAttrs_adUnitId com.dormevio.aabob.bandb:adUnitId}</code></td><td></td></tr>
         * </table>
         * @see #AdsAttrs_adSize
         * @see #AdsAttrs_adSizes
         * @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#adSize}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         *
         * <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[package:]type:name</code>") or
         * theme attribute (in the form
         * "<code>?[package:][type:]name</code>")
         * containing a value of this type.
         * @attr name com.dormevio.aabob.bandb:adSize
         */
        public static final int AdsAttrs_adSize = 0;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#adSizes}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         *
         * <p>May be a string value, which is a reference to a resource (in the form
         * "<code>@[package:]type:name</code>") or
         * theme attribute (in the form
         * "<code>?[package:][type:]name</code>")
         * containing a value of this type.
         * @attr name com.dormevio.aabob.bandb:adSizes
         */
        public static final int AdsAttrs_adSizes = 1;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#adUnitId}
         * attribute's value can be found in the {@link #AdsAttrs} array.
         *
         * <p>May be a string value, which is a reference to a resource (in the form
         * "<code>@[package:]type:name</code>") or
         * theme attribute (in the form
         * "<code>?[package:][type:]name</code>")
         * containing a value of this type.
         * @attr name com.dormevio.aabob.bandb:adUnitId
         */
        public static final int AdsAttrs_adUnitId = 2;
        /**
         * Attributes that can be used with a MapAttrs.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #MapAttrs_cameraBearing com.dormevio.aabob.bandb:cameraBearing}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_cameraTargetLat com.dormevio.aabob.bandb:cameraTargetLat}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_cameraTargetLng com.dormevio.aabob.bandb:cameraTargetLng}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_cameraTilt com.dormevio.aabob.bandb:cameraTilt}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_cameraZoom com.dormevio.aabob.bandb:cameraZoom}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_mapType com.dormevio.aabob.bandb:mapType}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiCompass com.dormevio.aabob.bandb:uiCompass}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiRotateGestures com.dormevio.aabob.bandb:uiRotateGestures}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiScrollGestures com.dormevio.aabob.bandb:uiScrollGestures}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiTiltGestures com.dormevio.aabob.bandb:uiTiltGestures}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiZoomControls com.dormevio.aabob.bandb:uiZoomControls}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_uiZoomGestures com.dormevio.aabob.bandb:uiZoomGestures}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_useViewLifecycle com.dormevio.aabob.bandb:useViewLifecycle}</code></td><td></td></tr>
         * <tr><td><code>{@link #MapAttrs_zOrderOnTop com.dormevio.aabob.bandb:zOrderOnTop}</code></td><td></td></tr>
         * </table>
         * @see #MapAttrs_cameraBearing
         * @see #MapAttrs_cameraTargetLat
         * @see #MapAttrs_cameraTargetLng
         * @see #MapAttrs_cameraTilt
         * @see #MapAttrs_cameraZoom
         * @see #MapAttrs_mapType
         * @see #MapAttrs_uiCompass
         * @see #MapAttrs_uiRotateGestures
         * @see #MapAttrs_uiScrollGestures
         * @see #MapAttrs_uiTiltGestures
         * @see #MapAttrs_uiZoomControls
         * @see #MapAttrs_uiZoomGestures
         * @see #MapAttrs_useViewLifecycle
         * @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010
        };
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#cameraBearing}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a floating point value, such as "<code>1.2</code>".
         * @attr name com.dormevio.aabob.bandb:cameraBearing
         */
        public static final int MapAttrs_cameraBearing = 1;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#cameraTargetLat}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a floating point value, such as "<code>1.2</code>".
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[package:]type:name</code>") or
         * theme attribute (in the form
         * "<code>?[package:][type:]name</code>")
         * containing a value of this type.
         * @attr name com.dormevio.aabob.bandb:cameraTargetLat
         */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#cameraTargetLng}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a floating point value, such as "<code>1.2</code>".
         * <p>This may also be a reference to a resource (in the form
         * "<code>@[package:]type:name</code>") or
         * theme attribute (in the form
         * "<code>?[package:][type:]name</code>")
         * containing a value of this type.
         * @attr name com.dormevio.aabob.bandb:cameraTargetLng
         */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#cameraTilt}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a floating point value, such as "<code>1.2</code>".
         * @attr name com.dormevio.aabob.bandb:cameraTilt
         */
        public static final int MapAttrs_cameraTilt = 4;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#cameraZoom}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a floating point value, such as "<code>1.2</code>".
         * @attr name com.dormevio.aabob.bandb:cameraZoom
         */
        public static final int MapAttrs_cameraZoom = 5;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#mapType}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be one of the following constant values.
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
         * <tr><td><code>none</code></td><td>0</td><td></td></tr>
         * <tr><td><code>normal</code></td><td>1</td><td></td></tr>
         * <tr><td><code>satellite</code></td><td>2</td><td></td></tr>
         * <tr><td><code>terrain</code></td><td>3</td><td></td></tr>
         * <tr><td><code>hybrid</code></td><td>4</td><td></td></tr>
         * </table>
         * @attr name com.dormevio.aabob.bandb:mapType
         */
        public static final int MapAttrs_mapType = 0;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#uiCompass}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         * @attr name com.dormevio.aabob.bandb:uiCompass
         */
        public static final int MapAttrs_uiCompass = 6;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#uiRotateGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         * @attr name com.dormevio.aabob.bandb:uiRotateGestures
         */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#uiScrollGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         * @attr name com.dormevio.aabob.bandb:uiScrollGestures
         */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#uiTiltGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         * @attr name com.dormevio.aabob.bandb:uiTiltGestures
         */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#uiZoomControls}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         * @attr name com.dormevio.aabob.bandb:uiZoomControls
         */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#uiZoomGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         * @attr name com.dormevio.aabob.bandb:uiZoomGestures
         */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#useViewLifecycle}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         * @attr name com.dormevio.aabob.bandb:useViewLifecycle
         */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
         * <p>This symbol is the offset where the {@link com.dormevio.aabob.bandb.R.attr#zOrderOnTop}
         * attribute's value can be found in the {@link #MapAttrs} array.
         *
         * <p>May be a Boolean value, such as "<code>true</code>" or "<code>false</code>".
         * @attr name com.dormevio.aabob.bandb:zOrderOnTop
         */
        public static final int MapAttrs_zOrderOnTop = 13;
    };
    public static final class array {
        public static final int filter_array=0x7f0a0001;
        public static final int sort_by_array=0x7f0a0000;
    }
    public static final class drawable {
        public static final int aa=0x7f020000;
        public static final int aa_icon=0x7f020001;
        public static final int aa_placeholder=0x7f020002;
        public static final int ac=0x7f020003;
        public static final int add=0x7f020004;
        public static final int add_icon=0x7f020005;
        public static final int arrow_down=0x7f020006;
        public static final int bb_00036277=0x7f020007;
        public static final int bb_00036406=0x7f020008;
        public static final int bb_00220896=0x7f020009;
        public static final int bb_00220898=0x7f02000a;
        public static final int beds=0x7f02000b;
        public static final int black_star=0x7f02000c;
        public static final int breakfast=0x7f02000d;
        public static final int brecon=0x7f02000e;
        public static final int burger=0x7f02000f;
        public static final int car=0x7f020010;
        public static final int car_inset=0x7f020011;
        public static final int co_00020513=0x7f020012;
        public static final int co_00020653=0x7f020013;
        public static final int co_00214883=0x7f020014;
        public static final int co_00242999=0x7f020015;
        public static final int common_signin_btn_icon_dark=0x7f020016;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020017;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020018;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020019;
        public static final int common_signin_btn_icon_disabled_light=0x7f02001a;
        public static final int common_signin_btn_icon_focus_dark=0x7f02001b;
        public static final int common_signin_btn_icon_focus_light=0x7f02001c;
        public static final int common_signin_btn_icon_light=0x7f02001d;
        public static final int common_signin_btn_icon_normal_dark=0x7f02001e;
        public static final int common_signin_btn_icon_normal_light=0x7f02001f;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020020;
        public static final int common_signin_btn_icon_pressed_light=0x7f020021;
        public static final int common_signin_btn_text_dark=0x7f020022;
        public static final int common_signin_btn_text_disabled_dark=0x7f020023;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020024;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020025;
        public static final int common_signin_btn_text_disabled_light=0x7f020026;
        public static final int common_signin_btn_text_focus_dark=0x7f020027;
        public static final int common_signin_btn_text_focus_light=0x7f020028;
        public static final int common_signin_btn_text_light=0x7f020029;
        public static final int common_signin_btn_text_normal_dark=0x7f02002a;
        public static final int common_signin_btn_text_normal_light=0x7f02002b;
        public static final int common_signin_btn_text_pressed_dark=0x7f02002c;
        public static final int common_signin_btn_text_pressed_light=0x7f02002d;
        public static final int cotswolds=0x7f02002e;
        public static final int current_page=0x7f02002f;
        public static final int dinner=0x7f020030;
        public static final int directions=0x7f020031;
        public static final int dogs=0x7f020032;
        public static final int down_inset=0x7f020033;
        public static final int email=0x7f020034;
        public static final int email_icon=0x7f020035;
        public static final int freeview=0x7f020036;
        public static final int highlands=0x7f020037;
        public static final int ic_action_locate=0x7f020038;
        public static final int ic_action_overflow=0x7f020039;
        public static final int ic_action_search=0x7f02003a;
        public static final int ic_launcher=0x7f02003b;
        public static final int ic_plusone_medium_off_client=0x7f02003c;
        public static final int ic_plusone_small_off_client=0x7f02003d;
        public static final int ic_plusone_standard_off_client=0x7f02003e;
        public static final int ic_plusone_tall_off_client=0x7f02003f;
        public static final int info=0x7f020040;
        public static final int info_inset=0x7f020041;
        public static final int lake_district=0x7f020042;
        public static final int ld_00164580=0x7f020043;
        public static final int ld_00220072=0x7f020044;
        public static final int ld_00225066=0x7f020045;
        public static final int ld_00225101=0x7f020046;
        public static final int lo_0014432=0x7f020047;
        public static final int lo_00145537=0x7f020048;
        public static final int lo_00197955=0x7f020049;
        public static final int lo_00230784=0x7f02004a;
        public static final int london=0x7f02004b;
        public static final int new_forest=0x7f02004c;
        public static final int nf_00022354=0x7f02004d;
        public static final int nf_00056025=0x7f02004e;
        public static final int nf_00230567=0x7f02004f;
        public static final int nf_00230882=0x7f020050;
        public static final int no_dogs=0x7f020051;
        public static final int page=0x7f020052;
        public static final int parking=0x7f020053;
        public static final int pd_00199914=0x7f020054;
        public static final int pd_00221453=0x7f020055;
        public static final int pd_00221542=0x7f020056;
        public static final int pd_00221595=0x7f020057;
        public static final int peak_district=0x7f020058;
        public static final int phone=0x7f020059;
        public static final int pool=0x7f02005a;
        public static final int red_star=0x7f02005b;
        public static final int rosette=0x7f02005c;
        public static final int silver_star=0x7f02005d;
        public static final int south_west=0x7f02005e;
        public static final int splash=0x7f02005f;
        public static final int sw_00224866=0x7f020060;
        public static final int sw_00228037=0x7f020061;
        public static final int sw_00230472=0x7f020062;
        public static final int sw_00276027=0x7f020063;
        public static final int th_00109567=0x7f020064;
        public static final int th_00220989=0x7f020065;
        public static final int th_00221880=0x7f020066;
        public static final int th_00230241=0x7f020067;
        public static final int tv=0x7f020068;
        public static final int website=0x7f020069;
        public static final int wifi=0x7f02006a;
        public static final int yd_00230290=0x7f02006b;
        public static final int yd_00230310=0x7f02006c;
        public static final int yd_00230321=0x7f02006d;
        public static final int yd_00252324=0x7f02006e;
        public static final int yellow_star=0x7f02006f;
        public static final int yorkshire_dales=0x7f020070;
    }
    public static final class id {
        public static final int action_search=0x7f0d0067;
        public static final int address=0x7f0d0049;
        public static final int background=0x7f0d000d;
        public static final int budgetHotel=0x7f0d005e;
        public static final int button=0x7f0d0052;
        public static final int car=0x7f0d0054;
        public static final int close=0x7f0d000a;
        public static final int description=0x7f0d0020;
        public static final int details_layout=0x7f0d001f;
        public static final int directions=0x7f0d004f;
        public static final int distance=0x7f0d0047;
        public static final int distance_label=0x7f0d0046;
        public static final int drawer_layout=0x7f0d000b;
        public static final int drawer_list=0x7f0d0050;
        public static final int email=0x7f0d004d;
        public static final int facilities=0x7f0d0027;
        public static final int facilities_layout=0x7f0d002c;
        public static final int facilities_title=0x7f0d0026;
        public static final int favourites=0x7f0d002f;
        public static final int favourites_layout=0x7f0d002e;
        public static final int filter=0x7f0d0012;
        public static final int filter_all=0x7f0d0060;
        public static final int filter_button=0x7f0d0016;
        public static final int filter_by_menu=0x7f0d005f;
        public static final int filter_count=0x7f0d0015;
        public static final int filter_five=0x7f0d0064;
        public static final int filter_four=0x7f0d0063;
        public static final int filter_image=0x7f0d0014;
        public static final int filter_label=0x7f0d0017;
        public static final int filter_plus=0x7f0d0013;
        public static final int filter_three=0x7f0d0062;
        public static final int filter_two=0x7f0d0061;
        public static final int first_flag_label=0x7f0d0042;
        public static final int first_label=0x7f0d001d;
        public static final int grade=0x7f0d006b;
        public static final int grade_rev=0x7f0d006c;
        public static final int grid_view=0x7f0d0018;
        public static final int gridview=0x7f0d005b;
        public static final int hybrid=0x7f0d0000;
        public static final int icons=0x7f0d0048;
        public static final int image=0x7f0d003c;
        public static final int images=0x7f0d0022;
        public static final int images_label=0x7f0d0021;
        public static final int images_layout=0x7f0d002b;
        public static final int indicator_layout=0x7f0d005a;
        public static final int info=0x7f0d0057;
        public static final int inspireMe=0x7f0d0031;
        public static final int inspire_me=0x7f0d0051;
        public static final int inspire_me_layout=0x7f0d0030;
        public static final int label=0x7f0d005d;
        public static final int label_layout=0x7f0d001b;
        public static final int legal_notices_button=0x7f0d0009;
        public static final int legal_notices_divider=0x7f0d0008;
        public static final int location=0x7f0d0023;
        public static final int make_call=0x7f0d004c;
        public static final int map=0x7f0d0034;
        public static final int map_item=0x7f0d0053;
        public static final int map_layout=0x7f0d0025;
        public static final int map_parent=0x7f0d0024;
        public static final int map_type=0x7f0d0036;
        public static final int merit_score=0x7f0d0045;
        public static final int merit_score_label=0x7f0d0044;
        public static final int name=0x7f0d0058;
        public static final int nearMe=0x7f0d002d;
        public static final int near_me_layout=0x7f0d0032;
        public static final int none=0x7f0d0001;
        public static final int normal=0x7f0d0002;
        public static final int open_drawer=0x7f0d0065;
        public static final int padding=0x7f0d0028;
        public static final int parent=0x7f0d0005;
        public static final int recents=0x7f0d0039;
        public static final int right=0x7f0d005c;
        public static final int rosettes=0x7f0d0041;
        public static final int rosettes_label=0x7f0d0040;
        public static final int satellite=0x7f0d0003;
        public static final int scrollview=0x7f0d001a;
        public static final int search=0x7f0d0069;
        public static final int search_activity_view=0x7f0d0037;
        public static final int search_label=0x7f0d000f;
        public static final int search_query=0x7f0d0066;
        public static final int search_scroll_view=0x7f0d001e;
        public static final int searchview=0x7f0d000e;
        public static final int second_flag_label=0x7f0d0043;
        public static final int second_label=0x7f0d0029;
        public static final int sort_by=0x7f0d0011;
        public static final int sort_by_label=0x7f0d0010;
        public static final int sort_by_menu=0x7f0d006a;
        public static final int spinner=0x7f0d0019;
        public static final int splashImage=0x7f0d003a;
        public static final int standard=0x7f0d0068;
        public static final int stars=0x7f0d003f;
        public static final int stars_label=0x7f0d003e;
        public static final int subtitle=0x7f0d0056;
        public static final int suggestions=0x7f0d0038;
        public static final int telephone=0x7f0d004a;
        public static final int telephone_cost=0x7f0d004b;
        public static final int terrain=0x7f0d0004;
        public static final int text_view=0x7f0d0033;
        public static final int title=0x7f0d0006;
        public static final int titles=0x7f0d0055;
        public static final int toolbar=0x7f0d0035;
        public static final int top_level=0x7f0d003b;
        public static final int top_scroll_view=0x7f0d002a;
        public static final int top_search_label=0x7f0d001c;
        public static final int toplevel=0x7f0d000c;
        public static final int type=0x7f0d003d;
        public static final int view_pager=0x7f0d0059;
        public static final int web_view=0x7f0d0007;
        public static final int website=0x7f0d004e;
    }
    public static final class anim {
        public static final int splash_close_enter=0x7f040000;
        public static final int splash_close_exit=0x7f040001;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f060009;
        public static final int common_signin_btn_dark_text_default=0x7f060000;
        public static final int common_signin_btn_dark_text_disabled=0x7f060002;
        public static final int common_signin_btn_dark_text_focused=0x7f060003;
        public static final int common_signin_btn_dark_text_pressed=0x7f060001;
        public static final int common_signin_btn_default_background=0x7f060008;
        public static final int common_signin_btn_light_text_default=0x7f060004;
        public static final int common_signin_btn_light_text_disabled=0x7f060006;
        public static final int common_signin_btn_light_text_focused=0x7f060007;
        public static final int common_signin_btn_light_text_pressed=0x7f060005;
        public static final int common_signin_btn_text_dark=0x7f06000b;
        public static final int common_signin_btn_text_light=0x7f06000c;
        public static final int yellow=0x7f06000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_detail_results=0x7f030001;
        public static final int activity_details=0x7f030002;
        public static final int activity_home_page=0x7f030003;
        public static final int activity_license=0x7f030004;
        public static final int activity_map=0x7f030005;
        public static final int activity_photo=0x7f030006;
        public static final int activity_search=0x7f030007;
        public static final int activity_splash=0x7f030008;
        public static final int description=0x7f030009;
        public static final int detail_results=0x7f03000a;
        public static final int details=0x7f03000b;
        public static final int drawer=0x7f03000c;
        public static final int drawer_item=0x7f03000d;
        public static final int image=0x7f03000e;
        public static final int inspire_me=0x7f03000f;
        public static final int map=0x7f030010;
        public static final int marker_popup=0x7f030011;
        public static final int one_line_list_item=0x7f030012;
        public static final int page_indicator=0x7f030013;
        public static final int search=0x7f030014;
        public static final int search_query=0x7f030015;
        public static final int summary=0x7f030016;
        public static final int two_line_list_item=0x7f030017;
    }
    public static final class menu {
        public static final int filter_by=0x7f0c0000;
        public static final int home_page=0x7f0c0001;
        public static final int map_page=0x7f0c0002;
        public static final int search_page=0x7f0c0003;
        public static final int sort_by=0x7f0c0004;
    }
    public static final class raw {
        public static final int about=0x7f050000;
        public static final int brecon_beacons=0x7f050001;
        public static final int cotswolds=0x7f050002;
        public static final int highlands=0x7f050003;
        public static final int lake_district=0x7f050004;
        public static final int legend=0x7f050005;
        public static final int london=0x7f050006;
        public static final int new_forest=0x7f050007;
        public static final int peak_district=0x7f050008;
        public static final int places_small=0x7f050009;
        public static final int south_west=0x7f05000a;
        public static final int yorkshire_dales=0x7f05000b;
    }
    public static final class string {
        public static final int action_settings=0x7f07001c;
        public static final int app_name=0x7f07001b;
        public static final int auth_client_needs_enabling_title=0x7f070015;
        public static final int auth_client_needs_installation_title=0x7f070016;
        public static final int auth_client_needs_update_title=0x7f070017;
        public static final int auth_client_play_services_err_notification_msg=0x7f070018;
        public static final int auth_client_requested_by_msg=0x7f070019;
        public static final int auth_client_using_bad_version_title=0x7f070014;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f070010;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_update_button=0x7f070011;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_signin_button_text=0x7f070012;
        public static final int common_signin_button_text_long=0x7f070013;
        public static final int hello_world=0x7f07001d;
        public static final int location_client_powered_by_google=0x7f07001a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        /** style for the action bar
         */
        public static final int MyActionBar=0x7f0b0002;
        /**  action icons 
         */
        public static final int ActionButtonStyle=0x7f0b0003;
        public static final int mySpinnerItemStyle=0x7f0b0004;
        public static final int mySpinnerDropDownItemStyle=0x7f0b0005;
        public static final int myDropDownListViewStyle=0x7f0b0006;
        public static final int Theme_AA=0x7f0b0007;
    }
}
