package net.torritra.qupai.sdk.archive;

import android.util.Log;

import com.aliyun.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class AssetPackageExtractor {

    private final File targetDir;
    private final long expectedSize;

    public AssetPackageExtractor(File targetDir, long expectedSize) {
        this.targetDir = targetDir;
        this.expectedSize = expectedSize;
    }

    /**
     * Returns targetDir after every entry is written, or null; the zip file is deleted on both
     * success and failure.
     */
    public File extract(File zip) {
        if (zip == null)
            return null;
        boolean success = false;
        StrippedZipExtractor extractor = null;
        try {
            extractor = new StrippedZipExtractor(zip, targetDir);
            // Loops until extractNextEntry reports no more entries; skipped entries still return
            // true.
            while (extractor.extractNextEntry())
                ;
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("process", "AssetPackageFileExtractor error" + e.getMessage());
            zip.delete();
            // On failure the partly filled targetDir is removed so no half-extracted package
            // remains.
            FileUtils.deleteDirectory(targetDir);
        } finally {
            // finish runs on both paths; its IOException is only printed and does not change the
            // result.
            if (extractor != null) {
                try {
                    extractor.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (success) {
            zip.delete();
            return targetDir;
        }
        return null;
    }
}
