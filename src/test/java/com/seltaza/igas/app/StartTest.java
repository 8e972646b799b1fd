/*
 * Lets Robolectric create the manifest's application, then checks what its start-up left behind:
 * the singleton, the production base address, the route list, ARouter's route table, the card
 * reader choice flag and the share logo file. AppTest is not used here, so APIHelper keeps its
 * production address.
 */
package com.seltaza.igas.app;

import com.alibaba.android.arouter.core.AutowiredServiceImpl;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.seltaza.igas.http.base.APIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The manifest's application starts and MyApplication.onCreate runs to its end. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsWhole() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // getInstance must return the very object the runtime created.
        assertSame(app, MyApplication.getInstance());
        assertEquals(EnvironmentConstants.PRODUCT_SERVICEURL, APIHelper.BASE_SAFECHECK_URL);
        // The test pins the route list at 21 entries, so changing the list means changing this
        // number.
        assertEquals(21, Constants.routList.size());

        // ARouter found its generated route classes (through the dex listing) and resolves a registered path.
        Postcard postcard = ARouter.getInstance().build("/arouter/service/autowired");
        // completion fills in the postcard's destination from the loaded route table.
        LogisticsCenter.completion(postcard);
        assertEquals(AutowiredServiceImpl.class, postcard.getDestination());

        // This build's configuration names two card readers, so the user chooses one (the last start-up step).
        assertTrue(MyApplication.isChooseCardReader());

        // The share logo is copied out of the assets in the background.
        long end = System.currentTimeMillis() + 5000;
        // The copy runs on another thread, so this polls for up to 5 s; getImagePath stays null
        // until the copy records it.
        while (app.getImagePath() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // If the path is still null after 5 s, new File throws; otherwise the file must be
        // non-empty.
        assertTrue(new File(app.getImagePath()).length() > 0);
    }
}
