package net.torritra.qupai.sdk.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

/**
 * Walks a zip one entry per call, leaving the output location to subclasses.
 */
public abstract class AbstractZipExtractor {

    private final ZipFile zipFile;
    private final Enumeration<?> entries;


    public AbstractZipExtractor(File file) throws IOException {
        // Entry names are decoded as GBK, so non-ASCII names written in that charset come out
        // readable.
        zipFile = new ZipFile(file,"gbk");
        entries = zipFile.getEntries();
    }


    /**
     * Returns false only when entries run out; directories and entries mapped to null return true
     * without writing anything.
     */
    public boolean extractNextEntry() throws IOException {
        if (!entries.hasMoreElements())
            return false;
        ZipEntry entry = (ZipEntry) entries.nextElement();
        if (entry == null)
            return false;
        if (entry.isDirectory())
            return true;
        File outputFile = entryToFile(entry);
        if (outputFile == null)
            return true;
        File parent = outputFile.getParentFile();
        // Parent directories are created because directory entries are never written.
        if (parent != null)
            parent.mkdirs();
        InputStream is = zipFile.getInputStream(entry);
        OutputStream os = new FileOutputStream(outputFile);

        try {
            copyStream(is, os);
        } finally {
            // Both streams are closed even if copying fails.
            is.close();
            os.close();
        }
        return true;
    }


    public void finish() throws IOException {
        zipFile.close();
    }


    /**
     * Returns the file to write, or null to skip the entry.
     */
    protected abstract File entryToFile(ZipEntry entry);


    /**
     * Copies until end of stream in 4096-byte chunks and returns the byte count.
     */
    public static long copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[4096];
        long totalCount = 0;
        while (true) {
            int count = is.read(buf);
            if (count == -1)
                break;

            os.write(buf, 0, count);
            totalCount += count;
        }
        return totalCount;
    }

}
