/*
 * Shows a full-screen splash layout, then after 1.5 seconds opens the home screen and closes
 * itself. onCreate posts a delayed message to a handler that holds the activity only through
 * WeakHandler. That handler calls openHome if the activity is still held, and back presses are
 * ignored meanwhile.
 */
package com.torrovia.biuvideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.torrovia.biuvideo.app.base.WeakHandler;
import com.torrovia.biuvideo.biu.home.HomeActivity;
import com.torrovia.biuvideo.util.ScreenUtils;
import com.torrovia.biuvideo.ui.activity.ToolbarActivity;

public class WelcomeActivity extends ToolbarActivity {
    private WelcomeHandler handler = new WelcomeHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.act_welcome;
    }

    private static class WelcomeHandler extends WeakHandler<WelcomeActivity> {

        public WelcomeHandler(WelcomeActivity referent) {
            super(referent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null referent means the activity is no longer held, so the message is dropped
            // without opening the home screen.
            if (getReferent() != null) {
                switch (msg.what) {
                    // delayed message that opens the home screen
                    case 17:
                        getReferent().openHome();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate because setFullScreen requests a window feature, which
        // has to happen before content is added.
        ScreenUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
        handler.sendEmptyMessageDelayed(17, 1500);
    }

    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        this.startActivity(intent);
        // Finishing removes the splash from the back stack, so Back on the home screen does not
        // return here.
        this.finish();
    }


    @Override
    public void onBackPressed() {

    }
}
