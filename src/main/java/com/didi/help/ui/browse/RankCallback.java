/*
 * Receives rank list results for RankFragment. On success the adapter's ranks are replaced with
 * the list in the task data. On failure a toast is shown and the current ranks are kept. In both
 * cases a pending user pull is ended first.
 */
package com.didi.help.ui.browse;

import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.model.dto.RankListDTO;
import com.didi.help.model.task.TaskListener;

import java.util.ArrayList;

class RankCallback extends TaskListener {
    final RankFragment fragment;

    RankCallback(RankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess() {
        // Results after detachment are dropped, as there is no activity or list to update.
        if (!fragment.isAdded()) {
            return;
        }

        switch (getTaskId()) {
            case RankFragment.requestCode:
                // Only RankRefreshListener sets loading, so refreshComplete runs once per user
                // pull.
                if (fragment.loading) {
                    fragment.loading = false;
                    fragment.listView.refreshComplete();
                }
                // Read from the task data under RankListDTO.TAG.
                ArrayList<RankListDTO> ranks = getData().getParcelableArrayList(RankListDTO.TAG);
                fragment.adapter.setRanks(ranks);
                break;
        }
    }

    @Override
    protected void onError() {
        if (!fragment.isAdded()) {
            return;
        }

        switch (getTaskId()) {
            case RankFragment.requestCode:
                if (fragment.loading) {
                    fragment.loading = false;
                    fragment.listView.refreshComplete();
                }
                Toast.makeText(fragment.getActivity(), R.string.toast_refresh_fail, Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }
}
