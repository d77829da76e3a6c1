/*
 * Stand-in for libzrtc, the native real-time media library behind com.quadeno.zing.vn.zrtc.ZaviPeerJNI
 * (app/base/PeerController loads it). Nothing of the real library is known or kept: it sends and
 * renders no media. A peer is a handle from a counter; the stand-in remembers per handle only the
 * callback given to init_meeting, answers the calls the app makes (create, init/join/leave,
 * get_json_stats406) and, like a join that reached the media servers, tells the callback
 * onCallJoinMeetingSuccess.
 */
#include <jni.h>

#define MAX_PEERS 256

struct peer {
    jobject callback; /* global ref to the ZaviCallback of init_meeting, or NULL */
};

static struct peer peers[MAX_PEERS];
static jlong next_handle = 0;

static struct peer *find(jlong handle) {
    if (handle <= 0 || handle >= MAX_PEERS) return NULL;
    return &peers[handle];
}

#define JNI(ret, name) JNIEXPORT ret JNICALL Java_com_quadeno_zing_vn_zrtc_ZaviPeerJNI_zavi_1peer_1##name

JNI(jlong, create)(JNIEnv *env, jclass cls) {
    /* handles go 1, 2, 3, ...; past the table they are still unique but keep no state */
    return ++next_handle;
}

JNI(void, delete)(JNIEnv *env, jclass cls, jlong handle) {
    struct peer *p = find(handle);
    if (p == NULL) return;
    if (p->callback != NULL) (*env)->DeleteGlobalRef(env, p->callback);
    p->callback = NULL;
}

JNI(void, set_1log_1level)(JNIEnv *env, jclass cls, jlong handle, jint level) {}

JNI(jint, set_1app_1context)(JNIEnv *env, jclass cls, jlong handle, jobject context) { return 0; }

JNI(jint, set_1egl_1context)(JNIEnv *env, jclass cls, jlong handle, jobject context) { return 0; }

JNI(jboolean, init_1meeting)(JNIEnv *env, jclass cls, jlong handle, jobject callback, jstring config) {
    struct peer *p = find(handle);
    if (p == NULL) return JNI_FALSE;
    if (p->callback != NULL) (*env)->DeleteGlobalRef(env, p->callback);
    p->callback = callback != NULL ? (*env)->NewGlobalRef(env, callback) : NULL;
    return JNI_TRUE;
}

JNI(jboolean, join_1meeting)(JNIEnv *env, jclass cls, jlong handle, jint peerId, jstring clientInfo, jstring serverConfig) {
    struct peer *p = find(handle);
    if (p == NULL) return JNI_FALSE;
    if (p->callback != NULL) {
        jclass type = (*env)->GetObjectClass(env, p->callback);
        jmethodID success = (*env)->GetMethodID(env, type, "onCallJoinMeetingSuccess", "(Ljava/lang/String;Ljava/lang/String;)V");
        if (success != NULL) {
            (*env)->CallVoidMethod(env, p->callback, success, (*env)->NewStringUTF(env, ""), (*env)->NewStringUTF(env, ""));
        } else {
            (*env)->ExceptionClear(env);
        }
    }
    return JNI_TRUE;
}

JNI(void, join_1meeting_1success)(JNIEnv *env, jclass cls, jlong handle) {}

JNI(jboolean, leave_1meeting)(JNIEnv *env, jclass cls, jlong handle, jboolean endMeeting) {
    return find(handle) != NULL;
}

JNI(jstring, get_1json_1stats406)(JNIEnv *env, jclass cls, jlong handle, jstring extendLogJson) {
    /* the shape of CallStatsModel: the call's quality and one entry per partner (none here) */
    return (*env)->NewStringUTF(env, "{\"callQuality\":0,\"partners\":[]}");
}

JNI(void, mute_1partner_1audio)(JNIEnv *env, jclass cls, jlong handle, jint partnerId, jboolean mute) {}

JNI(void, mute_1audio)(JNIEnv *env, jclass cls, jlong handle, jboolean mute) {}

JNI(void, set_1speaker_1on)(JNIEnv *env, jclass cls, jlong handle, jboolean on) {}

JNI(void, switch_1camera)(JNIEnv *env, jclass cls, jlong handle) {}

JNI(void, notify_1partner_1video_1capture_1state_1changed)(JNIEnv *env, jclass cls, jlong handle, jint partnerId, jint state) {}

JNI(void, notify_1partner_1recording_1state_1changed)(JNIEnv *env, jclass cls, jlong handle, jint partnerId, jint state) {}

JNI(void, request_1video_1quality)(JNIEnv *env, jclass cls, jlong handle, jint partnerId, jint quality) {}

JNI(jboolean, start_1stop_1video_1capture)(JNIEnv *env, jclass cls, jlong handle, jboolean start) { return JNI_TRUE; }

JNI(void, update_1list_1partner_1from_1client)(JNIEnv *env, jclass cls, jlong handle, jstring partners) {}

JNI(void, set_1local_1render_1wnd)(JNIEnv *env, jclass cls, jlong handle, jobject window) {}

JNI(void, add_1remote_1render_1wnd)(JNIEnv *env, jclass cls, jlong handle, jint peerId, jobject window) {}
