/*
 * Checks runtime permissions for an activity of this class, asks the system only for those still
 * denied, and reports the outcome through one callback. checkPermissions stores each permission's
 * current state in a CheckpPermissionsInfo under a small request code in that activity's
 * cachedCheckPermissionsMap. onRequestPermissionsResult removes the entry, merges the new results
 * into it and calls the callback. For any other context nothing is checked and the callback is
 * answered at once. getPermissionDes turns denied results into text, one line per permission.
 */
package com.lw.a59wrong_t.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BasePermissonActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Static, so the sequence is shared by every instance. getCode pre-increments, making 1001 the
     * first code.
     */
    private static int requestCode = 1000;
    private static int getCode() {
        return ++requestCode;
    }




    public static interface OnGetRequestPermissionsResult{
        /**
         * 请求权限结果回调
         *
         * @param isGrant           是否已经拿到权限
         * @param permissions       需要申请的权限
         * @param grantResults      权限申请的结果
         * @param userDefaultDenied 被拒绝的权限
         */
        void onGetRequestPermissionsResult(boolean isGrant, @NonNull String[] permissions, @NonNull int[] grantResults, ArrayList<String> userDefaultDenied);
    }

    /**
     * 根据申请权限和grantResults返回应用没有获取权限的描述
     *
     * @param permissions           权限
     * @param grantResults          权限申请的结果
     *
     * @return 每行一个未获取权限的描述
     */
    public static String getPermissionDes(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // The table is rebuilt on each call, and a denied permission missing from it reads 未知.
        // permissions is indexed by grantResults' positions. Example: {CAMERA, READ_SMS} with
        // {DENIED, GRANTED} gives 相机拍照, while two denials are joined by one newline with none
        // trailing.
        HashMap<String, String> permissionAndDesc = new HashMap<>();

        permissionAndDesc.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "SD卡存储写入");
        permissionAndDesc.put(Manifest.permission.READ_EXTERNAL_STORAGE, "SD卡存储读取");

        permissionAndDesc.put(Manifest.permission.READ_SMS, "读取短信");
        permissionAndDesc.put(Manifest.permission.SEND_SMS, "发送短信");

        permissionAndDesc.put(Manifest.permission.READ_CONTACTS, "读取联系人");
        permissionAndDesc.put(Manifest.permission.WRITE_CONTACTS, "写入联系人");

        permissionAndDesc.put(Manifest.permission.CAMERA, "相机拍照");

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                String des = permissionAndDesc.get(permissions[i]);
                if (TextUtils.isEmpty(des)) {
                    des = "未知";
                }

                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n" + des);
                } else {
                    stringBuilder.append(des);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     *
     * 检查权限并申请权限
     *
     * @param normalActivty            调用Activity（注意调用页面是原生Activity还是BasePermissonActivity）
     * @param permissions              需要申请的权限
     * @param getRequestPermissionsResultCallback 权限申请结果回调
     */
    public static void checkPermissions(@Nullable Context normalActivty,
                                        @NonNull String[] permissions,
                                        @Nullable OnGetRequestPermissionsResult getRequestPermissionsResultCallback) {

        // A null context or one of another class leaves activty null and sends control to the else
        // branch, where no permission is checked.
        boolean permissionActivity = normalActivty != null && normalActivty instanceof BasePermissonActivity;
        BasePermissonActivity activty = permissionActivity ? (BasePermissonActivity) normalActivty : null;


        // An empty array with an activity requests nothing and yields true, since zero granted
        // equals zero asked.
        if (permissions != null && activty != null) {
            LinkedHashMap<String, Integer> permissionsAndResult = new LinkedHashMap<>();
            int[] grantResult = new int[permissions.length];

            final ArrayList<String> needsGrantedPermissions = new ArrayList<>();
            final ArrayList<String> hasGrantedPermissions = new ArrayList<>();
            final ArrayList<String> userDefaultDenied = new ArrayList<>();

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int resultPermission = ActivityCompat.checkSelfPermission(activty, permission);
                grantResult[i] = resultPermission;//[PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED]

                if (resultPermission == PackageManager.PERMISSION_DENIED) {
                    // userDefaultDenied gets only the denied permissions that have a rationale to
                    // show, but every denied one is added to the request list.
                    boolean shouldShowRequestPermisssion = ActivityCompat.shouldShowRequestPermissionRationale(activty, permission);
                    if (shouldShowRequestPermisssion) {//shouldShow=true 表示用户已经拒绝了授权请求，需要继续请求权限
                        userDefaultDenied.add(permission);
                    }
                    needsGrantedPermissions.add(permission);
                }
                if(resultPermission == PackageManager.PERMISSION_GRANTED){
                    hasGrantedPermissions.add(permission);
                }
                // The map keeps the order of the permissions array, which
                // onRequestPermissionsResult uses to rebuild results in the caller's order. A
                // repeated permission string keeps one key.
                permissionsAndResult.put(permission, resultPermission);
            }
            /**
             * 申请权限
             */
            if (needsGrantedPermissions.isEmpty()) {
                if (getRequestPermissionsResultCallback != null) {
                    getRequestPermissionsResultCallback.onGetRequestPermissionsResult(hasGrantedPermissions.size() == permissions.length,
                            permissions, grantResult, userDefaultDenied);
                }
            } else {
                /**
                 * 只能承载2^6-1 请求个权限申请
                 */
                int keyHash = (int) (getCode() % Math.pow(2, 6));
                if(keyHash == 0) keyHash = 1;

                String[] permissionsNeedArray = needsGrantedPermissions.toArray(new String[needsGrantedPermissions.size()]);
                CheckpPermissionsInfo checkpPermissionsInfo = activty.new CheckpPermissionsInfo();
                checkpPermissionsInfo.activty = activty;
                checkpPermissionsInfo.permissions = permissions;
                checkpPermissionsInfo.onGetRequestPermissionsResult = getRequestPermissionsResultCallback;
                checkpPermissionsInfo.permissionsAndResult = permissionsAndResult;
                checkpPermissionsInfo.needsGrantedPermissions = needsGrantedPermissions;
                checkpPermissionsInfo.userDefaultDenied = userDefaultDenied;
                activty.cachedCheckPermissionsMap.put(keyHash, checkpPermissionsInfo);
                // Only the still-denied subset is requested, so the system's result arrays cover
                // just that subset.
                ActivityCompat.requestPermissions(activty, permissionsNeedArray, keyHash);
            }
        } else {
            // isGrant is true here only for a null or empty array. A non-empty one gets false even
            // if the permissions are held, with an empty results array and a null denied list.
            if (getRequestPermissionsResultCallback != null) {
                getRequestPermissionsResultCallback.onGetRequestPermissionsResult(
                        permissions == null || permissions.length == 0, permissions, new int[]{}, null);
            }
        }
    }




    public class CheckpPermissionsInfo {
        BasePermissonActivity activty;
        String[] permissions;
        OnGetRequestPermissionsResult onGetRequestPermissionsResult;
        LinkedHashMap<String, Integer> permissionsAndResult;
        ArrayList<String> needsGrantedPermissions;
        /**用户设置勾选选项为默认拒绝*/
        ArrayList<String> userDefaultDenied;
    }

    private HashMap<Integer, CheckpPermissionsInfo> cachedCheckPermissionsMap = new HashMap<>();



    /**
     * 申请权限后会触发该回调，再转发到checkPermissions传入的回调
     *
     * @param requestCode  根据cachedCheckPermissionsMap缓存将该方法关联到checkPermissions的回调中
     * @param permissions  请求的权限
     * @param grantResults 请求权限的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The entry is removed before use, so a repeated result for the same code, or a code this
        // class never issued, is ignored.
        CheckpPermissionsInfo checkpPermissionsInfo = cachedCheckPermissionsMap.get(requestCode);
        cachedCheckPermissionsMap.remove(requestCode);
        if (checkpPermissionsInfo != null) {

            // isGrant turns true when any permission is still denied after this round; the callback
            // then receives false.
            boolean isGrant = false;
            // Reset so the list ends up holding only this round's denials, not those from the
            // initial check.
            checkpPermissionsInfo.userDefaultDenied.clear();
            for (int i = 0; i < permissions.length; i++) {
                if (PackageManager.PERMISSION_DENIED == grantResults[i]) {
                    isGrant = true;
                    checkpPermissionsInfo.userDefaultDenied.add(permissions[i]);
                }
                // Overlays the new results on the initial ones, so permissions granted before the
                // request stay GRANTED.
                checkpPermissionsInfo.permissionsAndResult.put(permissions[i], grantResults[i]);
            }

            /**
             * 更新最新permission grantResults结果
             */
            grantResults = new int[checkpPermissionsInfo.permissionsAndResult.size()];
            int i = 0;
            for (String p : checkpPermissionsInfo.permissionsAndResult.keySet()) {
                grantResults[i] = checkpPermissionsInfo.permissionsAndResult.get(p);
                // This scan also catches stored denials the first loop never sees. For example,
                // empty result arrays leave the initial DENIED values in the map, so the outcome
                // is false.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isGrant = true;
                }
                i++;
            }

            if (isGrant) {
                if (checkpPermissionsInfo.onGetRequestPermissionsResult != null) {
                    checkpPermissionsInfo.onGetRequestPermissionsResult.onGetRequestPermissionsResult(
                            false, checkpPermissionsInfo.permissions, grantResults, checkpPermissionsInfo.userDefaultDenied);
                }
            } else {
                if (checkpPermissionsInfo.userDefaultDenied.isEmpty()) {
                    if (checkpPermissionsInfo.onGetRequestPermissionsResult != null) {//申请权限全部允许回调
                        checkpPermissionsInfo.onGetRequestPermissionsResult.onGetRequestPermissionsResult(
                                true, checkpPermissionsInfo.permissions, grantResults, checkpPermissionsInfo.userDefaultDenied);
                    }
                } else {
                    if (checkpPermissionsInfo.onGetRequestPermissionsResult != null) {//申请权限返回部分没有获取全部返回权限
                        checkpPermissionsInfo.onGetRequestPermissionsResult.onGetRequestPermissionsResult(
                                false, permissions, grantResults, checkpPermissionsInfo.userDefaultDenied);
                    }
                }
            }
        }
    }
}
