/*
 * A FrameLayout that paints a filled circle behind two full-size children: a centred white
 * TextView for the initial, and on top of it an ImageView for the picture. setUserName updates the
 * letter, and setAvatarUrl starts or clears a Glide load into the picture. Because the picture is
 * added last, a loaded image covers the letter, and the letter shows through while the picture is
 * empty. A null name or URL is stored as an empty string.
 */
package com.ralravel.zavi.ui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A user's picture in a circle, or the first letter of their name while there is no picture.
 */
public class ZaviAvatarView extends FrameLayout {
    private final TextView initial;
    private final ImageView picture;
    private String userName = "";
    private String avatarUrl = "";

    public ZaviAvatarView(Context context) {
        this(context, null);
    }

    public ZaviAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0x00, 0x68, 0xFF));
        setBackground(circle);
        initial = new TextView(context);
        initial.setGravity(Gravity.CENTER);
        initial.setTextColor(Color.WHITE);
        addView(initial, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the initial so that it draws above it.
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String name) {
        userName = name == null ? "" : name;
        // Shows only the first character, upper-cased in the default locale, so "anna" shows "A".
        initial.setText(userName.isEmpty() ? "" : userName.substring(0, 1).toUpperCase());
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String url) {
        avatarUrl = url == null ? "" : url;
        if (TextUtils.isEmpty(avatarUrl)) {
            // The application's manager clears a load that any screen started, and adds no lifecycle
            // fragment to the screen.
            Glide.with(getContext().getApplicationContext()).clear(picture);
            // Removes any drawable left from an earlier load, so the initial shows again.
            picture.setImageDrawable(null);
        } else {
            // Glide.with(this) ties the request to the screen hosting the view; circleCrop rounds
            // the image to fit the circular background.
            Glide.with(this).load(avatarUrl).circleCrop().into(picture);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
