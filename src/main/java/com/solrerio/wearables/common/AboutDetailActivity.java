/*
 * Shows a scrollable list of the app version, build fields, OEM properties and display metrics on
 * a watch, and keeps its look in step with ambient mode. onCreate builds the string list once and
 * hands it to the nested Adapter. All three ambient callbacks funnel into updateDisplay.
 * updateDisplay swaps the background, shows or hides the clock, and pushes a new text color into
 * the adapter before forcing a rebind.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.BoxInsetLayout;
import android.support.wearable.activity.WearableActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.system.SystemProperty;
import com.solrerio.wearables.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AboutDetailActivity extends WearableActivity {

    /**
     * Formats 24-hour hours and minutes, e.g. 14:05. It uses Locale.US so the output does not
     * follow the device locale.
     */
    private static final SimpleDateFormat AMBIENT_DATE_FORMAT =
            new SimpleDateFormat("HH:mm", Locale.US);

    private BoxInsetLayout mContainerView;
    private TextView mClockView;
    private RecyclerView recyclerView;
    private ArrayList<String> stringArrayList;

    /**
     * Called only from the ambient callbacks, which run after onCreate has set the views and the
     * adapter, so the cast and the field reads find them ready. In ambient the screen goes black
     * and the clock shows the current time. Otherwise the clock is removed from the layout (GONE)
     * and the app's primary background returns.
     */
    private void updateDisplay() {
        if (isAmbient()) {
            mContainerView.setBackgroundColor(getResources().getColor(android.R.color.black));
            mClockView.setVisibility(View.VISIBLE);

            mClockView.setText(AMBIENT_DATE_FORMAT.format(new Date()));
        } else {
            mContainerView.setBackgroundColor(getResources().getColor(R.color.microapp_primary_bg_color));
            mClockView.setVisibility(View.GONE);
        }

        // The adapter reads colorRes only when it binds a row, so changing the field alone
        // repaints nothing. notifyDataSetChanged rebinds every visible row, giving dark grey text
        // in ambient and white text otherwise.
        Adapter adapter = (Adapter) recyclerView.getAdapter();
        adapter.colorRes = isAmbient() ? R.color.dark_grey : R.color.white;
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_detail);

        // Without this call the ambient callbacks below are not delivered.
        setAmbientEnabled();

        mContainerView = (BoxInsetLayout) findViewById(R.id.container);
        mClockView = (TextView) findViewById(R.id.clock);

        // List order is display order: the version first, then the build and OEM fields, the
        // unlabeled build fingerprint, and last the display metrics. For example, a 390x390 screen
        // yields "Res: 390x390".
        stringArrayList = new ArrayList<>();
        stringArrayList.add(DataAcquirer.getVersionStr(this));
        stringArrayList.add("Model: " + android.os.Build.MODEL);
        stringArrayList.add("Serial: " + android.os.Build.SERIAL);
        stringArrayList.add("Device: " + android.os.Build.DEVICE);
        stringArrayList.add("BL: " + android.os.Build.BOOTLOADER);
        stringArrayList.add("Brand: " + SystemProperty.getInstance().getOemBrand());
        stringArrayList.add("oem device: " + SystemProperty.getInstance().getOemDevice());
        stringArrayList.add("Sku: " + SystemProperty.getInstance().getOemSku());
        stringArrayList.add(android.os.Build.FINGERPRINT);

        // Display metrics
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        stringArrayList.add("Res: " + dm.widthPixels + "x" + dm.heightPixels);
        stringArrayList.add("Density Dpi: " + dm.densityDpi);
        stringArrayList.add("xyDpi: " + dm.xdpi + "x" + dm.ydpi);
        stringArrayList.add("Density: " + dm.density);
        stringArrayList.add("Scaled density: " + dm.scaledDensity);

        recyclerView = (RecyclerView) findViewById(R.id.settings_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is complete before the adapter is attached and never grows, so content changes
        // such as updateDisplay's full rebind need not resize the RecyclerView.
        recyclerView.setHasFixedSize(true);

        Adapter adapter = new Adapter(this, stringArrayList);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        updateDisplay();
    }

    @Override
    public void onExitAmbient() {
        updateDisplay();
        super.onExitAmbient();
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
        updateDisplay();
    }

    /**
     * Binds each string to one text row. It keeps a reference to the activity's list rather than a
     * copy. colorRes is a color resource id that the activity overwrites on each ambient change.
     */
    static final class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private final LayoutInflater inflater;
        private ArrayList<String> listData;
        Context context;
        public int colorRes;

        public Adapter(final Context context, ArrayList<String> listData) {
            this.inflater = LayoutInflater.from(context);
            this.listData = listData;
            this.context = context;
            // White matches the non-ambient text color that updateDisplay sets, so rows look right
            // before any ambient callback arrives.
            colorRes = R.color.white;
        }

        @Override
        public final int getItemCount() {
            return listData.size();
        }

        @Override
        public final void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.textView.setText(listData.get(position));
            // colorRes is resolved on every bind, so the latest value written by updateDisplay is
            // the one applied.
            holder.textView.setTextColor(context.getResources().getColor(colorRes));
        }

        @Override
        public final ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            // attachToRoot is false because the RecyclerView adds the row itself. The parent is
            // still passed so the row's layout params are resolved against it.
            return new ViewHolder(inflater.inflate(R.layout.myfaces_recyclerview_text_item, parent, false));
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public ViewHolder(final View view) {
                super(view);
                this.textView = (TextView) view.findViewById(R.id.text_name);

            }
        }
    }
}
