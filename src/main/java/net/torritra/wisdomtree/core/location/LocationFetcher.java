/*
 * Gets one device location off the UI thread and passes it to a callback. start runs a LocateTask,
 * which makes sure the shared LocationManager has a client, requests a single fix, and then polls
 * the manager's cached location every 500 ms, up to 10 times. Whatever it holds at the end,
 * possibly null, goes to the callback on the UI thread. The client is then destroyed, so the next
 * start builds a new one.
 */
package net.torritra.wisdomtree.core.location;

import android.content.Context;
import android.os.AsyncTask;

import com.amap.api.location.AMapLocation;

public class LocationFetcher {
    private Context context;
    private LocationCallback callback;
    private boolean running;

    public LocationFetcher(Context c, LocationCallback cb) {
        this.context = c;
        this.callback = cb;
    }

    public void start() {
        this.running = false;
        new LocateTask().execute(new Void[0]);
    }

    public interface LocationCallback {
        void onLocated(AMapLocation aMapLocation);
    }

    class LocateTask extends AsyncTask<Void, Integer, Void> {
        private AMapLocation location;
        private int retryCount;
        private long intervalMs;

        public LocateTask() {
            // Ten polls at 500 ms each cap the wait at about 5 seconds.
            this.retryCount = 10;
            this.intervalMs = 500;
            LocationFetcher.this.running = false;
        }

        @Override
        protected void onPreExecute() {
            // The client is rebuilt here if an earlier finishLocate has destroyed it.
            if (LocationManager.getInstance().getClient() == null) {
                LocationManager.getInstance().init(LocationFetcher.this.context);
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                LocationManager.getInstance().startOnceLocation();
                if (isCancelled()) {
                    LocationFetcher.this.running = true;
                    return null;
                }
                do {
                    // location starts null, so the first pass always sleeps; the loop also ends
                    // once the retries reach 0.
                    if (!LocationFetcher.isInvalid(this.location) || this.retryCount <= 0) {
                        return null;
                    }
                    try {
                        Thread.sleep(this.intervalMs);
                        this.retryCount--;
                    } catch (Exception e) {
                        LocationFetcher.this.running = true;
                        return null;
                    }
                    // This can return a fix cached by an earlier run if that fix is less than two
                    // minutes old.
                    this.location = LocationManager.getInstance().getLocation();
                    if (!LocationFetcher.isInvalid(this.location)) {
                        return null;
                    }
                } while (!isCancelled());
                LocationFetcher.this.running = true;
                return null;
            } catch (Exception e2) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            finishLocate(result);
        }

        protected void finishLocate(Void result) {
            LocationFetcher.this.running = true;
            if (LocationManager.getInstance().getClient() != null) {
                LocationManager.getInstance().stop();
            }
            // A cancelled task still stops the client but never calls the callback.
            if (!isCancelled()) {
                if (LocationFetcher.this.callback != null) {
                    LocationFetcher.this.callback.onLocated(this.location);
                }
                super.onPostExecute(result);
            }
        }
    }

    public static final boolean isInvalid(AMapLocation location2) {
        // A latitude or longitude below 1.0, including 0 and any negative value, marks the
        // location as invalid.
        if (location2 == null || location2.getLatitude() < 1.0d || location2.getLongitude() < 1.0d) {
            return true;
        }
        return false;
    }
}
