/*
 * Robolectric tests for binding a meter to the logged-in account: choosing the binding type,
 * binding by user number, by IoT meter number, or by an IC card read over NFC or a Bluetooth
 * reader, choosing sub-merchant and card, and the "my meters" list with its purchase routes. Each
 * step waits for the next started intent with nextStarted, builds that activity with page, which
 * checks its class first, and hands results back by hand with receiveResult. The bind helper then
 * checks both the locally stored meter and the wording of the result page. Card contents and
 * reader presence come from the stub.card CardSimulator and BluetoothReaderDevice.
 */
package com.seltaza.igas.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltaza.igas.AppTest;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.iccard.Entity.CardConfigBean;
import com.seltaza.igas.utils.ToolUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stub.card.BluetoothReaderDevice;
import stub.card.CardSimulator;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Binding a meter (each way, from the home tab's route) and my meters. */
public class BindMeterTest extends AppTest {

    /** Purchase pages (another area's) while their routes are not compiled in. */
    public static class EicBuyPage extends Activity {
    }

    /**
     * An empty activity that routeClass registers as the route's destination when the router has
     * no route for the path.
     */
    public static class IotChargePage extends Activity {
    }

    /**
     * Polls until the shadow application has a started intent and pops it; the assignment inside
     * the condition keeps the popped intent, and the array carries it out of the anonymous class.
     */
    private static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
            }
        });
        return next[0];
    }

    private static Intent route(String path) throws Exception {
        ARouter.getInstance().build(path).navigation(RuntimeEnvironment.getApplication());
        return nextStarted();
    }

    /**
     * Checks the intent's target class before building, so a wrong navigation fails with a clear
     * message instead of a cast error.
     */
    private static <T extends Activity> T page(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The page is only ready once the type field has text, which means the binding types have
     * loaded from the server.
     */
    private ActivityController<BindMeterActivity> openBind() throws Exception {
        final ActivityController<BindMeterActivity> bind = Robolectric.buildActivity(BindMeterActivity.class, route(Constants.R_GAS_QUERY_METER)).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bind.get().accountTypeTv.getText().length() > 0;
            }
        });
        return bind;
    }

    private static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Counts from this ListView include header rows, such as the pull header and, on the bind
     * page, the form.
     */
    private static ListView meterList(Activity page) {
        return ((PullToRefreshListView) page.findViewById(R.id.meter_list_lv)).getRefreshableView();
    }

    /**
     * Depth-first search for the first TextView, Button included, whose text equals the given text
     * exactly.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks the picker's row (types sorted by rank: 读卡绑定, 用户号绑定, 物联网表号绑定). */
    private static void pickType(BindMeterActivity page, int row) {
        // The list is found as the second child of the confirm button's grandparent, so this
        // depends on the picker dialog's layout; the row is tapped, then confirmed.
        page.accountTypeRl.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) byText(dialog.getWindow().getDecorView(), "确定").getParent().getParent()).getChildAt(1);
        list.performItemClick(null, row, row);
        byText(dialog.getWindow().getDecorView(), "确定").performClick();
    }

    private Intent query(BindMeterActivity page, String number) throws Exception {
        // Typing the number and pressing the button queries the server; the intent returned is the
        // list page for several meters or the detail page for one.
        page.accountNoEt.setText(number);
        page.readCardBtn.performClick();
        return nextStarted();
    }

    /** Binds the meter on its detail page; it is then stored and the result page says so. */
    private ResultBindSuccessActivity bind(Intent detail, String appMeterId, String userNo) throws Exception {
        // Pressing bind on the detail page stores the meter and opens the result page.
        page(BindMeterDetailActivity.class, detail).findViewById(R.id.bind_detail_bind_btn).performClick();
        ResultBindSuccessActivity result = page(ResultBindSuccessActivity.class, nextStarted());
        // The meter stored under appMeterId has the user number as its archives code.
        assertEquals(userNo, ToolUtils.getMeterInfo(appMeterId).getArchivesCode());
        assertEquals("绑定成功", result.textBlackTv.getText().toString());
        assertEquals("用户号" + userNo + "的表具已绑定到您的账户", result.textGrayTv.getText().toString());
        return result;
    }

    @Test
    public void chooseHowToBind() throws Exception {
        login("zhangsan");
        final ActivityController<BindMeterActivity> controller = openBind();
        // After the rotation the test waits on the new page from the controller, not the old one.
        controller.recreate(); // a rotation: the types load again into the new page
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return controller.get().accountTypeTv.getText().length() > 0;
            }
        });
        BindMeterActivity page = controller.get();
        assertEquals("读卡绑定", page.accountTypeTv.getText().toString());
        assertEquals(View.VISIBLE, page.icCardRl.getVisibility());
        assertEquals(View.GONE, page.accountNoEt.getVisibility());
        // The card type starts with no card chosen, so reading is disabled.
        assertFalse(page.readCardBtn.isEnabled());
        assertEquals("请先选择燃气卡类型，再读卡查询表具", page.remindTv.getText().toString());
        // the user's bound meters are listed below the form
        assertEquals(5, meterList(page).getCount()); // pull header, the form, the three stored meters

        pickType(page, 1);
        assertEquals("用户号绑定", page.accountTypeTv.getText().toString());
        assertEquals(View.VISIBLE, page.accountNoEt.getVisibility());
        assertEquals("请输入用户号（必填）", page.accountNoEt.getHint().toString());
        assertFalse(page.readCardBtn.isEnabled());
        page.accountNoEt.setText("2001001");
        // Any non-empty user number enables the query button.
        assertTrue(page.readCardBtn.isEnabled());
        pickType(page, 2);
        assertEquals("请输入物联网表号", page.accountNoEt.getHint().toString());

        // change_btn (card type) opens the reader choice
        pickType(page, 0);
        assertEquals(View.VISIBLE, page.changeBtn.getVisibility());
        page.changeBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce is reset there
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.readers_lv));
    }

    @Test
    public void bindByUserNumber() throws Exception {
        login("zhangsan");
        BindMeterActivity page = openBind().get();
        pickType(page, 1);
        page.accountNoEt.setText("9999999");
        page.readCardBtn.performClick();
        // An unknown number gives a toast and opens no page.
        waitToast("未查询到该用户号下的表具");

        // several meters: the list, a tapped one opens its detail
        BindMeterDetailListActivity list = page(BindMeterDetailListActivity.class, query(page, "2002002"));
        // Two meters under one user number open the list page first.
        assertEquals("查询到2块机械表，请选择要绑定的表具", list.tipTv.getText().toString());
        // Tapping position 1 opens that meter's detail page.
        list.listView.performItemClick(null, 1, 1);
        bind(nextStarted(), "M3003", "2002002");

        ResultBindSuccessActivity result = bind(query(page, "2001001"), "M3001", "2001001");
        // Two binds on top of the three stored meters give five.
        assertEquals(5, ToolUtils.getAllMeters().size());
        // The server's user record lists the new meter too.
        assertTrue(server.find("users", "userId", "U1001").getJSONArray("meters").contains("M3001"));
        result.findViewById(R.id.bind_success_meters_btn).performClick();
        assertEquals(MeterManageActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a meter bound already is refused
        page(BindMeterDetailActivity.class, query(page, "2001001")).findViewById(R.id.bind_detail_bind_btn).performClick();
        // The refusal comes back from the bind call as a toast.
        waitToast("该表具已绑定到您的账户");
    }

    @Test
    public void bindByIotNumber() throws Exception {
        login("zhangsan");
        BindMeterActivity page = openBind().get();
        pickType(page, 2);
        // The IoT number resolves to meter M3004 under user 2003003; the result page's home button
        // opens MainActivity.
        bind(query(page, "IOT9001"), "M3004", "2003003").findViewById(R.id.bind_success_home_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Card row: sub-merchant, then card; back on the bind page with both. */
    private Intent chooseCard(BindMeterActivity page, int subRow, int cardRow) throws Exception {
        // Tapping the card row opens the card page, which opens the sub-merchant page right away,
        // so two intents are popped in turn.
        page.icCardRl.performClick();
        Intent cardIntent = nextStarted();
        SelectIcCardActivity cards = page(SelectIcCardActivity.class, cardIntent);
        Intent subIntent = nextStarted();
        final SelectSubMctActivity subs = page(SelectSubMctActivity.class, subIntent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Three sub-merchants must load before one can be picked.
                return subs.pullToRefreshListView.getRefreshableView().getCount() == 3;
            }
        });
        subs.pullToRefreshListView.getRefreshableView().performItemClick(null, subRow, subRow);
        // The sub-merchant page's result is delivered to the card page, which then loads that
        // sub-merchant's cards.
        shadowOf(cards).receiveResult(subIntent, Activity.RESULT_OK, shadowOf(subs).getResultIntent());
        final ListView cardList = cards.pullToRefreshListView.getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More than one row means the header plus at least one card.
                return cardList.getCount() > 1;
            }
        });
        cardList.performItemClick(null, cardRow, cardRow);
        // Tapping a card finishes the card page with its choice, which is handed to the bind page
        // and returned.
        assertTrue(cards.isFinishing());
        Intent chosen = shadowOf(cards).getResultIntent();
        shadowOf(page).receiveResult(cardIntent, Activity.RESULT_OK, chosen);
        return chosen;
    }

    @Test
    public void subMerchantAndCardChoice() throws Exception {
        login("zhangsan");
        BindMeterActivity page = openBind().get();
        Intent chosen = chooseCard(page, 2, 1);
        // Sub-merchant row 2 and card row 1 give these codes, and the chosen card's name is shown
        // and enables reading.
        assertEquals("RQHG0102", chosen.getStringExtra("subMerchantCode"));
        assertEquals("CC03", ((CardConfigBean) chosen.getParcelableExtra("cardConfig")).getId());
        assertEquals("4442燃气卡", page.cardNameTv.getText().toString());
        assertTrue(page.readCardBtn.isEnabled());

        // leaving the sub-merchant page closes the card page too
        page.icCardRl.performClick();
        SelectIcCardActivity cards = page(SelectIcCardActivity.class, nextStarted());
        Intent subIntent = nextStarted();
        SelectSubMctActivity subs = page(SelectSubMctActivity.class, subIntent);
        // Leaving the sub-merchant page still sets a result, and the card page finishes on
        // receiving it.
        subs.leftBtnClicked();
        shadowOf(cards).receiveResult(subIntent, Activity.RESULT_OK, shadowOf(subs).getResultIntent());
        assertTrue(cards.isFinishing());
    }

    /** The read button, then the way (bt_way_rl or nfc_way_rl) in the read-ways dialog. */
    private static void readBy(BindMeterActivity page, int way) {
        // The read button opens the read-ways dialog; a way is picked and confirmed with ok.
        page.readCardBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(way).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void bindByCardReadByNfcAndByReader() throws Exception {
        login("zhangsan");
        ActivityController<BindMeterActivity> controller = openBind();
        BindMeterActivity page = controller.get();
        chooseCard(page, 1, 1);
        // NFC hardware, the system feature and an enabled adapter are all set so the page chooses
        // NFC reading.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(page.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter nfc = shadowOf(NfcAdapter.getDefaultAdapter(page));
        nfc.setEnabled(true);
        // An encrypted card is inserted before reading starts.
        CardSimulator.insert(CardSimulator.encryptedSle4442());
        readBy(page, R.id.nfc_way_rl);
        // the system hands the tag to the foreground-dispatch intent
        Intent tagIntent = shadowOf(nfc.getIntent()).getSavedIntent();
        tagIntent.putExtra(NfcAdapter.EXTRA_TAG, CardSimulator.tag());
        // The tag intent arrives through newIntent, as foreground dispatch would deliver it; the
        // card read yields meter M2001 under user 1002001.
        controller.newIntent(tagIntent);
        bind(nextStarted(), "M2001", "1002001");

        // lisi binds zhangsan's card meter through the Bluetooth reader
        login("lisi");
        // Location permissions are granted before the reader search so no permission request
        // interrupts it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        // The reader must be in range before the bind page opens its reader list.
        BluetoothReaderDevice.inRange("JK-0001", false);
        CardSimulator.insert(CardSimulator.plainSle4442());
        BindMeterActivity page2 = openBind().get();
        chooseCard(page2, 1, 1);
        readBy(page2, R.id.bt_way_rl);
        Dialog readers = ShadowDialog.getLatestDialog();
        ((ListView) readers.findViewById(R.id.readers_lv)).performItemClick(null, 1, 1);
        readers.findViewById(R.id.readers_ok_btn).performClick();
        bind(nextStarted(), "M1001", "1001001");
        // Two meters are stored after this bind.
        assertEquals(2, ToolUtils.getAllMeters().size());
    }

    /** The class the route opens: the purchase page, or its stand-in here while that page is not compiled in. */
    private static String routeClass(final String path, final Class<?> standIn) {
        // Resolves the route's destination; if the router has no route for the path, a route group
        // mapping it to the given class in group "trans" is added and resolution is retried.
        Postcard postcard = ARouter.getInstance().build(path);
        try {
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            ARouter.getInstance().addRouteGroup(new IRouteGroup() {
                public void loadInto(Map<String, RouteMeta> atlas) {
                    atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, standIn, path, "trans", null, -1, Integer.MIN_VALUE));
                }
            });
            LogisticsCenter.completion(postcard);
        }
        // The name returned is the real destination when one exists, otherwise the given class.
        return postcard.getDestination().getName();
    }

    @Test
    public void myMetersOpenPurchaseRoutes() throws Exception {
        login("zhangsan");
        // Both routes are resolved before the list is opened so tapping a meter lands on a known
        // class.
        String eic = routeClass(Constants.R_TRANS_EIC_BUY, EicBuyPage.class);
        String iot = routeClass(Constants.R_TRANS_IOT_CHARGE, IotChargePage.class);
        MeterManageActivity page = page(MeterManageActivity.class, route(Constants.R_GAS_METER_MANAGER));
        ListView list = meterList(page);
        assertEquals(4, list.getCount()); // the pull header and the three stored meters
        String[][] expected = {{eic, "M1001"}, {iot, "M1002"}};
        for (int i = 0; i < expected.length; i++) {
            // Positions are shifted by one for the pull header, so position i + 1 is meter i, and
            // each tap pops one intent carrying that meter's id.
            list.performItemClick(null, i + 1, i + 1);
            Intent buy = nextStarted();
            assertEquals(expected[i][0], buy.getComponent().getClassName());
            assertEquals(expected[i][1], buy.getStringExtra("appMeterId"));
        }
        list.performItemClick(null, 3, 3); // a mechanical meter has no purchase page
        assertEquals("该表具暂不支持线上购气", ShadowToast.getTextOfLatestToast());
        ((Button) page.findViewById(R.id.qmui_topbar_item_right_share)).performClick();
        assertEquals(BindMeterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
