/*
 * Collects a service request and submits it. The user picks one of the locally stored meters
 * allowed for service declaration and one work-order type fetched from the server, then fills four
 * text fields and may attach pictures. Every selection and keystroke calls checkSubmit, which
 * gates the top-bar submit button. Pictures from the camera or album are compressed and uploaded
 * straight away, and only the returned URLs are kept in picUrls, which both the grid adapter and
 * submit read. submit sends the user id, meter id, type code, the trimmed texts and the
 * comma-joined URLs.
 */
package com.seltaza.igas.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.seltaza.igas.R;
import com.seltaza.igas.app.Constants;
import com.seltaza.igas.entity.UploadImageBean;
import com.seltaza.igas.entity.WorkOrderTypeBean;
import com.seltaza.igas.enums.MenuTypeEnum;
import com.seltaza.igas.greendao.entity.MeterInfoEntity;
import com.seltaza.igas.http.base.APIHelper;
import com.seltaza.igas.http.base.ReqHandler;
import com.seltaza.igas.http.base.Result;
import com.seltaza.igas.ui.base.MyBasePage;
import com.seltaza.igas.utils.FileUtils;
import com.seltaza.igas.utils.PermissionUtil;
import com.seltaza.igas.utils.StringUtils;
import com.seltaza.igas.utils.ToastUtil;
import com.seltaza.igas.utils.ToolUtils;
import com.seltaza.igas.utils.UIUtils;
import com.seltaza.igas.view.GridViewForScrollView;
import com.seltaza.igas.view.pop.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务申报：选择表具和工单类型，填写联系人、电话、地址和描述，可附图片，提交后返回 RESULT_OK。
 */
public class WorkOrderApplyActivity extends MyBasePage {
    /** Most pictures one order takes. */
    private static final int MAX_PICS = 4;

    @BindView(R.id.userNoTv)
    TextView selectedUserNo;
    @BindView(R.id.user_name_tv)
    TextView userNameTv;
    @BindView(R.id.meter_type_desc_tv)
    TextView typeTv;
    @BindView(R.id.contact_person)
    EditText contactPersonEt;
    @BindView(R.id.contact_phone)
    EditText phoneEt;
    @BindView(R.id.address)
    EditText addressEt;
    @BindView(R.id.content)
    EditText contentEt;
    @BindView(R.id.fb_pics_gv)
    GridViewForScrollView picsGv;

    /**
     * Created in addRightBtn and disabled there; checkSubmit is the only place that enables it.
     */
    private Button submitBtn;
    /**
     * Loaded once in initView; the meter picker lists them in this order, so a picked index maps
     * straight back to an entry.
     */
    private List<MeterInfoEntity> meters;
    private MeterInfoEntity selectedMeter;
    private WorkOrderTypeBean selectedType;
    /**
     * URLs of the pictures already uploaded, in upload order; the grid shows them and submit joins
     * them.
     */
    private final List<String> picUrls = new ArrayList<>();
    private PicAdapter picAdapter;
    /**
     * Path the camera is told to write to; it is set fresh each time the picture popup opens and
     * checked when the camera returns.
     */
    private String picTempPath;
    /**
     * Requested before the popup opens; the same set is checked again in
     * onRequestPermissionsResult.
     */
    private String[] picPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void getTagName() {
        TAG = WorkOrderApplyActivity.class.getSimpleName();
    }

    @Override
    protected void leftBtnClicked() {
        UIUtils.finishPage(this);
    }

    @Override
    protected Integer layoutRes() {
        return R.layout.activity_work_order_apply;
    }

    @Override
    protected String navTitle() {
        return getResources().getString(R.string.work_order_apply_title);
    }

