/*
 * Hosts the app's bottom-tab home screen and runs the in-app update flow. onCreate picks the
 * download folder, builds three or four tabs from a stored flag, and asks the presenter for an
 * update check. showUpdate compares the server version with the installed one and opens the
 * upgrade dialog. The dialog's button starts a DownloadManager download to a fixed APK path; a
 * self-reposting poller feeds progress to the handler, and a completion receiver installs the
 * file. The download id, the manager and the dialog views are fields shared by all these steps,
 * and a download only ever starts from the dialog whose views they update.
 */
package com.raltalia.chat.ui.activity.main;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hjm.bottomtabbar.BottomTabBar;
import com.raltalia.chat.AppConfig;
import com.raltalia.chat.R;
import com.raltalia.chat.bean.UpdateBean;
import com.raltalia.chat.ui.common.BaseActivityContract;
import com.raltalia.chat.util.DisplayUtils;
import com.raltalia.chat.util.LogUtil;
import com.raltalia.chat.util.Throttle;
import com.raltalia.chat.util.ThrottleTask;
import com.raltalia.chat.ui.common.BaseActivity;
import com.raltalia.chat.ui.fragment.chatlist.ChatlistFragment;
import com.raltalia.chat.ui.fragment.found.FoundFragment;
import com.raltalia.chat.ui.fragment.home.HomeFragment;
import com.raltalia.chat.ui.fragment.me.MeFragment;
import com.raltalia.chat.ui.mvp.MVPBaseActivity;
import com.raltalia.chat.weight.DiySystemDialog;

import rx.functions.Action1;

import java.io.File;
import java.text.DecimalFormat;

public class MainActivity extends MVPBaseActivity<UpdateContract.UpdateView, UpdatePresenter> implements UpdateContract.UpdateView, BaseActivityContract.BaseActivityCallback {
    private BottomTabBar tabBar;

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A path saved in preferences wins; otherwise the GetApp folder on external storage is
        // used, and the static AppConfig.downloadDir is set again on every create.
        String path=  SPUtils.getInstance().getString("down_path_key");
        if(TextUtils.isEmpty(path)){
            AppConfig.downloadDir=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"GetApp"+File.separator;
        }else{
            AppConfig.downloadDir=path;
        }
        // The result is true when the folder already existed or was made, and it is only logged.
        boolean dirCreated =   FileUtils.createOrExistsDir(AppConfig.downloadDir);

        LogUtil.log("hel","onCreate: "+AppConfig.downloadDir+ dirCreated);
        // "isclose" defaults to "1", so with nothing stored the four-tab bar with the chat list is
        // built; any other value drops that tab.
        String isClose = SPUtils.getInstance("userinfo").getString("isclose", "1");
        tabBar = findViewById(R.id.bottom_tab_bar);
        if (isClose.equalsIgnoreCase("1")) {
            tabBar.init(getSupportFragmentManager())//设置fragment的管理者
                    .setImgSize(25.0, 25.0)//图片宽高
                    .setFontSize(10.0)//字体大小

                    .setTabPadding(6.0, 5.0, 5.0)//tab_内边距 上 中 下
                    .setChangeColor(DisplayUtils.getColor(R.color.titlebg), DisplayUtils.getColor(R.color.text_nick_name))//选中未选中字体颜色
                    .addTabItem(DisplayUtils.getString(R.string.main_table_1), R.drawable.bottom_home_selected, R.drawable.bottom_home_normal, HomeFragment.class)//tab方法 参数一：title 参数二：选中（后放图片） 参数三：没选中（后放图片） 参数四：fragment的class
                    .addTabItem(DisplayUtils.getString(R.string.main_table_2), R.drawable.bottom_soft_selected, R.drawable.bottom_soft_normal, ChatlistFragment.class)
                    .addTabItem(DisplayUtils.getString(R.string.main_table_3), R.drawable.bottom_found_selected, R.drawable.bottom_found_normal, FoundFragment.class)
                    .addTabItem(DisplayUtils.getString(R.string.main_table_4), R.drawable.bottom_me_selected, R.drawable.bottom_me_normal, MeFragment.class)
                    .setDividerColor(DisplayUtils.getColor(R.color.c_eeeeee))
                    .isShowDivider(true);//显示分割线
        }else{
            // Same bar without the chat list tab, so tab indices shift here: index 1 is the found
            // tab, not the chat list.
            tabBar.init(getSupportFragmentManager())//设置fragment的管理者
                    .setImgSize(25.0, 25.0)//图片宽高
                    .setFontSize(10.0)//字体大小

                    .setTabPadding(6.0, 5.0, 5.0)//tab_内边距 上 中 下
                    .setChangeColor(DisplayUtils.getColor(R.color.titlebg), DisplayUtils.getColor(R.color.text_nick_name))//选中未选中字体颜色
                    .addTabItem(DisplayUtils.getString(R.string.main_table_1), R.drawable.bottom_home_selected, R.drawable.bottom_home_normal, HomeFragment.class)//tab方法 参数一：title 参数二：选中（后放图片） 参数三：没选中（后放图片） 参数四：fragment的class
                    .addTabItem(DisplayUtils.getString(R.string.main_table_3), R.drawable.bottom_found_selected, R.drawable.bottom_found_normal, FoundFragment.class)
                    .addTabItem(DisplayUtils.getString(R.string.main_table_4), R.drawable.bottom_me_selected, R.drawable.bottom_me_normal, MeFragment.class)
                    .setDividerColor(DisplayUtils.getColor(R.color.c_eeeeee))
                    .isShowDivider(true);//显示分割线
        }

