package com.belviza.tvmall.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belviza.tvmall.BuildConfig;
import com.belviza.tvmall.R;
import com.belviza.tvmall.launcher.logic.PluginAgentWrapper;
import com.plugin.framework.core.InitCallback;

public class PluginLoadActivity extends Activity {

    private PluginAgentWrapper mPluginAgent;
    private String KEY_CHANNEL = "channel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPluginAgent = new PluginAgentWrapper(this);
        mPluginAgent.init(new PluginInitCallback());
    }

    private class PluginInitCallback implements InitCallback {

        @Override
        public void onFinish() {
            Intent intent = new Intent();
            Bundle params = new Bundle();
            params.putString(KEY_CHANNEL, BuildConfig.APP_CHANNEL);
            intent.putExtras(params);
            mPluginAgent.preLoadData();
            // Data is preloaded before launch. finish() removes this loader from the back stack,
            // and the transition applies to the launch just requested. A failed launch leaves this
            // screen open, as a failed init does.
            if (mPluginAgent.launchPlugin(intent)) {
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                finish();
            }
        }

        /**
         * onError is empty, so on failure nothing is launched and this screen stays open.
         */
        @Override
        public void onError(Throwable e) {

        }
    }

}
