/*
 * Stores, off the main thread, a reminder time one week ahead together with the offered update's
 * version code in the dialog's update info store.
 */
package com.belviza.tvmall.dialog;

import android.os.AsyncTask;

import com.belviza.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class RemindTimeSaveTask extends AsyncTask<Void, Void, Void> {

    final UpdateDialogFragment dialog;

    RemindTimeSaveTask(UpdateDialogFragment dialog){
        this.dialog = dialog;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        long milliseconds = 0;
        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, giving local
            // midnight seven days ahead; e.g. any time on the 3rd yields midnight of the 10th.
            milliseconds = format.parse(format.format(calendar.getTime())).getTime();
        } catch (ParseException e) {
            Logger.error("UpdateDialogFragment", "", e);
        }
        // If parsing failed the value stays 0 and neither key is written, so the store keeps its
        // earlier reminder.
        if (milliseconds > 0) {
            dialog.updateInfoStore.putLong("remind_update_time", milliseconds);
            dialog.updateInfoStore.putInt("next_version_code", dialog.updateInfo.getVersionCode());
        }
        return null;
    }
}
