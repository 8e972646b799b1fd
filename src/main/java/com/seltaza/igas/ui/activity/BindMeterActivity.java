/*
 * Lets the user find gas meters to bind by one of several account types that the server configures
 * for the merchant. onCreate puts an inflated header view into a meter list fragment, and initView
 * requests the product configurations. Those are sorted by rank, turned into picker labels, and
 * decide which header inputs are shown. The action button either sends the typed account number to
 * a meter lookup, or reads an IC card through a card reader or the phone's NFC and then looks
 * meters up by card number. Every lookup ends in handlerBindMeterDetial, which opens a detail page
 * for one meter or a list page for several.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.seltaza.igas.R;
import com.seltaza.igas.app.AppConfigs;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.app.MyApplication;
import com.seltaza.igas.entity.MctProductConfigBean;
import com.seltaza.igas.entity.MctProductConfigResp;
import com.seltaza.igas.enums.AccountType;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.iccard.CardUtil;
import com.seltaza.igas.iccard.Entity.CardConfigBean;
import com.seltaza.igas.iccard.Entity.ReadCardMessResult;
import com.seltaza.igas.iccard.Entity.ReadCardParam;
import com.seltaza.igas.iccard.Entity.StepInfo;
import com.seltaza.igas.iccard.Enums.ICCardTypeEnum;
import com.seltaza.igas.iccard.ReadCardUtil;
import com.seltaza.igas.iccard.cardReader.CardReaderImpl;
import com.seltaza.igas.iccard.nfc.NFCReadCallBack;
import com.seltaza.igas.iccard.nfc.WQCard4442;
import com.seltaza.igas.iccard.view.NFCOperateDialog;
import com.seltaza.igas.iccard.view.ReadWaysSelectDialog;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.ui.frament.MeterDetailsFragmentBind;
import com.seltaza.igas.utils.KeyBoardUtils;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.EmptyView;
import com.seltaza.igas.view.ReadersSelectDialog;
import com.seltaza.igas.view.RemindDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

/**
 * Registered with ARouter under this path; initView calls inject so ARouter can fill this page's
 * routed fields.
 */
@Route(path = "/gas/query-meter")
public class BindMeterActivity extends MyBasePage {

    /**
     * Request code for SelectIcCardActivity; onActivityResult matches it to pick up the chosen
     * card configuration.
     */
    public static final int REQ_GASCARD_LIST = 0x201;
    /**
     * These header views are found by id in initHeader, because they live in the separately
     * inflated header layout rather than the activity layout.
     */
    EditText accountNoEt;
    TextView accountTypeTv;
    RelativeLayout accountTypeRl;
    TextView cardNameTv;
    RelativeLayout icCardRl;
    LinearLayout bindLl;
    Button readCardBtn;
    private RemindDialog remindDialog;
    ImageView cardImgIv;
    View headerView;
    TextView remindTv;
    EmptyView emptyRl;
    EditText userNameEt;

    /**
     * Server configurations, sorted by rank in place by showTypes; indexes here match typeNames
     * and selectTypeIndex. getCurAccountType, setSelectedType and showTipAndTypeName index into
     * it, so they need the list to be loaded first.
     */
    private List<MctProductConfigBean> accountTypes;
    /**
     * One picker label per configuration, in the same order; an empty list makes showEmptyView
     * show the empty state.
     */
    private List<String> typeNames = new ArrayList<>();
    /**
     * Card type chosen in SelectIcCardActivity; it is cleared whenever the card-meter type is
     * selected, and the read button stays disabled for that type while it is null.
     */
    private CardConfigBean curCardConfigBean;
    private CardReaderImpl cardReader;
    private ReadCardUtil readUtil;
    /**
     * Index of the selected account type; showTypes resets it to 0 and the picker sets it on each
     * choice.
     */
    private int selectTypeIndex;
    /**
     * Rebuilt after every successful load of types; the account type row shows it.
     */
    private OptionsPickerView pvOptions;
    private NfcAdapter nfcAdapter;
    private NFCOperateDialog nfcOperateDialog;
    /**
     * Bound by ButterKnife from the activity layout, unlike the header views; visible only for
     * card meters when the application lets the user choose a card reader.
     */
    @BindView(R.id.change_btn)
    View changeBtn;
    private MeterDetailsFragmentBind fragment;
    /**
     * Empty until a card selection returns; then it holds whatever SelectIcCardActivity sent, and
     * getIcMeters passes it on.
     */
    private String subMerchantCode = "";

