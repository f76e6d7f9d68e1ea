/*
 * Base class for activities that request runtime permissions. On each onResume it asks for
 * whichever of the subclass's getNeedPermissions are still denied. The result callback calls the
 * subclass's success or fail hook. When READ_EXTERNAL_STORAGE is denied it shows a dialog offering
 * to ask again. After a failed round, isNeedCheckPermission turns false, so later resumes stop
 * prompting.
 */
package com.valrero.waimaotong.module;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 适合6.0的动态权限管理统一基类
 * <p>
 * 前提: Activity必须继承该基类
 */
public abstract class BaseCheckPermissionActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Matched in onRequestPermissionsResult; results for other request codes are ignored.
     */
    private static final int REQUEST_CODE_PERMISSON = 2020;
    /**
     * Returned by getPermission. Permission checks use getNeedPermissions instead, so this list is
     * separate from them.
     */
    private static String[] permission = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Returns the shared static array itself, so writes by a caller affect every instance.
     */
    public String[] getPermission() {
        return permission;
    }


    /**
     * 防止每次都检测权限
     */
    private boolean isNeedCheckPermission = true;

    /**
     * 单独重新申请时使用的权限
     */
    final public String NEED_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * 需要进行权限申请的权限
     *
     * @return
     */
    protected abstract String[] getNeedPermissions();


    /**
     * 权限申请失败以后需要做的事情
     */
    protected abstract void permissionGrantedFail();

    /**
     * 权限申请成功以后需要做的事情!
     */
    protected abstract void permissionGrantedSuccess();

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The system permission dialog pauses and resumes the activity. The flag is cleared only
        // after a failure, so a denial does not immediately trigger another request.
        if (isNeedCheckPermission) {
            checkAllNeedPermissions("all");
        }
    }

    /**
     * 检查需要的权限
     */
    protected void checkAllNeedPermissions(String flag) {

        /**
         * 6.0以上的版本需要动态申请权限,如果小于6.0的版本则会自动申请(在AndroidManifest.xml的声明的权限)
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needRequestPermissonList = new ArrayList<>();
            // "all" requests only the still-denied subset of getNeedPermissions; any other flag
            // requests NEED_PERMISSION alone, without checking its state.
            if (flag.equals("all")) {
                needRequestPermissonList = getDeniedPermissions(getNeedPermissions());
            } else {
                needRequestPermissonList.add(NEED_PERMISSION);
            }
            // An empty list sends no request, so no callback arrives and neither the success hook
            // nor the fail hook runs.
            if (needRequestPermissonList != null && needRequestPermissonList.size() > 0) {
                ActivityCompat.requestPermissions(this, needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), REQUEST_CODE_PERMISSON);
            }
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is listed when it is not granted, or when
            // shouldShowRequestPermissionRationale returns true for it.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                needRequestPermissonList.add(permission);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 需要的权限是否已全部授予
     */
    protected boolean isGrantedAllPermission() {
        // True only when no needed permission is listed by getDeniedPermissions.
        List<String> needRequestPermissonList = getDeniedPermissions(getNeedPermissions());
        if (needRequestPermissonList.size() == 0)
            return true;
        else
            return false;
    }


    //注意:请求权限的回调方法,无论允不允许,都会回调到这个方法!
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        if (requestCode == REQUEST_CODE_PERMISSON) {
            // verifyPermissions also returns true for an empty result array, which Android
            // delivers when the request is cancelled, so that case reaches the success hook.
            if (verifyPermissions(paramArrayOfInt)) {
                permissionGrantedSuccess();
            } else {
                // Only the NEED_PERMISSION entry is acted on in this loop. Afterwards
                // permissionGrantedFail always runs. For example, camera denied with storage
                // granted calls permissionGrantedSuccess first and then permissionGrantedFail.
                for (int i = 0; i < paramArrayOfInt.length; i++) {
                    int result = paramArrayOfInt[i];
                    if (permissions[i].equals(NEED_PERMISSION)) {
                        if (result == PackageManager.PERMISSION_DENIED) {
                            //告诉用户注意需要开启权限,否则无法使用该APP
                            showTipsDialog();
                        } else {
                            permissionGrantedSuccess();
                        }
                    }
                }
                permissionGrantedFail();
                // From now on onResume no longer calls checkAllNeedPermissions; requests come only
                // from the tips dialog or from subclasses.
                isNeedCheckPermission = false;
            }
        }
    }


    /**
     * Verify all permissions is granted
     *
     * @param grantResults
     * @return true if all permissions is granted,otherwise false.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 提示用户开启权限
     */
    protected void showTipsDialog() {
        // Cancel finishes the activity. Confirm re-requests NEED_PERMISSION through
        // checkAllNeedPermissions("other"), whose result comes back to onRequestPermissionsResult.
        new AlertDialog.Builder(BaseCheckPermissionActivity.this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少" + getDialogTipsPart() + "权限;否则你将无法正常使用外商通,点击[确定]重新申请")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        checkAllNeedPermissions("other");
                    }
                }).show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Subclasses override this to change the permission name placed into the tips dialog message.
     */
    protected String getDialogTipsPart() {
        return "存储空间读取";
    }

}
