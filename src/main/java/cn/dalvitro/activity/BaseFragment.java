/*
 * Fragment counterpart of BaseActivity. It keeps the host activity and itself in fields and offers
 * the same Chinese-script text conversion, resource-string, exit and network-check helpers. Its
 * network-settings dialog uses literal strings instead of string resources. onCreateView builds a
 * full wake lock and asks the host window for no title, but supplies no view of its own. Most
 * helpers call getActivity() each time, so the fragment must be attached; only the no-argument
 * checkNetWork handles a detached fragment.
 */
package cn.dalvitro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.AndroidRuntimeException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.dalvitro.MainApplication;
import cn.dalvitro.R;

import java.io.IOException;

import taobe.tec.jcc.JChineseConvertor;

public class BaseFragment extends Fragment {
    protected MainApplication application;
    /**
     * Captured in onCreate, when the fragment is already attached; the helpers below call
     * getActivity() rather than reading this field.
     */
    protected Activity mActivity;
   
    /**
     * Set to this fragment by initView.
     */
    protected Fragment mFragment;
    protected ProgressDialog dialog;
    

    /**
     * Created afresh on every onCreateView, replacing any lock built for an earlier view.
     */
    protected PowerManager.WakeLock mWakeLock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // newWakeLock only builds the lock object; it holds nothing until acquire is called.
        final PowerManager pm = (PowerManager) this.getActivity()
                .getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "My Tag");
        // 去掉标题栏
        try {
            // Once the host has set its content this request throws, and the exception is
            // swallowed, so the title bar stays as the host left it.
            this.getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException e) {
            // 内容已添加时无法再请求窗口特性
        }
        
       
      
        
        
       
        // A subclass supplies its layout by overriding this method.
        return null;
    }

    /**
     * Same zh_TW test as the activity version, but protected here so subclasses can branch on the
     * script themselves.
     */
    protected boolean isUnSimple() {
        Configuration config = getResources().getConfiguration();
        String unsimple = config.locale.toString();

        return "zh_TW".equals(unsimple) ? true : false;
    }
    /** 设置繁体简体 */
    protected void setTextViewToUnSimpleOrSimple(TextView textView,
            String simpleString) {
        // Same rule as BaseActivity: s2t runs only under zh_TW with non-null text, and the
        // original text is shown if the converter throws.
        if (isUnSimple() && simpleString != null) {
            try {
                String unsimple = JChineseConvertor.getInstance().s2t(
                        simpleString);
                textView.setText(unsimple);
            } catch (IOException e) {
                textView.setText(simpleString);
            }
        } else {
            textView.setText(simpleString);
        }

    }

    protected void initView() {
        mFragment = this;
       
    }

    protected void initData() {
    }

    /**
     * 相关行动
     */
    protected void initAction() {
    }

    /**
     * 刷新
     * 
     * @param param
     */
    protected void refresh(Object... param) {
    }

    /**
     * 得到指定资源内容
     * 
     * @param resId
     *            资源ID
     * @return 返回得到的资源字符串 <br/>
     * 
     */
    protected String getResString(int resId) {
        // getActivity() returns null once the fragment is detached, so this call then throws a
        // NullPointerException.
        return getActivity().getResources().getString(resId);
    }

  

    /**
     * Launches through this fragment's startActivity override and then finishes the host activity,
     * so the host must still be attached.
     */
    protected void exit() {
        Intent intent = new Intent(getActivity(), ExitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.hold);
        getActivity().finish();
    }

    /**
     * Same active-network test as the activity helpers, with no dialog.
     */
    protected boolean isNetWork() {

        boolean newWorkOK = false;
        ConnectivityManager connectManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager.getActiveNetworkInfo() != null) {
            newWorkOK = true;
        }
        return newWorkOK;

    }

    /**
     * With no host activity it returns false and shows no dialog.
     */
    protected boolean checkNetWork() {

        boolean newWorkOK = false;
        Context context = getActivity();
        if (context != null) {
            ConnectivityManager connectManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectManager.getActiveNetworkInfo() != null) {
                newWorkOK = true;
            }
            if (!newWorkOK) {
                BaseFragment.setNetworkMethod(getActivity(), false);
            }
        }

        return newWorkOK;

    }
    
    /**
     * When isMustNet is true, the dialog's cancel button finishes the host activity.
     */
    protected boolean checkNetWork(boolean isMustNet) {
        boolean newWorkOK = false;
        ConnectivityManager connectManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager.getActiveNetworkInfo() != null) {
            newWorkOK = true;
        }
        if (!newWorkOK) {
            BaseFragment.setNetworkMethod(getActivity(), isMustNet);
        }
        return newWorkOK;
    }

    /**
     * Mirrors BaseActivity.setNetworkMethod, but the title, message and button labels are literal
     * strings, so they do not follow the locale setting.
     */
    public static void setNetworkMethod(final Activity activity,
            final boolean isMustNet) {
        new AlertDialog.Builder(activity)
                .setTitle("网络设置提示")
                .setMessage("网络连接不可用,是否进行设置?")
                .setPositiveButton("设置",

                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 判断手机系统的版本 即API大于10 就是3.0或以上版本
                        Intent intent;
                        if (android.os.Build.VERSION.SDK_INT > 10) {
                            intent = new Intent(
                                    Settings.ACTION_WIRELESS_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName component = new ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(component);
                            intent.setAction("android.intent.action.VIEW");
                        }
                        // Goes through the host activity's own startActivity, so a BaseActivity
                        // host adds its fade transition.
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.alpha_in,
                                R.anim.hold);
                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (isMustNet) {
                                    activity.finish();
                                }
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Applies the fade transition on the host after each launch; it throws if the fragment has
     * been detached.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.alpha_in,
                R.anim.hold);
    }

    

}
