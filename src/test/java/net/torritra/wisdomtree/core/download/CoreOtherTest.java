/*
 * Tests three storage helpers against Robolectric's application: the download DAO's insert, update
 * and lookups, the event log database behind ErrorLogManager, and the upload token that
 * UploadTokenStore builds from server keys. The token test recomputes the HMAC-SHA1 signature with
 * javax.crypto and Qiniu's URL-safe Base64, so it checks the token format apart from the store's
 * own code.
 */
package net.torritra.wisdomtree.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiniu.android.utils.UrlSafeBase64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.torritra.wisdomtree.core.download.db.DownloadDao;
import net.torritra.wisdomtree.core.log.ErrorLogManager;
import net.torritra.wisdomtree.core.log.LogDbHelper;
import net.torritra.wisdomtree.core.qiniu.UploadTokenStore;
import net.torritra.wisdomtree.net.bean.QiNiuTokenResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreOtherTest {

    /** The service pauses and resumes a download by its link: the DAO finds the task stored under it. */
    @Test
    public void downloadTaskIsFoundByItsLinkAndFileName() {
        DownloadDao dao = DownloadDao.getInstance(RuntimeEnvironment.getApplication());
        DownloadTask task = new DownloadTask();
        // Tag and url hold the same link, so the lookup by tag is a lookup by link.
        task.tag = task.url = "http://host.test/app.apk";
        task.fileName = "app.apk";
        task.status = 2;
        task.totalSize = 2048;
        dao.insert(task);

        // Progress and status change after the insert; the reads below must show these updated
        // values, not the inserted ones.
        task.currentSize = 1024;
        task.status = 3;
        dao.update(task);

        DownloadTask stored = dao.queryByTag("http://host.test/app.apk");
        assertEquals(3, stored.status);
        assertEquals(1024, stored.currentSize);
        assertEquals(2048, stored.totalSize);
        assertEquals("http://host.test/app.apk", dao.queryByFileName("app.apk").url);
        // Empty after the update, so a task with status 3 is not returned as loading.
        assertTrue(dao.getLoadingTasks().isEmpty());
    }

    /** App starts the event log on error_log.db; a recorded log can be read back for upload. */
    @Test
    public void eventLogIsStoredAndReadBack() {
        // initialize must run before getInstance, since the manager gets its database helper here.
        ErrorLogManager.initialize(new LogDbHelper(RuntimeEnvironment.getApplication()));
        long id = ErrorLogManager.getInstance().insertLog(7, "click", "{\"element\":\"login\"}", "click".hashCode(), System.currentTimeMillis());
        assertTrue(id > 0);
        // queryLogs(0, 30, 0) returns the row just inserted first, with its JSON content
        // unchanged.
        assertEquals("{\"element\":\"login\"}", ErrorLogManager.getInstance().queryLogs(0, 30, 0).get(0).content);
    }

    /** A Qiniu upload token is accessKey:sign:policy, signed with the secret key, for the bucket, one hour from server time. */
    @Test
    public void uploadTokenIsSignedWithTheSecretKey() throws Exception {
        // Saving null clears any token left by another test, so the null check starts from a known
        // state.
        UploadTokenStore.saveToken(null);
        assertNull(UploadTokenStore.getToken());
        QiNiuTokenResult keys = new QiNiuTokenResult();
        keys.accessKey = "ak";
        keys.secretKey = "sk";
        keys.bucket = "photos";
        keys.service_time = 1700000000L;
        UploadTokenStore.saveToken(keys);

        // The token has three colon-separated parts: access key, signature and encoded policy.
        String[] parts = UploadTokenStore.getToken().split(":");
        assertEquals("ak", parts[0]);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("sk".getBytes("UTF-8"), "HmacSHA1"));
        // The signature is the URL-safe Base64 of HMAC-SHA1 over the encoded policy string, not
        // the decoded JSON, keyed with the secret key.
        assertEquals(UrlSafeBase64.encodeToString(mac.doFinal(parts[2].getBytes("UTF-8"))), parts[1]);
        JSONObject policy = new JSONObject(new String(UrlSafeBase64.decode(parts[2]), "UTF-8"));
        assertEquals("photos", policy.getString("scope"));
        // Deadline is server time plus one hour: 1700000000 + 3600 = 1700003600.
        assertEquals(1700003600L, policy.getLong("deadline"));
    }
}
