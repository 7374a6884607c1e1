package com.raltalia.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.raltalia.chat.api2.UserInfoApi;
import com.raltalia.chat.http.interceptor.ModuleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateRunsWhole() {
        // Robolectric has run App.onCreate by now: the network layer and the SDKs are set up.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertSame(App.getInstance(), App.appContext);
        assertNotNull(FileDownloadHelper.getAppContext());
        assertNotNull(ModuleRegistry.retrofitBuilder().baseUrl(AppConfig.BASE_URL).create(UserInfoApi.class));
    }
}
