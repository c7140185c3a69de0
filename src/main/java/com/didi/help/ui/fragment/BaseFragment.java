package com.didi.help.ui.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.didi.help.model.sync.BackgroundTask;
import com.didi.help.model.sync.ExecutorManager;

/**
 * Base of every fragment: inflates getLayoutId, receives the broadcasts named by getActions while
 * the view exists (hidden fragments too), shows one cancellable progress dialog and runs tasks
 * under a tag.
 */
public abstract class BaseFragment extends Fragment {

    private ExecutorManager executorManager = new ExecutorManager();

    private ProgressDialog progressDialog;

    private BroadcastReceiver receiver;

    protected abstract int getLayoutId();

    /**
     * Null or empty registers no receiver.
     */
    protected String[] getActions() {
        return null;
    }

    protected void onBroadcast(Context context, Intent intent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] actions = getActions();
        if (actions != null && actions.length > 0) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onBroadcast(context, intent);
                }
            };
            getActivity().registerReceiver(receiver, filter);
        }
    }

    protected View findView(int id) {
        return getView().findViewById(id);
    }

    protected void startEnterAnimation(int animRes) {
        getView().startAnimation(AnimationUtils.loadAnimation(getActivity(), animRes));
    }

    public void showProgress(String message, DialogInterface.OnCancelListener listener) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void startTask(String tag, BackgroundTask task) {
        executorManager.submit(tag, task);
    }

    public void runTask(String tag, BackgroundTask task) {
        startTask(tag, task);
    }

    /**
     * Interrupts the task under the tag; an interrupted task reports nothing.
     */
    public void cancelTask(String tag) {
        executorManager.shutdown(tag);
    }

    public void stopTask(String tag) {
        cancelTask(tag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgress();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executorManager.shutdownAll();
    }
}
