/*
 * Wraps the action bar layout and looks up its title, settings button and avatar by resource id,
 * remembering each lookup in a SparseArray so repeated setter calls skip the view-tree search.
 * Every setter goes through findCachedViewById and does nothing when the inflated layout lacks
 * that child, which is how a screen without the buttons still works. The start-button listener and
 * the mode are only exposed through getters here.
 */
package com.ralravel.zavi.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resource.ids.ResourceIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The screens' action bar: a title, a settings button and the user's avatar, each one the layout
 * puts inside it; a screen may leave out the buttons.
 */
public class ZaviToolbar extends LinearLayout {
    /**
     * Keyed by view id. A missing child is stored as null, and since get also returns null for it,
     * the next call searches the tree again.
     */
    private final SparseArray<View> cache = new SparseArray<>();

    /** What the start button does when no actionStartListener is set: BACK presses back. */
    public enum Mode { BACK }

    // Read by app.widget.ToolbarClickListener; nothing in the tree sets them yet.
    private Function0<Unit> actionStartListener;
    private Mode mode;

    public ZaviToolbar(Context context) {
        super(context);
    }

    public ZaviToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Function0<Unit> getActionStartListener() {
        return actionStartListener;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Returns the cached view when there is one; otherwise it searches this view and its
     * descendants once and records the result.
     */
    public View findCachedViewById(int id) {
        View view = cache.get(id);
        if (view == null) {
            view = findViewById(id);
            cache.put(id, view);
        }
        return view;
    }

    public void setTitle(CharSequence title) {
        TextView view = (TextView) findCachedViewById(ResourceIds.tvActionBarTitle);
        if (view != null) view.setText(title);
    }

    public void setUserName(String name) {
        ZaviAvatarView avatar = (ZaviAvatarView) findCachedViewById(ResourceIds.avatarView);
        if (avatar != null) avatar.setUserName(name);
    }

    public void setUserAvatar(String url) {
        ZaviAvatarView avatar = (ZaviAvatarView) findCachedViewById(ResourceIds.avatarView);
        if (avatar != null) avatar.setAvatarUrl(url);
    }

    public void setSettingClickListener(OnClickListener listener) {
        View view = findCachedViewById(ResourceIds.ivActionEnd);
        if (view != null) view.setOnClickListener(listener);
    }

    public void setAvatarClickListener(OnClickListener listener) {
        View view = findCachedViewById(ResourceIds.avatarView);
        if (view != null) view.setOnClickListener(listener);
    }
}
