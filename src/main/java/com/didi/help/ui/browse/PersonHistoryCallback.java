/*
 * Receives history load results for PersonFragment. On success the adapter's entries are replaced
 * with the list in the task data. On failure a toast is shown and the current entries are kept. In
 * both cases a pending user pull is finished first.
 */
package com.didi.help.ui.browse;

import android.widget.Toast;

import com.didi.help.R;
import com.didi.help.model.dto.HistoryDTO;
import com.didi.help.model.task.TaskListener;

import java.util.ArrayList;

class PersonHistoryCallback extends TaskListener {
    final PersonFragment fragment;

    PersonHistoryCallback(PersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess() {
        // Results that arrive after the fragment is detached are dropped, since it has no activity
        // or views to update.
        if (!fragment.isAdded()) {
            return;
        }

        switch (getTaskId()) {
            case PersonFragment.requestCode:
                // Only PersonRefreshListener sets loading, so finishRefresh runs only for user
                // pulls, and once for each.
                if (fragment.loading) {
                    fragment.loading = false;
                    fragment.gridView.finishRefresh();
                }
                // The list is stored in the task data under HistoryDTO.TAG.
                ArrayList<HistoryDTO> history = getData().getParcelableArrayList(HistoryDTO.TAG);
                fragment.adapter.setHistory(history);
                break;
        }
    }

    @Override
    protected void onError() {
        if (!fragment.isAdded()) {
            return;
        }

        switch (getTaskId()) {
            case PersonFragment.requestCode:
                if (fragment.loading) {
                    fragment.loading = false;
                    fragment.gridView.finishRefresh();
                }
                Toast.makeText(fragment.getActivity(), R.string.toast_refresh_fail, Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }
}
