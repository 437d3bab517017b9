/*
 * The start command's host: runs the app in Robolectric against AppServer, as a user's tap on the
 * launcher would, and prints what Home shows. Run with: mvn -B -q test-compile exec:exec@start
 */
package stubserver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.WelcomeActivity;
import com.torrovia.biuvideo.app.config.ApiConfig;
import com.torrovia.biuvideo.biu.home.HomeActivity;
import com.torrovia.biuvideo.biu.home.HomeFragmentAdapter;
import com.torrovia.biuvideo.biu.home.HomeTabLayout;
import com.torrovia.biuvideo.link.VideoUrls;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        server.start();
        ApiConfig.setBaseUrl(server.getBaseUrl());
        VideoUrls.setApiUrl(server.getVideoApiUrl());
        System.out.println("App server at " + server.getBaseUrl());

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher tap: " + launch.getComponent().getShortClassName());
        Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("After the splash: " + next.getComponent().getShortClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        RecyclerView list = null;
        for (int i = 0; i < 500 && (list == null || list.getChildCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                View page = ((HomeFragmentAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem()).getView();
                list = page == null ? null : (RecyclerView) page.findViewById(R.id.article_recyclerview);
            }
        }
        HomeTabLayout tabs = home.findViewById(R.id.home_tablayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == tabs.getSelectedTabPosition() ? "[" + tabs.getTabAt(i).getText() + "]" : tabs.getTabAt(i).getText()).append("  ");
        }
        System.out.println("Home tabs: " + titles.toString().trim());
        System.out.println("Articles of the current tab:");
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.biu_videoplayer_title);
            TextView author = row.findViewById(R.id.article_item_user_name);
            TextView likes = row.findViewById(R.id.article_item_btn_like);
            if (title != null) {
                System.out.println("  " + title.getText() + "  by " + author.getText() + "  likes " + likes.getText());
            }
        }
        server.stop();
    }
}
