package net.torritra.qupai.sdk.archive;

import java.io.File;
import java.io.IOException;

import org.apache.tools.zip.ZipEntry;

/**
 * Extracts each entry under outputDir with its first path segment removed, so "pack/a/b.png"
 * becomes outputDir/a/b.png.
 */
public final class StrippedZipExtractor extends AbstractZipExtractor {
    private final File outputDir;


    public StrippedZipExtractor(File zipfile, File outputDir) throws IOException {
        super(zipfile);
        this.outputDir = outputDir;
    }


    // Drops the first path segment of the entry name
    @Override
    protected File entryToFile(final ZipEntry entry) {
        String name = entry.getName();
        int slashIndex = name.indexOf('/');
        if (slashIndex >= 0) {
            name = name.substring(slashIndex + 1);
        }
        File file = new File(outputDir, name);
        try {
            String base = outputDir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            // Entries whose canonical path falls outside outputDir are skipped by returning null;
            // the trailing separator stops a sibling like "outdir2" from matching "outdir".
            if (!file.getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            // A path that cannot be canonicalized is treated as outside and skipped.
            return null;
        }
        return file;
    }
}
