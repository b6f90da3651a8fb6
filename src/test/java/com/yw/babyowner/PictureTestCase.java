package com.yw.babyowner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.yw.babyowner.activity.NavigationActivity;
import com.yw.babyowner.api.Api;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.robolectric.Shadows.shadowOf;

/** Screens that take and upload pictures: object storage, pictures, the Mine tab, clicks. */
@Config(qualifiers = "h1000dp")
public abstract class PictureTestCase extends AppTestCase {

    static final String OSS = "{'code':1,'data':{'AccessKeyId':'ak','AccessKeySecret':'sk','SecurityToken':'st',"
            + "'Expiration':'2099-01-01T00:00:00Z'}}";

    /** The object storage on port 8080, taking two PUTs. */
    static MockWebServer storage() throws IOException {
        MockWebServer oss = new MockWebServer();
        for (int i = 0; i < 2; i++) {
            oss.enqueue(new MockResponse().setHeader("ETag", "\"e\""));
        }
        oss.start(InetAddress.getByName("127.0.0.1"), 8080);
        return oss;
    }

    static File jpeg(File file, int w, int h) throws IOException {
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Camera and storage granted, so XXPermissions reports at once. */
    static void grantPictures() {
        ShadowEnvironment.addExternalDir("sd");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    NavigationActivity openMine(String applyType) {
        reply(Api.OSSINFO, OSS);
        reply(Api.GETUSERS, "{'code':1,'data':{'apply_type':'" + applyType + "'}}");
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        click(nav, R.id.rl_mine);
        return nav;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks, then runs what the click queued (ButterKnife takes no further click before). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The simple class name of the activity a started next, or null. */
    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
    }
}