    // The answer arrives later in showUpdate.
    presenter.checkUpdate("1");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives 0, the home tab; the index counts the tabs built in onCreate, so
        // the same number can select a different tab in the three-tab layout.
        int  index=  intent.getIntExtra("index",0);
        tabBar.setCurrentTab(index);
    }
    private Dialog upgradeDialog;
    TextView descriptionText, upgradeButton,progressText;
    LinearLayout dialogLayout;
    /**
     * Filled by showUpdate before the dialog opens; "1" makes the update forced.
     */
    String forceUpdate="0";
    String updateDescription="";
    String downloadUrl="";
    String versionNumber="";
    ImageView cancelButton;
    ProgressBar progressBar;
    /**
     * Posted by startDownload; removed on completion, on install clicks, when a non-forced dialog
     * closes, and in onDestroy.
     */
    private final ProgressPoller progressPoller = new ProgressPoller();
    DownloadManager downloadManager;
    /**
     * Set by enqueue; the poller and the receiver only look at this download.
     */
    long downloadId;
    /**
     * 进度值的循环获取
     */
    private class ProgressPoller implements Runnable {
        /**
         * Reposting itself 100 ms later keeps polling until removeCallbacks is called.
         */
        public void run() {
            queryDownloadProgress();
            handler.postDelayed(progressPoller, 100);
        }
    }
    private final Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // For example, 512000 of 2048000 bytes gives 25.0; the "0" pattern prints no
                    // decimals, so 25.6 shows as 26.
                    float percent = msg.arg1 * 100.0F / msg.arg2;//计算下载百分比

                    DecimalFormat df = new DecimalFormat("0");
                    String number = df.format(percent);//小数后面不需要

                    progressText.setText("下载进度  " + number + "%");

                    // The bar counts raw bytes, not percent.
                    progressBar.setProgress(msg.arg1);
                    progressBar.setMax(msg.arg2);
                    break;
            }
        }
    };

    /**
     *  查询下载进度
     */
    public void queryDownloadProgress() {
        // Runs on the main thread on every poll tick.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            // With no row for the id, the cursor is closed and no message is sent.
            if (!cursor.moveToFirst()) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return;
            }
            int bytesDownloadSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            Message msg = Message.obtain();
            // The total size stays -1 until the server reports a length, so no progress is shown
            // before that.
            if (totalBytes > 0) {
                msg.what = 1001;
                msg.arg1 = bytesDownloadSoFar;
                msg.arg2 = totalBytes;
                handler.sendMessage(msg);

            }
            if (!cursor.isClosed()) {
                cursor.close();
            }

        }
    }
    /**
     * 转换版本号
     *
     * @param version 字符串版本号
     * @return 纯数字版本号
     */
    private float parseVersion(String version) {
        // For example, "1.10" gives 1010 and then 1010000, "1.9" gives 1009000, and "2.0.5" gives
        // 2000005; a non-numeric part throws NumberFormatException.
        String[] mVersion = version.split("\\.");
        int[] mints = new int[mVersion.length];
        // Each part is one base-1000 digit, so 1.10 is above 1.9.
        float m = 0;
        for (int i = 0; i < mVersion.length; i++) {
            mints[i] = Integer.parseInt(mVersion[i]);
            m = m * 1000 + mints[i];
        }

        // A two-part version gets a zero third part: 1.2 is 1.2.0.
        if (mVersion.length == 2) {
            m = m * 1000;
            return m;
        } else {
            return m;
        }

    }

    /**
     * 获取当前app版本号
     */
    public float getAppVersion() {
        // Any failure, including an unparseable versionName, returns 0, which makes every server
        // version look newer.
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(getPackageName(), 0);
            float version = parseVersion(info.versionName);
            return version;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 赋予777权限
     */

    private void chmodFile(String apkfilepath) {
        // exec does not wait for the command, and its exit status is never read; errors are only
        // printed.
        String command = "chmod 777" + " " + apkfilepath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void installApk() {
        String app_name = getResources().getString(R.string.app_name);
        // The same path is used by startDownload and deleteOldApk, so the three must change
        // together.
        File apkfile = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DOWNLOADS), app_name + ".apk");
        chmodFile(apkfile.getAbsolutePath());
        // From Android 7.0, passing a file URI to another app throws FileUriExposedException, so a
        // FileProvider content URI with a read grant is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            Uri apkUri = FileProvider.getUriForFile(MainActivity.this, getPackageName() +".camera_photos.fileprovider", apkfile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
    /**
     * 使用系统downloadManager进行下载
     * @param urls
     */
    private void startDownload(Uri urls) {
        // Deleting first frees the fixed file name for this download, so installApk opens the new
        // file.
        deleteOldApk();
        // Kept in a field so the poller and the receiver can query it.
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        //创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(urls);
        //下载的路径， 可以自己定义
        String app_name = getResources().getString(R.string.app_name);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, app_name + ".apk");
        request.setDescription("新版本下载");
        // The notification stays after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);

        downloadId = downloadManager.enqueue(request);

        //监听下载是否完成
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The first poll runs as soon as the main thread is free, then every 100 ms.
        handler.post(progressPoller);//开始轮询下载进度


    }
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // Only this update's download, and only once it succeeded, is installed.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                // A failed download ends here without installing, because its status is not
                // successful.
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                boolean succeeded = cursor != null && cursor.moveToFirst()
                        && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                if (cursor != null) {
                    cursor.close();
                }
                if (!succeeded) {
                    return;
                }
                // The progress bar is swapped for the button, relabelled with the text the click
                // handler checks, so a later click installs without downloading again.
                handler.removeCallbacks(progressPoller);//停止轮询下载进度
                progressBar.setVisibility(View.GONE);
                upgradeButton.setVisibility(View.VISIBLE);
                upgradeButton.setText("立即安装");
                installApk();

            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                if (viewDownloadIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(viewDownloadIntent);
                }
            }


        }
    };

    public void deleteOldApk() {
        String app_name = getResources().getString(R.string.app_name);
        File apkFile = new File(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DOWNLOADS), app_name + ".apk");
        // The result of delete is ignored.
        if (apkFile.exists()&&apkFile.isFile()) {
            apkFile.delete();
            Log.i("json","删除老的apk");
        }
    }



    @Override
    protected void onDestroy() {
        // The progress poll and the download receiver end with this screen.
        handler.removeCallbacks(progressPoller);
        // This guard ties unregistering to startDownload having run, since that is the only place
        // the receiver is registered.
        if (downloadManager != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // onRun shows the exit prompt and onThrottled finishes every activity; Throttle decides
        // which of the two runs on a given press.
        Throttle.throttle(new ThrottleTask() {
            @Override
            public void onThrottled() {
                com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
            }

            @Override
            public void onRun() {
                BaseActivity.showToast(R.string.press_exit);
            }
        });
    }
    /**
     * 显示更新Dialog
     */
    public void showUpgradeDialog(final Context context) {
        // Each call inflates new views and overwrites the view fields that the handler and the
        // receiver later update.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade,null);
        cancelButton = dialogView.findViewById(R.id.cancel_upgrade);
        descriptionText = dialogView.findViewById(R.id.content_upgrade);
        upgradeButton = dialogView.findViewById(R.id.btn_upgrade);
        dialogLayout = dialogView.findViewById(R.id.dialog_linear);
        progressText = dialogView.findViewById(R.id.textprogress);
        progressBar = dialogView.findViewById(R.id.downloadprogess);


        upgradeDialog = new Dialog(context);
        upgradeDialog.setContentView(dialogView);
        descriptionText.setText(updateDescription);
        //是否允许点击外面消失
        if (forceUpdate != null && forceUpdate.equalsIgnoreCase("1")) {
            upgradeDialog.setCancelable(false);
            cancelButton.setVisibility(View.GONE);
        } else {
            upgradeDialog.setCancelable(true);
            cancelButton.setVisibility(View.VISIBLE);
        }
        Window dialogWindow = upgradeDialog.getWindow();
        // A transparent window background lets the layout's own background show.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeDialog.dismiss();
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The label doubles as state: once the receiver has set the install text, a click
                // installs the downloaded file straight away.
                if (upgradeButton.getText().toString()
                        .equalsIgnoreCase("立即安装")) {
                    handler.removeCallbacks(progressPoller);//停止轮询下载进度
                    installApk();
                    return;
                }
                // Runtime storage permission exists only from Android 6.0; on older versions it is
                // granted at install time, so the else branch downloads directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    new RxPermissions(MainActivity.this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean permission) {
                                    // A forced update keeps the dialog open to show progress;
                                    // otherwise the dialog closes while the system keeps
                                    // downloading, and the receiver still installs the file when
                                    // it finishes.
                                    if (permission) {

                                        Uri urls = Uri.parse(downloadUrl);
                                        startDownload(urls);
                                        if (forceUpdate != null
                                                && forceUpdate.equalsIgnoreCase("1")) {
                                            progressBar.setVisibility(View.VISIBLE);
                                            upgradeButton.setVisibility(View.GONE);
                                        }else{
                                            // Removed right after startDownload posts it, so the
                                            // queued first poll never runs.
                                            handler.removeCallbacks(progressPoller);//停止轮询下载进度
                                            upgradeDialog.dismiss();
                                        }
                                    } else {
                                        // On denial, the user sees an explanation with a shortcut
                                        // to the app's settings page.
                                        final DiySystemDialog.Builder builder = new DiySystemDialog.Builder(MainActivity.this);
                                        builder.setMessage(getString(R.string.permission_readstore));
                                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                mIntent.setData(Uri.parse("package:" + getPackageName()));
                                                startActivityForResult(mIntent, 1000);
                                            }
                                        });
                                        builder.build().show();
                                        return;
                                    }
                                }
                            });
                }
                else {
                    // Same steps as the granted path.
                    Uri urls = Uri.parse(downloadUrl);
                    startDownload(urls);
                    if (forceUpdate != null
                            && forceUpdate.equalsIgnoreCase("1")) {
                        progressBar.setVisibility(View.VISIBLE);
                        upgradeButton.setVisibility(View.GONE);
                    }else{
                        handler.removeCallbacks(progressPoller);//停止轮询下载进度
                        upgradeDialog.dismiss();
                    }
                }
            }
        });
        upgradeDialog.show();
        // Called after show; taps outside never close the dialog, even when it is cancelable.
        upgradeDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showLoading() {
        showLoadingDialog(R.string.loading);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showUpdate(UpdateBean.DataBean data) {
        // For example, server "2.1" gives 2001000 and app "2.0.5" gives 2000005, so the dialog
        // opens; an equal or lower version shows nothing. An unparseable server version throws
        // before the fields are set, and the presenter's catch swallows it.
        float newVersion = parseVersion(data.getAndroid_version_number());
        float oldVersion=getAppVersion();
        // These fields are assigned before showUpgradeDialog because the dialog and its button
        // read them.
        forceUpdate=data.getAndroid_force();
        updateDescription=data.getAndroid_describe();
        downloadUrl=data.getAndroid_down();
        versionNumber=data.getAndroid_version_number();
        if(newVersion>oldVersion){
            showUpgradeDialog(MainActivity.this);
        }
        Log.i("updateurl",downloadUrl+"");


    }
}
