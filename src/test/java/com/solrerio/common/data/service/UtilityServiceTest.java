/*
 * Checks two paths into UtilityService. In the first, a request_location command waits while fine
 * location is not granted. Once it is granted, the service stores the simulated fix and a weather
 * request goes to a ForecastServer, and the subscriber receives exactly one answer. In the second,
 * scheduleUpdates registers an hourly periodic job for DataJobService, which starts UtilityService
 * with the same request_location action.
 */
package com.solrerio.common.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.solrerio.common.data.LatLong;
import com.solrerio.common.data.LocationUtils;
import com.solrerio.common.data.WeatherData;
import com.solrerio.common.data.WeatherDataAcquirer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import replacement.weather.ForecastServer;

@RunWith(RobolectricTestRunner.class)
public class UtilityServiceTest {

    @Test
    public void requestLocationWaitsForPermissionThenStoresFixAndAsksForWeather() throws Exception {
        // Serves the forecast resource so the weather fetch gets a known answer of 68 degrees.
        ForecastServer server = ForecastServer.start(getClass().getResource("/weather/forecast.json").getPath());
        // Runs AsyncTasks inline on the calling thread, so their work completes without extra
        // looper steps.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Application app = RuntimeEnvironment.getApplication();
        List<WeatherData> answers = new ArrayList<>();
        // Unsubscribing first makes this test's subscription the only one, so answers counts this
        // test alone.
        WeatherDataAcquirer.getInstance().unsubscribe(app);
        WeatherDataAcquirer.getInstance().subscribe(app, answers::add);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.37);
        fix.setLongitude(8.54);
        // Hands the fix to the location manager under the gps provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        ServiceController<UtilityService> service = Robolectric.buildService(UtilityService.class,
                new Intent("request_location")).create().startCommand(0, 1);
        // After 1.5 s without the permission, no location has been stored and the timestamp is
        // still 0.
        Thread.sleep(1500);
        assertEquals(0, LocationUtils.getLocationTimestamp(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Polls for up to 100 × 50 ms = 5 s until the service stops itself after the grant.
        for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        // Runs any work left on the main looper before the server is stopped.
        ShadowLooper.idleMainLooper();
        server.stop();

        LatLong stored = LocationUtils.getLocation(app);
        assertEquals(47.37, stored.latitude, 1e-9);
        assertEquals(8.54, stored.longitude, 1e-9);
        assertEquals(1, answers.size());
        assertNotNull(answers.get(0));
        // There is exactly one answer, and it carries the served temperature of 68.
        assertEquals(68f, answers.get(0).temp, 0.01f);
    }

    @Test
    public void hourlyJobRequestsLocation() {
        Application app = RuntimeEnvironment.getApplication();
        UtilityService.scheduleUpdates(app);
        // Job id 0 is where scheduleUpdates put the job.
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(0);
        assertEquals(DataJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        // 3,600,000 ms is one hour.
        assertEquals(3600000L, job.getIntervalMillis());

        // onStartJob returns false, so the job counts as finished once it has started the service.
        assertFalse(Robolectric.buildService(DataJobService.class).create().get().onStartJob(null));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UtilityService.class.getName(), started.getComponent().getClassName());
        assertEquals("request_location", started.getAction());
    }
}
