/*
 * A Facebook SDK login button with only the (Context, AttributeSet) constructor, the one used when
 * a layout inflates it.
 */
package com.torrovia.biuvideo.biu.account.oauth;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.login.widget.LoginButton;

/**
 * The account panel's Facebook login button.
 */
public class FacebookLoginView extends LoginButton {

    public FacebookLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
