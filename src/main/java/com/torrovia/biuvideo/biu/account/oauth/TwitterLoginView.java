/*
 * A Twitter SDK login button with only the (Context, AttributeSet) constructor, the one a layout
 * inflates.
 */
package com.torrovia.biuvideo.biu.account.oauth;

import android.content.Context;
import android.util.AttributeSet;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * The account panel's Twitter login button.
 */
public class TwitterLoginView extends TwitterLoginButton {

    public TwitterLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