    @Override
    protected void addRightBtn() {
        // The top bar's share item id is reused as this button's id.
        submitBtn = mTopBar.addRightTextButton(getResources().getString(R.string.work_order_submit), R.id.qmui_topbar_item_right_share);
        submitBtn.setEnabled(false);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        meters = ToolUtils.getMeterInfos(MenuTypeEnum.E_SERVICE_DECLARE);
        picAdapter = new PicAdapter();
        picsGv.setAdapter(picAdapter);
        picsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add cell opens the popup, because its position equals
                // picUrls.size(). With 4 pictures the cells are 0 to 3, so no position equals 4
                // and nothing opens. When requestPerssions returns false,
                // onRequestPermissionsResult opens the popup instead once the permissions are
                // held.
                if (position == picUrls.size() && PermissionUtil.requestPerssions(WorkOrderApplyActivity.this, Constants.REQ_HEADVIEW_PERMISSION, picPermissions)) {
                    showPicPop();
                }
            }
        });
    }

    @OnClick(R.id.userNoRl)
    void userNoSelect(View v) {
        List<String> items = new ArrayList<>();
        for (MeterInfoEntity meter : meters) {
            // Each entry is the archives code, two spaces, then the masked name.
            items.add(meter.getArchivesCode() + "  " + ToolUtils.desenUsername(meter.getName()));
        }
        showPicker(getResources().getString(R.string.work_order_choose_meter), items, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the picked row, which equals the meters index because items was
                // built in the same order.
                selectedMeter = meters.get(options1);
                selectedUserNo.setText(selectedMeter.getArchivesCode());
                userNameTv.setText(ToolUtils.desenUsername(selectedMeter.getName()));
                checkSubmit();
            }
        });
    }

    @OnClick(R.id.work_order_type_rl)
    void orderTypeClick(View v) {
        // The types are fetched again on every tap, so the picker shows the server's current list.
        APIHelper.getInstance().queryWorkOrderTypes(new ReqHandler<Result<List<WorkOrderTypeBean>, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<List<WorkOrderTypeBean>, Object> result) {
                final List<WorkOrderTypeBean> types = result.getResult();
                // types is final so the inner listener can index into the same list the picker
                // shows.
                showPicker(getResources().getString(R.string.work_order_choose_type), types, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        selectedType = types.get(options1);
                        typeTv.setText(selectedType.getName());
                        checkSubmit();
                    }
                });
            }

            @Override
            public void onFail(Result<List<WorkOrderTypeBean>, Object> result) {
                ToastUtil.showShort(WorkOrderApplyActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        });
    }

    private <T> void showPicker(String title, List<T> items, OnOptionsSelectListener listener) {
        // Builds a single-column picker in the app's colours; since only one list is set, the
        // listeners read only options1.
        OptionsPickerView<T> picker = new OptionsPickerBuilder(this, listener).setTitleText(title)
                .setDividerColor(getResources().getColor(R.color.divider_line_gray))
                .setTextColorCenter(getResources().getColor(R.color.text_black_2))
                .setSubmitColor(getResources().getColor(R.color.app_color_theme))
                .setCancelColor(getResources().getColor(R.color.text_lightgray))
                .build();
        picker.setPicker(items);
        picker.show();
    }

    @OnTextChanged(R.id.contact_person)
    void personInput(CharSequence s, int start, int before, int count) {
        checkSubmit();
    }

    @OnTextChanged(R.id.contact_phone)
    void phoneInput(CharSequence s, int start, int before, int count) {
        checkSubmit();
    }

    @OnTextChanged(R.id.address)
    void addressInput(CharSequence s, int start, int before, int count) {
        checkSubmit();
    }

    @OnTextChanged(R.id.content)
    void contentInput(CharSequence s, int start, int before, int count) {
        checkSubmit();
    }

    /** Submit is enabled once a meter and a type are chosen and every text field is filled. */
    private void checkSubmit() {
        // isBlank trims first, so whitespace-only text counts as empty; for example an address of
        // three spaces keeps submit disabled.
        submitBtn.setEnabled(selectedMeter != null && selectedType != null && !isBlank(contactPersonEt) && !isBlank(phoneEt)
                && !isBlank(addressEt) && !isBlank(contentEt));
    }

    private static boolean isBlank(EditText et) {
        return StringUtils.isEmpty(et.getText().toString().trim());
    }

    private void submit() {
        // Joins the URLs with commas and no separator before the first: "a" and "b" give "a,b",
        // and no pictures give an empty string.
        StringBuilder pics = new StringBuilder();
        for (String url : picUrls) {
            pics.append(pics.length() == 0 ? "" : ",").append(url);
        }
        // The texts are trimmed again here, so what is sent matches what checkSubmit judged
        // non-blank.
        APIHelper.getInstance().applyWorkOrder(new ReqHandler<Result<String, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<String, Object> result) {
                ToastUtil.showShort(WorkOrderApplyActivity.this, getResources().getString(R.string.work_order_submit_success));
                // No data is returned; the caller learns only that a request was filed.
                setResult(Activity.RESULT_OK);
                UIUtils.finishPage(WorkOrderApplyActivity.this);
            }

            @Override
            public void onFail(Result<String, Object> result) {
                ToastUtil.showShort(WorkOrderApplyActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, ToolUtils.getUserId(), selectedMeter.getAppMeterId(), selectedType.getCode(), contactPersonEt.getText().toString().trim(),
                phoneEt.getText().toString().trim(), addressEt.getText().toString().trim(), contentEt.getText().toString().trim(), pics.toString());
    }

    private void showPicPop() {
        // A millisecond timestamp names each capture, so repeated shots write to new files.
        picTempPath = FileUtils.getPicSavePath() + System.currentTimeMillis() + ".jpg";
        new SelectPicPopupWindow(this, picTempPath).showAtLocation(picsGv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes get only the super handling.
        if (requestCode == Constants.REQ_HEADVIEW_PERMISSION) {
            if (PermissionUtil.hasPermissons(this, picPermissions)) {
                showPicPop();
            } else {
                ToastUtil.showShort(this, "权限未分配，可能会影响到功能正常使用，请到‘设置’去修改权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or album results do nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The camera writes to picTempPath rather than returning data, so success is judged by the
        // file existing there.
        if (requestCode == Constants.REQ_CAMERA_REQUEST_CODE && new File(picTempPath).exists()) {
            uploadPic(picTempPath);
        } else if (requestCode == Constants.REQ_ALBUM_REQUEST_CODE && data != null) {
            // The album returns a content URI, which is turned into a file path; uploadPic drops
            // an empty path.
            uploadPic(ToolUtils.getRealFilePath(this, data.getData()));
        }
    }

    private void uploadPic(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        APIHelper.getInstance().upload(new ReqHandler<Result<UploadImageBean, Object>>() {
            @Override
            public void onStart() {
                showLoadingDialog(getResources().getString(R.string.loading_tip));
            }

            @Override
            public void onSuccess(Result<UploadImageBean, Object> result) {
                // The grid grows only on a successful upload; each new picture pushes the add cell
                // one place right until MAX_PICS removes it.
                picUrls.add(result.getResult().getImageUrl());
                picAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Result<UploadImageBean, Object> result) {
                ToastUtil.showShort(WorkOrderApplyActivity.this, result.getMessage());
            }

            @Override
            public void onDone() {
                closeLoadingDialog();
            }
        }, FileUtils.compress(new File(path), this));
    }

    /** The uploaded pictures, then an "add" cell while fewer than MAX_PICS. */
    private class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // For example, 2 pictures give 3 cells, two images and the add cell, while 4 pictures
            // give exactly 4 cells with no add cell.
            return picUrls.size() < MAX_PICS ? picUrls.size() + 1 : MAX_PICS;
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item behind it.
            return position < picUrls.size() ? picUrls.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every cell is inflated from item_pic and cast to ImageView, so a recycled view can
            // be reused as it is.
            ImageView img = (ImageView) (convertView != null ? convertView : View.inflate(WorkOrderApplyActivity.this, R.layout.item_pic, null));
            if (position < picUrls.size()) {
                ToolUtils.setViewImg(WorkOrderApplyActivity.this, img, picUrls.get(position), R.color.divider_line_gray);
            } else {
                // The tag is cleared so a recycled cell that showed a picture keeps no earlier tag
                // when it shows the add icon.
                img.setTag(null);
                img.setImageResource(R.mipmap.ic_add_pic);
            }
            return img;
        }
    }
}
