/*
 * Runs PluginInstaller.start against real files in the agent's download and install directories.
 * The shared listener records either completion or the first error into one-element arrays.
 * PluginTestSupport.waitFor then polls until one of the two is set, because start returns before
 * the work is done. tearDown resets the PluginAgent singleton so that one test's loaded state does
 * not carry into the next.
 */
package com.plugin.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belviza.tvmall.launcher.activity.PluginLoadActivity;
import com.plugin.framework.installer.InstallException;
import com.plugin.framework.installer.InstallListener;
import com.plugin.framework.utils.IOUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

/** PluginInstaller.start: a downloaded plugin is installed and reported; a file that is no plugin is refused. */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallerTest {
    /**
     * One-element arrays let the anonymous listener record results in final fields, which the
     * waits and assertions read afterwards.
     */
    private final Throwable[] error = new Throwable[1];
    private final boolean[] finished = new boolean[1];
    private final InstallListener listener = new InstallListener() {
        @Override
        public void onFinish() {
            finished[0] = true;
        }

        @Override
        public void onError(Throwable e) {
            error[0] = e;
        }
    };

    @After
    public void tearDown() throws Exception {
        PluginTestSupport.resetAgent();
    }

    @Test
    public void downloadedPluginIsInstalledAndFileRemoved() throws Exception {
        // Launching PluginLoadActivity starts plugin loading, and the wait for non-null plugin
        // info ensures the agent's directories and installed plugin exist before anything is
        // changed.
        Robolectric.buildActivity(PluginLoadActivity.class).setup();
        PluginAgent agent = PluginAgent.getInstance();
        PluginTestSupport.waitFor(() -> agent.getPluginInfo() != null);
        File installed = new File(agent.getConfiguration().getInstallDir(), "tvmall.apk");
        // The installed APK is deleted first, and the assertion requires that it existed. Its
        // reappearance afterwards can therefore only come from this install.
        assertTrue(installed.delete());
        File download = new File(agent.getConfiguration().getDownloadDir(), "update.apk");
        // A known-good plugin from the test assets is written into the download directory under a
        // different name.
        IOUtils.copy(RuntimeEnvironment.getApplication().getAssets().open("plugins/tvmall.apk"),
                new FileOutputStream(download));

        new com.plugin.framework.installer.PluginInstaller(RuntimeEnvironment.getApplication())
                .start(download.getAbsolutePath(), listener);
        // The wait ends on either callback, so a failure shows up in the assertions below rather
        // than as a hang.
        PluginTestSupport.waitFor(() -> finished[0] || error[0] != null);

        assertTrue(finished[0]);
        assertTrue(installed.isFile());
        // A successful install also removes the downloaded file.
        assertFalse(download.exists());
    }

    @Test
    public void fileThatIsNoPluginReportsError() throws Exception {
        // This case does not launch the activity; it only uses the agent's configuration for the
        // download directory.
        PluginAgent agent = PluginAgent.getInstance();
        File download = new File(agent.getConfiguration().getDownloadDir(), "broken.apk");
        // Six bytes of text give a file with an .apk name that is not a plugin.
        try (FileWriter writer = new FileWriter(download)) {
            writer.write("broken");
        }
        new com.plugin.framework.installer.PluginInstaller(RuntimeEnvironment.getApplication())
                .start(download.getAbsolutePath(), listener);
        PluginTestSupport.waitFor(() -> finished[0] || error[0] != null);

        assertFalse(finished[0]);
        // The class is compared exactly, so a subclass of InstallException would not pass.
        assertEquals(InstallException.class, error[0].getClass());
    }
}
