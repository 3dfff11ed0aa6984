/*
 * A Robolectric test of RecordManager's setup. init is given the application, an int argument and
 * a RecordCallback that records each call as a string. After init, the recorder folders named in
 * ImportDefaults must exist, and events sent through the RecordManager singleton must reach the
 * callback in the order they were sent.
 */
package net.torritra.qupai.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.torritra.qupai.sdk.cache.ImportDefaults;
import net.torritra.qupai.sdk.common.RecordCallback;
import net.torritra.utils.media.config.RecordManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QupaiModuleTest {

    /** RecordManager.init sets up the recorder's folders and hands its events to the app's RecordCallback. */
    @Test
    public void recordManagerInitPreparesFoldersAndReportsToTheAppCallback() {
        // Each callback call appends one line, so the list order is the call order.
        final List<String> calls = new ArrayList<>();
        RecordManager.init(RuntimeEnvironment.getApplication(), 0, new RecordCallback() {
            @Override
            public void onError(Throwable t) {
                calls.add("error " + t.getMessage());
            }

            // This callback is not triggered by this test.
            @Override
            public void onRecordResult(int rec_type, String duration, String coverWidth, String coverHeight, String firstFrameCoverFileId,
                                       String pannelByType, boolean isSuc, String errorStr,
                                       String quality, String bitRate, String path, String fileId) {
                calls.add("result " + rec_type + " " + isSuc);
            }

            @Override
            public void onTrackClick(String rawpath, String quality, int rec_type) {
                calls.add("click " + rawpath + " " + quality + " " + rec_type);
            }
        });
        // init leaves both paths existing as directories, not just computed as paths.
        assertTrue(new File(ImportDefaults.RECORD_DIR).isDirectory());
        assertTrue(new File(ImportDefaults.draftDir).isDirectory());
        assertEquals("Temp", ImportDefaults.RECORD_DIR_NAME);

        // Arrives at onTrackClick with the same three values in order, as the first assertion
        // shows.
        RecordManager.getInstance().notifyRecordProgress("视频拍摄", "本地视频", 99);
        RecordManager.getInstance().reportError(new Exception("openFailed"));
        assertEquals("click 视频拍摄 本地视频 99", calls.get(0));
        // Both calls are delivered before the assertions run, so delivery happens synchronously.
        assertEquals("error openFailed", calls.get(1));
    }
}