    /**
     * Dispatches the action button. Card meters read a card first, offering a choice of read way
     * when the nfc_flag resource is "1" and going straight to the card reader otherwise. Other
     * types need an account number, and its hint is shown as a toast when it is empty.
     */
    private void queryOrRead() {
        AccountType accountType = getCurAccountType();
        if (accountType == AccountType.IC_METER) {//卡表
            if ("1".equals(getResources().getString(R.string.nfc_flag))) {
                showReadWaysSelectDialog();
            } else {
                showReaderDevice();
            }
        } else {
            // Spaces are removed only for this emptiness check, while the lookup sends the trimmed
            // text, so "12 34" is sent with its inner space.
            if (TextUtils.isEmpty(accountNoEt.getText().toString().replace(" ", ""))) {
                ToastUtil.showShort(this, accountNoEt.getHint());
                return;
            }
            // Mechanical and code meters share one request and IoT meters use another; any other
            // type reaching this branch sends nothing.
            if (accountType == AccountType.MEC_METER  || accountType == AccountType.CODE_METER) {//户号
                getMecOrCodeMetes(accountNoEt.getText().toString().trim(), "");
            } else if (accountType == AccountType.IOT_METER) {//物联网表
                getIotMeters();
            }
        }
    }

    /**
     * When the application requires a chosen reader and none is selected yet, the reader dialog
     * comes first and reading starts only on its confirm; cancelling does nothing.
     */
    private void showReaderDevice() {
        if (MyApplication.isChooseCardReader() && !ToolUtils.hasSelectedReader()) {
            showReaderSelectDialog();
        } else {
            readCard();
        }
    }

