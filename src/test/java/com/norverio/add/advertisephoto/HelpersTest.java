/*
 * Pins the values of ScreenDensity and PermissionHelper for known screen densities and grant
 * states.
 */
package com.norverio.add.advertisephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.norverio.add.advertisephoto.utils.PermissionHelper;
import com.norverio.add.advertisephoto.utils.ScreenDensity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The helpers' public calls that the screens rest on. */
public class HelpersTest extends ScreenTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void screenDensityScalesByTheDensityBucket() throws Exception {
        Activity main = StartApp.launch();
        // At xhdpi a text size of 10 becomes 30 and an image size of 10 becomes 45.
        assertEquals(30, ScreenDensity.getDensityText(10, main), 0);
        assertEquals(45, ScreenDensity.getDensityImage(10, main), 0);
        // The two spellings of each dimension call must agree.
        assertEquals(ScreenDensity.getWidth(main), ScreenDensity.Width(main));
        assertEquals(ScreenDensity.getHeight(main), ScreenDensity.Height(main));

        // The qualifiers change on the same activity, and at 420dpi the same inputs give 35 and
        // 50.
        RuntimeEnvironment.setQualifiers("420dpi");
        assertEquals(35, ScreenDensity.getDensityText(10, main), 0);
        assertEquals(50, ScreenDensity.getDensityImage(10, main), 0);
    }

    @Test
    public void permissionHelperListsOnlyTheManifestPermissionsNotGranted() throws Exception {
        Activity main = StartApp.launch();
        PermissionHelper helper = PermissionHelper.getInstance(main);
        // Before any grant, three manifest permissions are denied; granting all of them empties
        // the list.
        assertEquals(3, helper.getDeniedPermissions().size());
        shadowOf(main.getApplication()).grantPermissions(helper.getManifestPermissions());
        assertTrue(helper.getDeniedPermissions().isEmpty());
    }
}
