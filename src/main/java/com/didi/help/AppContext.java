package com.didi.help;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.didi.help.model.data.UserRepository;
import com.didi.help.service.MainService;

import io.yunba.android.manager.YunBaManager;

public class AppContext extends Application {
    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        YunBaManager.start(this);
        if (UserRepository.getInstance().getUserId() != null) {
            startService(new Intent(this, MainService.class));
        }
    }
}
