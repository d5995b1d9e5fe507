/*
 * Tests that a permission request reports granted, refused and permanently refused outcomes to the
 * matching callbacks. It also checks that an already granted permission is answered at once. Each
 * callback adds one entry to outcomes, so the order of calls is checked by one list.
 */
package com.dratetor.sdkpermission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EasyPermissionTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private final List<String> outcomes = new ArrayList<>();
    private final PermissionResultCallBack callBack = new PermissionResultCallBack() {
        @Override public void onBasicPermissionSuccess() { outcomes.add("granted"); }
        @Override public void onBasicPermissionFailed() { outcomes.add("refused"); }
        @Override public void onBasicPermissionFailedNeedRational() { outcomes.add("refused for good"); }
    };

    @Test
    public void grantedRefusedAndPermanentlyRefusedReachTheirCallbacks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Request code 7 ties the answers below to this request.
        EasyPermission permission = EasyPermission.with(activity, callBack).permissions(CAMERA).code(7);
        permission.request();
        // Runs the posted fragment transaction, so the request fragment exists before it is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the request runs from a headless fragment, which the system answers
        android.app.Fragment asker = activity.getFragmentManager().findFragmentByTag("com.dratetor.sdkpermission.request");
        // A grant for code 7 calls onBasicPermissionSuccess.
        asker.onRequestPermissionsResult(7, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        // A denial while the system would still show a rationale counts as refused; a denial with
        // no rationale to show counts as refused for good.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        permission.handleResult(activity, 7, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        permission.handleResult(activity, 7, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("granted", "refused", "refused for good"), outcomes);

        // already granted: answered at once, nothing asked
        shadowOf(activity).grantPermissions(CAMERA);
        // Already granted, so success is reported during request itself, with no idling or answer
        // needed.
        EasyPermission.with(activity, callBack).permissions(CAMERA).code(8).request();
        assertEquals("granted", outcomes.get(3));
    }
}
