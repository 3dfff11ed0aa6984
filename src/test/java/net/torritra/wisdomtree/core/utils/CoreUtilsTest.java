/*
 * Tests three utility helpers: emoticon lookup by panel page and cell, per-page ad exposure
 * bookkeeping, and intent builders that open downloaded documents. The ad managers are singletons,
 * so the ad test clears page 7 at its end so it leaves no state behind.
 */
package net.torritra.wisdomtree.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torritra.torvetia.huanxin.utils.SmileUtils;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.utils.remedy_ad.AdExposureManager;
import net.torritra.wisdomtree.core.utils.remedy_ad.RepairAdManager;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    /** The emoticon panel reports (page, cell); page 1 starts after the 24 cells of page 0. */
    @Test
    public void emoticonPagesMapToCodesAndBack() {
        assertEquals(SmileUtils.e_001, EmoticonUtils.getEmoticonText(0, 0));
        // Page 1 cell 0 is e_025, so the index is page * 24 + cell: 1 * 24 + 0 = 24, the 25th
        // code.
        assertEquals(SmileUtils.e_025, EmoticonUtils.getEmoticonText(1, 0));
        // The resource found from the emoticon text equals the one found from its page and cell.
        assertEquals(EmoticonUtils.getEmoticonResId(1, 0), EmoticonUtils.getDrawableResId(SmileUtils.e_025));
        assertEquals("", EmoticonUtils.getEmoticonText(2, 23)); // 71 emoticons: the last cell is empty
        // Text that is not an emoticon code gives resource id 0.
        assertEquals(0, EmoticonUtils.getDrawableResId("[not an emoticon]"));
    }

    /** AdTracker reports an ad once per page, and once more when a repair exposure is seen by the user. */
    @Test
    public void repairExposureIsUpgradedOnce() {
        BannerAdsNewResult.AdsInfo repair = new BannerAdsNewResult().new AdsInfo();
        repair.adSign = "a1";
        repair.isRepairExposure = true;
        BannerAdsNewResult.AdsInfo plain = new BannerAdsNewResult().new AdsInfo();
        plain.adSign = "a2";
        ArrayList<BannerAdsNewResult.AdsInfo> ads = new ArrayList<>();
        ads.add(repair);
        ads.add(plain);
        // Records both ads for page 7; only the one marked isRepairExposure becomes exposed.
        RepairAdManager.getInstance().recordRepairAds(7, ads);
        AdExposureManager exposures = AdExposureManager.getInstance();
        // A repair exposure has type 2; the plain ad is not exposed at all.
        assertEquals(2, exposures.getExposeType(7, "a1"));
        assertFalse(exposures.isExposed(7, "a2"));
        exposures.upgradeToUserExposure(7, "a1");
        // Upgrading to a user exposure sets the type to 1.
        assertEquals(1, exposures.getExposeType(7, "a1"));
        RepairAdManager.getInstance().restartRepairService(RuntimeEnvironment.getApplication(), 7);
        exposures.clearPage(7);
        assertFalse(exposures.isExposed(7, "a1"));
        // Page 8 was never recorded, so its type is 0.
        assertTrue(exposures.getExposeType(8, "a1") == 0);
    }

    /** DocDownloader opens each downloaded document type with the viewer for its mime type. */
    @Test
    public void documentIntentsCarryTheFileAndItsMimeType() {
        android.content.Intent pdf = OpenFileUtils.getPdfFileIntent("/sdcard/agreement.pdf");
        assertEquals(android.content.Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals("file:///sdcard/agreement.pdf", pdf.getDataString());
        // FLAG_ACTIVITY_NEW_TASK is set on the intent.
        assertTrue((pdf.getFlags() & android.content.Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("application/msword", OpenFileUtils.getWordFileIntent("/a.docx").getType());
        assertEquals("*/*", OpenFileUtils.getGenericFileIntent("/a.zip").getType());
    }
}
