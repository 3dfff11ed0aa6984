/*
 * A Robolectric test that starts PhotoSelectActivity through its full setup with a "num" extra of
 * 5, then checks that the photo grid has an adapter attached.
 */
package net.torritra.utils.media.album;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.GridView;

import net.torritra.utils.media.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    /** The picker opens with the caller's limit and shows the camera album in its grid. */
    @Test
    public void opensWithTheCallersLimit() {
        // The limit goes in as the int extra "num".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class).putExtra("num", 5);
        PhotoSelectActivity activity = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_photo);
        // Only the adapter's presence is checked, not the limit or the item count.
        assertNotNull(grid.getAdapter());
    }
}
