/*
 * A plain JUnit test of PatchUtils.patch. It makes a bsdiff patch from two small byte arrays with
 * the jbsdiff Diff class and writes the old bytes and the patch to a temporary folder. It then
 * checks both the success path and the failure path.
 */
package net.torritra.apkpatch.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PatchUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A bsdiff patch turns the old apk into the new one; a broken patch gives -1 and leaves no new file. */
    @Test
    public void patchBuildsTheNewApkOrFailsWithoutLeavingOne() throws Exception {
        byte[] oldBytes = "old apk contents, version 1".getBytes("UTF-8");
        byte[] newBytes = "new apk contents, version 2 with more".getBytes("UTF-8");
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // Diff.diff writes the patch into the stream, and those bytes then go to update.patch.
        Diff.diff(oldBytes, newBytes, patch);
        File oldApk = tmp.newFile("old.apk");
        File diff = tmp.newFile("update.patch");
        Files.write(oldApk.toPath(), oldBytes);
        Files.write(diff.toPath(), patch.toByteArray());
        // Only a File object, not created here, so the file's existence afterwards comes from
        // patch alone.
        File newApk = new File(tmp.getRoot(), "new.apk");

        // 0 means success, and the output must equal newBytes byte for byte.
        assertEquals(0, PatchUtils.patch(oldApk.getPath(), newApk.getPath(), diff.getPath()));
        assertArrayEquals(newBytes, Files.readAllBytes(newApk.toPath()));

        // The same patch file is overwritten with text that is not a patch, so only the patch
        // content differs in the second call.
        Files.write(diff.toPath(), "not a patch".getBytes("UTF-8"));
        File failed = new File(tmp.getRoot(), "failed.apk");
        assertEquals(-1, PatchUtils.patch(oldApk.getPath(), failed.getPath(), diff.getPath()));
        // A failed patch must leave no partial output file behind.
        assertFalse(failed.exists());
    }
}
