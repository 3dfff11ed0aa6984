/*
 * A Robolectric test that looks up fixed R numbers in the app's resource table.
 */
package net.torritra.widget;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hand-written R classes keep their numbers: the resource package holds them under their names. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void handWrittenNumbersNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getResourceEntryName maps the number back to its name and throws
        // Resources.NotFoundException if the number is not in the table, so a mismatch fails here.
        assertEquals("ptr_id_text", res.getResourceEntryName(R.id.ptr_id_text));
        assertEquals("share_layout", res.getResourceEntryName(com.torvetia.plugin.sharelibrary.R.layout.share_layout));
        // The type name confirms that the number belongs to the layout type.
        assertEquals("layout", res.getResourceTypeName(com.torvetia.plugin.sharelibrary.R.layout.share_layout));
    }
}
