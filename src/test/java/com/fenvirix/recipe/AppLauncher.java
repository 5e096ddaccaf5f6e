package com.fenvirix.recipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The host's part of the start command (stubs/start), as a device's launcher would do it: resolves
 * the manifest's MAIN/LAUNCHER activity, starts it, runs its main looper until topics are on screen
 * and no page is loading (20 s at most), and prints each visible topic row. Not named like a test, so the plain
 * test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        long deadline = System.currentTimeMillis() + 20000;
        while ((list.getChildCount() == 0 || ShadowDialog.getLatestDialog().isShowing())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        for (String name : TestSupport.texts(list, R.id.name))
            System.out.println(name);
    }
}
