/*
 * Gates the app's start on a stored privacy-consent flag. When SharedPrefUtils returns "yes", it
 * goes straight to the launch target. Otherwise it shows the privacy dialog, where agreeing stores
 * "yes" and then jumps, and disagreeing ends the process. The launch target is an activity class
 * name read from the application meta-data key "JumpMainActivity" and started by reflection.
 */
package com.torsatro.qcfx.micro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class PrivacyActivity extends Activity {


    /**
     * Flag as read in onCreate. SharedPrefUtils.getIsPrivacy gives "no" when nothing is stored, so
     * only an explicit "yes" counts as consent.
     */
    private String isPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐私政策
        isPrivacy = SharedPrefUtils.getIsPrivacy(PrivacyActivity.this);
        if (isPrivacy != null && isPrivacy.equals("yes")){
            jump();
        }else{
            //没有同意隐私协议 显示隐私协议弹窗
            showPrivact(PrivacyActivity.this,"");
        }
    }

    public void showPrivact(Context context, String content){
        // 2: 隐私协议
        showSaasPrivacyDialog(2, content, new SaasPrivacyDialog.SmCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The flag is saved before jump, so later launches skip the dialog even when jump
                // finds no target and this activity stays open.
                SharedPrefUtils.setIsPrivacy(context, "yes");//保存本地同意
                jump();
            }

            @Override
            public void onFail(String code) {
                // Not reached through showSaasPrivacyDialog, because its own listener exits on
                // disagree without calling this callback.
                System.exit(0);
            }
        });
    }

    private void jump() {
        String jumpClass = "";
        try {
            Bundle metaData =
                            this.getPackageManager()
                                    .getApplicationInfo(this.getPackageName(),
                                            PackageManager.GET_META_DATA).metaData;
            // No meta-data at all, or none under this name, leaves jumpClass empty.
            if (metaData != null && metaData.get("JumpMainActivity") != null) {
                jumpClass = String.valueOf(metaData.get("JumpMainActivity"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("SplashActivity", "PackageManager.NameNotFoundException");
        }
        // With a class name present, this activity finishes even when the class is not found and
        // nothing was started. With no name, it stays open behind a toast.
        if (!TextUtils.isEmpty(jumpClass)) {
            try {
                Class<?> c = Class.forName(jumpClass);
                Intent intent = new Intent(this,c);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                Log.d("SplashActivity", "ClassNotFoundException");
            }
            finish();
        } else {
            Toast toast = Toast.makeText(this, "JumpGameActivity不能为空", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    void showSaasPrivacyDialog(int agreement, String content, final SaasPrivacyDialog.SmCallBack<String> callBack) {
        SaasPrivacyDialog dialog = new SaasPrivacyDialog(PrivacyActivity.this, agreement, content);
        dialog.show();
        // The wrapper forwards agreement to the caller but handles disagreement itself by exiting
        // the process.
        dialog.setListener(new SaasPrivacyDialog.SmCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                callBack.onSuccess(s);
            }

            @Override
            public void onFail(String code) {
                System.exit(0);
            }
        });
    }

}
