/*
 * Checks the file helpers: copying into new folders, walking a folder and deleting. It checks that
 * DownloadFilePicker copies a picked document into the external cache under its display name. A
 * name that would resolve outside the cache folder is refused, and so is a cancelled pick. It also
 * checks that shared files reach the chooser through the app's FileProvider, whether they need
 * copying first or already sit in the share folder.
 */
package com.solravo.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import com.solravo.path.PathManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileOperatorTest {

    /** A document provider that names its one document with the display name it is given. */
    public static class DocProvider extends ContentProvider {
        /**
         * Static so the test can set the name before each result arrives; every query returns one
         * row with this name, whatever the URI.
         */
        static String displayName;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The only column is DISPLAY_NAME, and the picked file is saved under that name.
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{displayName});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The other provider operations are not used here and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void filesAreCopiedIteratedAndDeleted() throws Exception {
        ComponentActivity act = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        File dir = act.getFilesDir();
        File a = new File(dir, "a.txt");
        Files.write(a.toPath(), "abc".getBytes());
        File b = new File(dir, "x/y/b.txt");
        // copyFile creates the missing parent folders x/y before it writes.
        assertTrue(FileOperator.copyFile(a.getPath(), b.getPath()));
        assertEquals("abc", new String(Files.readAllBytes(b.toPath())));
        // A missing source file makes copyFile return false.
        assertFalse(FileOperator.copyFile(new File(dir, "none").getPath(), b.getPath()));
        // Copying into a folder keeps the file's name and returns the new file.
        assertEquals(new File(dir, "x/a.txt"), FileOperator.copy(a, new File(dir, "x")));
        List<File> seen = new ArrayList<>();
        // Only one entry is reported, although x holds a.txt and the folder y, which contains
        // b.txt.
        FileOperator.foreachFolder(new File(dir, "x"), seen::add);
        assertEquals(1, seen.size());
        FileOperator.deleteFile(dir.getPath(), "a.txt");
        assertFalse(a.exists());
    }

    @Test
    public void pickedDocumentIsCopiedIntoTheCacheAndEscapingNamesAreRefused() throws Exception {
        // DocProvider is registered under the authority "docs", so the content URIs below resolve
        // to it.
        Robolectric.setupContentProvider(DocProvider.class, "docs");
        ActivityController<ComponentActivity> c = Robolectric.buildActivity(ComponentActivity.class).create();
        ComponentActivity act = c.get();
        // The picker is made while the activity is only created, because result launchers on a
        // ComponentActivity must be registered before it reaches STARTED.
        DownloadFilePicker picker = new DownloadFilePicker(act);
        c.start().resume();
        // Opening either document gives the bytes "1,2".
        for (String id : new String[]{"1", "2"}) {
            shadowOf(act.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://docs/" + id),
                    () -> new ByteArrayInputStream("1,2".getBytes()));
        }
        List<File> picked = new ArrayList<>();
        // doPick starts a document picker for a result and hands the callback a File or null.
        picker.doPick(picked::add);

        ShadowActivity.IntentForResult sent = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, sent.intent.getAction());
        assertNotNull(sent.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        DocProvider.displayName = "pts.csv";
        shadowOf(act).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/1")));
        // The document is copied into the external cache under its display name, pts.csv.
        assertEquals(new File(act.getExternalCacheDir(), "pts.csv"), picked.get(0));
        assertEquals("1,2", new String(Files.readAllBytes(picked.get(0).toPath())));

        // A display name that resolves outside the cache folder is refused.
        DocProvider.displayName = "..";
        picker.doPick(picked::add);
        sent = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/2")));
        // The callback still runs, and it gets null.
        assertNull(picked.get(1));
        // A cancelled pick gives null too.
        picker.doPick(picked::add);
        sent = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        // Three picks gave three callbacks.
        assertEquals(3, picked.size());
        assertNull(picked.get(2));
    }

    @Test
    public void sharedFilesGoThroughTheFileProvider() throws Exception {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String appId = act.getPackageName();
        // A file outside the share folder is copied into sharedFiles/<uuid>/ on a pool thread.
        File doc = new File(act.getFilesDir(), "report.pdf");
        Files.write(doc.toPath(), "pdf".getBytes());
        // The copy runs on a pool thread, so the test polls every 10 ms, up to 200 times, for the
        // chooser.
        FileOperator.shareFile(act, doc, appId);
        Intent chooser = null;
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(10);
            chooser = shadowOf(act).getNextStartedActivity();
        }
        assertNotNull(chooser);
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the app id followed by ".fileprovider", and reading from it gives
        // the copied bytes.
        assertEquals(appId + ".fileprovider", uri.getAuthority());
        assertEquals("pdf", new String(act.getContentResolver().openInputStream(uri).readAllBytes()));

        // An image already in the share folder is shared as it is, with a read grant.
        File img = new File(PathManager.shareFolder(act), "p.png");
        Files.write(img.toPath(), new byte[]{1});
        ImageShareUtils.shareFile(act, img, appId);
        send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The send intent must grant read access to the stream URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/p.png"));
    }
}
