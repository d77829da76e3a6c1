/*
 * Stand-in for the libraries the media library depends on and app/base/PeerController loads before it
 * (gnustl_shared, jpegturbo, yuv, jsoncpp, openh264, opus, x264). The build compiles this file once
 * under each of those names; libzrtc's stand-in (zrtc.c) needs none of them, so each only has to load.
 */
int zrtc_dependency_stand_in;
