package com.elnorex.magicshow.ascyn;

import android.os.AsyncTask;

/**
 * Reads the used free-trial count off the main thread and hands it to the listener on the main
 * thread.
 */
public class ReadAsyncTask extends AsyncTask<Void, Void, Integer> {
    private final SaveListener listener;

    public ReadAsyncTask(SaveListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // Always returns a number, 0 when no count was ever stored, so the unboxing in
        // onPostExecute can't meet null.
        return DataManager.getUsedCount();
    }

    @Override
    protected void onPostExecute(Integer count) {
        listener.onFinish(count);
    }

    public interface SaveListener {
        void onPreExecute();

        void onFinish(int count);
    }
}