    private void showReaderSelectDialog() {
        new ReadersSelectDialog(this, new ReadersSelectDialog.SelectReaderCallBack() {
            @Override
            public void onSure() {
                readCard();
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * Queries meters by account number. The fixed arguments are passed through as they stand, and
     * the name argument is filled from the name field only for the LTRQ0001 merchant. queryOrRead
     * passes an empty userName.
     */
    private void getMecOrCodeMetes(final String accountNo, String userName) {
        String name = "";
        if ("LTRQ0001".equals(AppConfigs.MERCHANT_CODE)) {
            name = userNameEt.getText().toString();
        }
        APIHelper.getInstance().getMecMeterInfo(new ReqHandler<Result<List<MeterInfoEntity>, Object>>() {

            @Override
            public void onStart() {
                // Paired with closeLoadingDialog in onDone.
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<MeterInfoEntity>, Object> result) {
                // Null or empty results are handled by handlerBindMeterDetial, which shows a
                // toast.
                List<MeterInfoEntity> entities = result.getResult();
                handlerBindMeterDetial(entities);
            }

            @Override
            public void onFail(Result<List<MeterInfoEntity>, Object> result) {
                ToastUtil.showShort(BindMeterActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, AppConfigs.MERCHANT_CODE, "1", "1", accountNo, "1,4", name, userName);
    }

    /**
     * Looks up IoT meters by the trimmed account number, adding the typed user name only for the
     * LTRQ0001 merchant, and routes the results the same way as the account lookup.
     */
    private void getIotMeters() {
        String userName = "";
        if ("LTRQ0001".equals(AppConfigs.MERCHANT_CODE)) {
            userName = userNameEt.getText().toString();
        }
        APIHelper.getInstance().getIotMeterInfo(new ReqHandler<Result<List<MeterInfoEntity>, Object>>() {

            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<MeterInfoEntity>, Object> result) {
                List<MeterInfoEntity> entities = result.getResult();
                handlerBindMeterDetial(entities);
            }

            @Override
            public void onFail(Result<List<MeterInfoEntity>, Object> result) {
                ToastUtil.showShort(context, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, accountNoEt.getText().toString().trim(), userName);
    }

    /**
     * The card read starts only once both location permissions are held. Otherwise the result
     * comes back under REQUEST_CODE_LOCATION, to onRequestPermissionsResult or onActivityResult,
     * and both call showDialog once the permissions are granted. The toast is limited to API 23
     * and up, where runtime permissions exist.
     */
    private void readCard() {
        if (requestLocationPermission()) {
            showDialog();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                ToastUtil.show(this, R.string.enable_location_permission, Toast.LENGTH_LONG);
        }
    }

    /**
     * Its boolean decides whether reading can start at once.
     */
    private boolean requestLocationPermission() {
        return PermissionUtil.requestPerssions(this, Constants.REQUEST_CODE_LOCATION, permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Creates a fresh reader and read utility on every call and opens the read dialog. The card
     * type comes from curCardConfigBean, so a card type must be chosen, which setBindBtnState
     * enforces by keeping the button disabled until then. The parameter is marked as a binding
     * read and carries the chosen card configuration.
     */
    private void showDialog() {
        cardReader = CardUtil.getCardReader(context, null);
        readUtil = new ReadCardUtil();
        ReadCardParam param = new ReadCardParam(null, null, null, null, AppConfigs.MERCHANT_CODE);
        param.setBindMeter(true);
        param.setCardConfigBean(curCardConfigBean);
        readUtil.setResultCallback(new ReadCardUtil.CardResultCallback() {
            @Override
            public void success(ReadCardMessResult result) {
                // Re-enables the button, which the read-way and NFC dialogs also re-enable on
                // cancel, and then looks meters up by the card number read.
                readCardBtn.setEnabled(true);
                getIcMeters(result.getCardNo());
            }
        });
        ICCardTypeEnum iccardType = ICCardTypeEnum.ofBizCardTypeCode(curCardConfigBean.getIctype());
        readUtil.showDialog(BindMeterActivity.this, cardReader, iccardType, param);
    }

    @Override
    protected void getTagName() {
        TAG = BindMeterActivity.class.getSimpleName();
    }

    /**
     * After the base view setup and ARouter injection, requests the account types; the fragment's
     * refresh callback runs the same request again.
     */
    @Override
    public void initView() {
        super.initView();
        ARouter.getInstance().inject(this);
        getAccountTypes();
    }

    /**
     * Inflates the header without a parent, since the fragment adds it to its list. It then wires
     * the type picker, the card chooser, the action button and the text watchers.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_bind, null);
        accountTypeTv = headerView.findViewById(R.id.bind_account_type_tv);
        accountNoEt = headerView.findViewById(R.id.bind_account_account_no_et);
        cardNameTv = headerView.findViewById(R.id.bind_account_card_name_tv);
        readCardBtn = headerView.findViewById(R.id.bind_account_read_btn);
        cardImgIv = headerView.findViewById(R.id.bind_account_card_img_iv);
        icCardRl = headerView.findViewById(R.id.bind_account_ic_rl);
        accountTypeRl = headerView.findViewById(R.id.bind_account_type_rl);
        bindLl = headerView.findViewById(R.id.bind_account_bind_ll);
        remindTv = headerView.findViewById(R.id.bind_account_tip_tv);
        emptyRl = headerView.findViewById(R.id.empty_rl);
        userNameEt = headerView.findViewById(R.id.bind_account_name_et);
        accountTypeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before the picker opens. pvOptions exists only after
                // types have loaded.
                KeyBoardUtils.closeKeyboard(accountNoEt, BindMeterActivity.this);
                pvOptions.show();
            }
        });
        icCardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current card configuration is passed along so the chooser receives the
                // existing choice; the answer returns under REQ_GASCARD_LIST.
                Intent intent = new Intent(BindMeterActivity.this, SelectIcCardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("cardConfig",curCardConfigBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQ_GASCARD_LIST);
            }
        });
        readCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryOrRead();
            }
        });
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke in the name field recomputes whether the action button is
                // enabled.
                setBindBtnState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        accountNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The account number field is handled the same way, since both fields count for
                // the LTRQ0001 merchant.
                setBindBtnState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header must exist before addHeader receives it.
        initHeader();
        // The fragment and its header are attached on every creation: after recreation the
        // restored fragment has lost its header and refresh callback, so a new one replaces it.
        fragment =  MeterDetailsFragmentBind.newInstance(false);

        fragment.addHeader(headerView);
        fragment.setRefreshCallback(new MeterDetailsFragmentBind.RefreshCallback() {
            @Override
            public void onRefresh() {
                getAccountTypes();
            }
        });
        // replace drops any fragment already in the container, including a restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.bind_meter_list_fl, fragment).commit();
    }

    /**
     * Loads the merchant's product configurations. On success the list is replaced and the header
     * rebuilt. onDone ends the pull-to-refresh and updates the empty state after both success and
     * failure.
     */
    private void getAccountTypes() {
        APIHelper.getInstance().queryMctProductConfig(new ReqHandler<Result<MctProductConfigResp, Object>>() {

            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<MctProductConfigResp, Object> result) {
                 // A null data list is handled in showTypes, which then leaves no type names and
                 // hides the bind area.
                 accountTypes = result.getResult().getData();
                showTypes(accountTypes);
            }

            @Override
            public void onFail(Result<MctProductConfigResp, Object> result) {
                ToastUtil.showLong(BindMeterActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
                if (fragment != null)
                    fragment.onRefreshComplete();
                showEmptyView();
            }
        });
    }

    /**
     * Emptiness is judged from typeNames and not from the request outcome, so a failed refresh
     * keeps the names from the last successful load.
     */
    private void showEmptyView() {
        boolean isShow = typeNames.size() == 0;
        emptyRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            fragment.showEmptyList();
        } else {
            fragment.showMeterList();
        }
    }

    /**
     * Sorts the configurations in place by ascending rank, so ranks 2 and 1 come out as 1, 2. The
     * sorted list is the same object as accountTypes, which keeps labels and configurations
     * aligned. With no names the bind area is hidden. With exactly one, the arrow is hidden and
     * the row disabled, since there is nothing to pick. Otherwise the first type is applied.
     */
    private void showTypes(List<MctProductConfigBean> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<MctProductConfigBean>() {
                @Override
                public int compare(MctProductConfigBean o1, MctProductConfigBean o2) {
                    return o1.getRank().compareTo(o2.getRank());
                }
            });
        }
        getTypeNames(list);
        if (typeNames.size() == 0) {
            bindLl.setVisibility(View.GONE);
        } else {
            bindLl.setVisibility(View.VISIBLE);
            selectTypeIndex = 0;
            accountTypeTv.setText(typeNames.get(selectTypeIndex));
            if (typeNames.size() == 1) {
                accountTypeRl.findViewById(R.id.arrow_right).setVisibility(View.INVISIBLE);
                accountTypeRl.setEnabled(false);
            }
            showPickerView();
        }
    }

    /**
     * Applies the current selection before building a new picker for this load. The picker's
     * first-column index maps directly onto accountTypes, because typeNames is in the same order.
     */
    private void showPickerView() {
        setSelectedType(selectTypeIndex);
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                selectTypeIndex = options1;
                setSelectedType(options1);
            }
        }).setTitleText(getString(R.string.choose_account_type))
                .setDividerColor(getResources().getColor(R.color.divider_line_gray))
                .setTextColorCenter(getResources().getColor(R.color.text_black_2))
                .setContentTextSize(20)
                .setSubmitColor(getResources().getColor(R.color.app_color_theme))
                .setTitleColor(getResources().getColor(R.color.text_black_2))
                .setCancelColor(getResources().getColor(R.color.text_lightgray))
                .build();
        pvOptions.setPicker(typeNames);

    }

    /**
     * Configures the header for the type at index. The switch reads selectTypeIndex through
     * getCurAccountType rather than index, so callers set that field first, as both callers do.
     * Card meters hide the text inputs and reset any chosen card, which disables the button. The
     * other three types show the account field with the configuration's placeholder as hint, show
     * the name field only for the LTRQ0001 merchant, and recompute the button state.
     */
    private void setSelectedType(int index) {
        showTipAndTypeName(index);
        MctProductConfigBean config = accountTypes.get(index);
        AccountType accountType = getCurAccountType();
        switch (accountType) {
            case IC_METER:
                accountNoEt.setVisibility(View.GONE);
                userNameEt.setVisibility(View.GONE);
                icCardRl.setVisibility(View.VISIBLE);
                readCardBtn.setText(R.string.read_card_right_now);
                setDefaultSelectICcard();
                if (MyApplication.isChooseCardReader()) {
                    changeBtn.setVisibility(View.VISIBLE);
                } else {
                    changeBtn.setVisibility(View.GONE);
                }
                break;
            case MEC_METER:
            case CODE_METER:
            case IOT_METER:
                if ("LTRQ0001".equals(AppConfigs.MERCHANT_CODE)) {
                    userNameEt.setVisibility(View.VISIBLE);
                } else {
                    userNameEt.setVisibility(View.GONE);
                }
                accountNoEt.setHint(config.getPlaceholder());
                icCardRl.setVisibility(View.GONE);
                accountNoEt.setVisibility(View.VISIBLE);
                readCardBtn.setText(R.string.query_right_now);
                changeBtn.setVisibility(View.GONE);
                setBindBtnState();
                break;
        }
    }

    /**
     * Forgets the chosen card and shows the add-card image; the read button stays disabled until a
     * card comes back from the chooser.
     */
    private void setDefaultSelectICcard() {
        curCardConfigBean = null;
        cardImgIv.setImageDrawable(getResources().getDrawable(R.mipmap.add_iccard));
        cardNameTv.setVisibility(View.GONE);
        readCardBtn.setEnabled(false);
    }

    /**
     * Shows the type label and the server's cue words; the tip line is hidden when the cue words
     * are empty.
     */
    private void showTipAndTypeName(int index) {
        accountTypeTv.setText(typeNames.get(index));
        String tip = accountTypes.get(index).getCueWords();
        remindTv.setText(tip);
        if (TextUtils.isEmpty(tip)) {
            remindTv.setVisibility(View.GONE);
        } else {
            remindTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the card image, falling back to the default image, and shows the factory name.
     */
    private void showSelectedCard() {
        ToolUtils.setViewImg(this, cardImgIv, curCardConfigBean.getCardimage(), R.mipmap.default_banner);
        cardNameTv.setText(curCardConfigBean.getFactoryname());
        cardNameTv.setVisibility(View.VISIBLE);
    }

    /**
     * For card meters the button is enabled only when a card type is chosen. For the LTRQ0001
     * merchant both the account number and the user name must be non-empty, so "123" with an empty
     * name stays disabled. For other merchants the account number alone decides.
     */
    private void setBindBtnState() {
        AccountType accountType = getCurAccountType();

        if (accountType == AccountType.IC_METER) {
            if (curCardConfigBean != null) {
                readCardBtn.setEnabled(true);
            } else {
                readCardBtn.setEnabled(false);
            }
        } else {
            if ("LTRQ0001".equals(AppConfigs.MERCHANT_CODE)) {
                if (StringUtil.isEmpty(accountNoEt.getText().toString()) || StringUtil.isEmpty(userNameEt.getText().toString())) {
                    readCardBtn.setEnabled(false);
                } else {
                    readCardBtn.setEnabled(true);
                }
            } else {
                readCardBtn.setEnabled(!StringUtil.isEmpty(accountNoEt.getText().toString()));
            }
        }
    }

    /**
     * Maps the selected configuration's type code to AccountType through ofCode.
     */
    private AccountType getCurAccountType() {
        MctProductConfigBean config = accountTypes.get(selectTypeIndex);
        return AccountType.ofCode(config.getType());
    }

    /**
     * Rebuilds typeNames with one label per configuration, in list order, to keep index alignment.
     * Codes "00" and "01" get the same fixed label, and their placeholder is overwritten with a
     * fixed hint. "02" and "03" get fixed labels, and any other code uses the server's account
     * name. A null list leaves the names empty; callers read the typeNames field, not the return
     * value.
     */
    private List<String> getTypeNames(List<MctProductConfigBean> accountTypes) {
        typeNames.clear();
        if (accountTypes != null) {
            for (int i = 0; i < accountTypes.size(); i++) {
                if ("00".equals(accountTypes.get(i).getType()) || "01".equals(accountTypes.get(i).getType())) {
                    typeNames.add("用户号绑定");
                    accountTypes.get(i).setPlaceholder("请输入用户号（必填）");
                } else if ("02".equals(accountTypes.get(i).getType())) {
                    typeNames.add("读卡绑定");
                } else if ("03".equals(accountTypes.get(i).getType())) {
                    typeNames.add("物联网表号绑定");
                } else {
                    typeNames.add(accountTypes.get(i).getAcctName());
                }
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Closes the page, then releases the read utility; onDestroy calls release as well.
     */
    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
        release();
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_bind_meter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected String navTitle() {
        return getString(R.string.bind_account);
    }

    /**
     * Looks meters up by the card number read, together with the chosen card configuration's id
     * and subMerchantCode. It is reached from both the card reader and NFC success paths, and it
     * needs curCardConfigBean to be set.
     */
    private void getIcMeters(String cardNo) {
        APIHelper.getInstance().getIcMeterInfo(new ReqHandler<Result<List<MeterInfoEntity>, Object>>() {

            @Override
            public void onStart() {
                showLoadingDialog(getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(final Result<List<MeterInfoEntity>, Object> result) {
                List<MeterInfoEntity> entities = result.getResult();
                handlerBindMeterDetial(entities);
            }

            @Override
            public void onFail(Result<List<MeterInfoEntity>, Object> result) {
                ToastUtil.showShort(BindMeterActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, cardNo, curCardConfigBean.getId(), subMerchantCode);
    }

    /**
     * Exactly one meter opens the detail page with that entity. Two or more open the list page
     * with the current account type and the whole list. The raw cast needs the response list to be
     * an ArrayList at runtime. A null or empty list only shows a toast.
     */
    private void handlerBindMeterDetial(List<MeterInfoEntity> entities) {
        if (entities != null && entities.size() != 0) {
            if (entities.size() == 1) {//单独表号展示
                MeterInfoEntity entity = entities.get(0);
                Intent intent = new Intent(BindMeterActivity.this, BindMeterDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfoEntity", entity);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(BindMeterActivity.this, BindMeterDetailListActivity.class);
                AccountType accountType = getCurAccountType();
                intent.putExtra("bind_account_type", accountType);
                intent.putParcelableArrayListExtra("UserInfoEntity_list",(ArrayList)entities);
                startActivity(intent);
            }
        } else {
            ToastUtil.showShort(BindMeterActivity.this, getString(R.string.account_no_meter));
        }
    }

    /**
     * Collects every permission not granted; any denial shows the location toast, and otherwise
     * the read dialog opens. With an empty result array nothing counts as denied, so the dialog
     * opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Constants.REQUEST_CODE_LOCATION) {
            List<String> preNotGrantedList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    preNotGrantedList.add(permissions[i]);
                }
            }
            if (!preNotGrantedList.isEmpty())
                ToastUtil.show(this, R.string.enable_location_permission, Toast.LENGTH_LONG);
            else showDialog();
        }
    }

    /**
     * For the location request code, the permissions are checked again instead of relying on
     * resultCode. A card choice is taken only on RESULT_OK. The button state is recomputed even
     * when no configuration came back, and the card image is then left unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_LOCATION) {
            if (PermissionUtil.hasPermissons(this, permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION))
                showDialog();
            else ToastUtil.show(this, R.string.enable_location_permission, Toast.LENGTH_LONG);
        }
        if (requestCode == REQ_GASCARD_LIST && resultCode == Activity.RESULT_OK) {
            curCardConfigBean = data.getParcelableExtra("cardConfig");
            subMerchantCode = data.getStringExtra("subMerchantCode");
            if (curCardConfigBean != null) {
                showSelectedCard();
            }
            setBindBtnState();
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    /**
     * Only the latest read utility is released, and only if a read dialog was ever opened.
     */
    private void release() {

        if (readUtil != null) {
            readUtil.releaseUtil();
        }

    }

    /**
     * Opens the reader selection without a callback, so it only changes the chosen reader and does
     * not start a read.
     */
    @OnClick(R.id.change_btn)
    void onChangeBtn(View view) {
        Log.e("aaaaa", "=== onChangeBtn  ==");
        showReaderChangeDialog();
    }

    private void showReaderChangeDialog() {
        new ReadersSelectDialog(this, null).show();
    }

    /**
     * Way "0" goes through the card reader path, and any other value uses phone NFC. Cancelling
     * re-enables the action button.
     */
    private void showReadWaysSelectDialog() {
        new ReadWaysSelectDialog(this, new ReadWaysSelectDialog.ReadWayCallBack() {
            @Override
            public void onSelectWay(String way) {
                if ("0".equals(way)) {  //读卡器读卡
                    showReaderDevice();
                } else { //手机nfc读卡
                    showNFCDialog();
                }
            }

            @Override
            public void onCancelDialog() {
                readCardBtn.setEnabled(true);
            }
        }).show();
    }


    /**
     * Scanning enables NFC dispatch. Stop and change-ways both turn dispatch off, and change-ways
     * then continues on the card reader path.
     */
    private void showNFCDialog() {
        nfcOperateDialog = new NFCOperateDialog(this, true, new NFCOperateDialog.ScanCallBack() {
            @Override
            public void onScan() {
                initNFC();
            }

            @Override
            public void cancel() {
                readCardBtn.setEnabled(true);
            }

            @Override
            public void onStop() {
                closeNFC();
                readCardBtn.setEnabled(true);
            }

            @Override
            public void onChangeWays() {
                closeNFC();
                showReaderDevice();
            }
        });
        nfcOperateDialog.show();
    }

    /**
     * Each inner array is one alternative, so a tag supporting IsoDep or NfcA matches the
     * foreground dispatch.
     */
    private String[][] techList = new String[][]{new String[]{IsoDep.class.getName()}, new String[]{NfcA.class.getName()}};
    /**
     * Only tech-discovered intents are taken by the foreground dispatch.
     */
    private IntentFilter[] intentFilters = new IntentFilter[]{
            new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
    };

    /**
     * Routes discovered tags to this activity as a single-top intent, which arrives in
     * onNewIntent. With no NFC hardware, or NFC switched off, the dialog shows a failure tip and
     * dispatch is not enabled. The final tip uses nfcOperateDialog unguarded, so this must run
     * from the dialog that showNFCDialog created.
     */
    private void initNFC() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        Intent nfcIntent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfcIntent, 0);
        if (nfcAdapter == null) {
            if (nfcOperateDialog != null)
                nfcOperateDialog.setTips("设备不支持NFC", false);
            return;
        }
        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            if (nfcOperateDialog != null)
                nfcOperateDialog.setTips("请在系统设置中先启用NFC功能", false);
            return;
        }
        nfcOperateDialog.setTips("请将卡片靠近手机", true);
        nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techList);
    }

    /**
     * Does nothing when NFC was never initialised.
     */
    private void closeNFC() {
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every new intent goes through resolveIntent; an intent without a tag only sets the
        // failure tip.
        resolveIntent(intent);
    }

    /**
     * Wraps the tag's IsoDep in WQCard4442 and reads it with the same binding parameters as the
     * card reader path. The callbacks are posted to the UI thread because they update views. Step
     * messages are shown as they complete. Success dismisses the dialog, re-enables the button and
     * looks meters up by card number. An IOException while creating the card reader object sets a
     * failure tip.
     */
    void resolveIntent(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            try {
                WQCard4442 nfcCard = new WQCard4442(IsoDep.get(tag));
                ReadCardParam readCardParam = new ReadCardParam(null, null, null, null, AppConfigs.MERCHANT_CODE);
                readCardParam.setBindMeter(true);
                readCardParam.setCardConfigBean(curCardConfigBean);
                nfcCard.read(readCardParam, new NFCReadCallBack() {
                    @Override
                    public void onSuccess(final Object o) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (nfcOperateDialog != null) {
                                    nfcOperateDialog.setTips("读卡成功", true);
                                    nfcOperateDialog.dismiss();
                                }
                                readCardBtn.setEnabled(true);
                                // The cast relies on the NFC read delivering a ReadCardMessResult
                                // on success.
                                ReadCardMessResult readCardMessResult = (ReadCardMessResult) o;
                                getIcMeters(readCardMessResult.getCardNo());
                            }
                        });
                    }

                    @Override
                    public void onStepComplete(final StepInfo stepInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (nfcOperateDialog != null) {
                                    nfcOperateDialog.setTips(stepInfo.getMessage(), stepInfo.isSuccess());
                                }
                            }
                        });
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                if (nfcOperateDialog != null) {
                    nfcOperateDialog.setTips("创建工具失败", false);
                }
            }
        } else {
            if (nfcOperateDialog != null) {
                nfcOperateDialog.setTips("获取TAG失败", false);
            }
        }

    }
}
