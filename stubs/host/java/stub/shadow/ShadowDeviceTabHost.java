package stub.shadow;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's side of tab hosts on the JVM: Robolectric's own TabHost and TabSpec shadows keep the
 * tabs themselves and put their indicator views into the host instead of its TabWidget, so a screen
 * that reads its tabs from the TabWidget (the main screen's badge and pending tab) finds none. These
 * shadows implement nothing, so TabHost's own code runs, as on a device.
 */
@Implements(TabHost.class)
public class ShadowDeviceTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowDeviceTabSpec {
    }
}
