/*
 * Gathers device details, a history of cell locations and queued map point samples in one shared
 * instance. init reads hardware fields once. For a MapActivity context it also subscribes to cell
 * changes that append to cellHistory. Position samples in sampleHistory refer to that history by
 * cellIndex. popBatch removes a run of samples together with the cells they cover.
 * setKeepHistory(false) trims both lists to the newest cell. Point samples are kept separately and
 * drained as text by flushPoints.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

class DeviceInfoCollector {

    private static boolean enabled = false;
    
    private static int interval = 0;
    
    private static int limit = 0;
    
    /**
     * When false, only the newest cell record is kept; see setKeepHistory and CellListener.
     */
    private boolean keepHistory = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DeviceInfoCollector.enabled = enabled;
    }

    public static int getInterval() {
        return interval;
    }

    public static void setInterval(int interval) {
        DeviceInfoCollector.interval = interval;
    }

    public static int getLimit() {
        return limit;
    }

    public static void setLimit(int limit) {
        DeviceInfoCollector.limit = limit;
    }

    public synchronized void addPoint(GeoPoint point, int pixelCount) {
        pointSamples.add(new PointSample(point, pixelCount));
    }

    /**
     * Joins every queued sample as point,pixelCount followed by a semicolon, then empties the
     * queue, so two samples give two such entries.
     */
    public synchronized String flushPoints() {
        String sample = "";
        for (PointSample s : pointSamples) {

            sample += String.format("%s,%d", s.point.toString(),
                    s.pixelCount);
            sample += ";";
        }
        pointSamples.clear();

        return sample;
    }

    /**
     * Returned by getLastCell while no cell has been recorded.
     */
    static LocationData.LocationRecord defaultLocation = new LocationData.LocationRecord();

    private static DeviceInfoCollector instance = null;

    public static DeviceInfoCollector getInstance() {
        if (instance == null) {
            instance = new DeviceInfoCollector();
        }
        return instance;
    }

    // 设置是否记录定位历史
    public void setKeepHistory(boolean keepHistory) {
        this.keepHistory = keepHistory;
        // The last cell is kept so getLastCell and popBatch still have a current cell after
        // trimming.
        if (keepHistory == false) {
            sampleHistory.clear();
            if (cellHistory.size() > 0) {
                LocationData.LocationRecord last = cellHistory.getLast();
                cellHistory.clear();
                cellHistory.add(last);
            }
        }
    }

    // 手机硬件信息
    String manufacturer = "unknown";
    String model = "unknown";
    int sdkInt = -1;
    String device = "unknown";
    String deviceId = "unknown";

    TelephonyManager telephonyManager = null;

    LinkedList<LocationData.LocationRecord> cellHistory = new LinkedList<LocationData.LocationRecord>();
    LinkedList<PositionSample> sampleHistory = new LinkedList<PositionSample>();

    ArrayList<PointSample> pointSamples = new ArrayList<PointSample>();

    class CellListener extends PhoneStateListener {
        @Override
        public void onCellLocationChanged(CellLocation location) {
            LocationData.LocationRecord record = new LocationData.LocationRecord(telephonyManager,
                    location, 0.0, 0.0);
            // Without history the list is reset first, so it holds just this record.
            if (!keepHistory) {
                cellHistory.clear();
            }
            cellHistory.add(record);
        }
    }

    CellListener cellListener = null;
    boolean initialized = false;

    // 获取手机硬件信息
    public void init(Context context) {

        if (initialized)
            return;  // 仅收集一次手机硬件信息
        
        // Set before the reads, so a failure part way is not retried. Fields not yet reached keep
        // their unknown or -1 defaults.
        initialized = true;
        try {
            // Fields are read by reflection; any exception lands in the empty catch below.
            Field f = Build.VERSION.class.getField("SDK_INT");
            sdkInt = (Integer) f.get(new Build.VERSION());

            f = Build.class.getField("MANUFACTURER");
            if (f.get(new Build()) != null) {
                manufacturer = (String) f.get(new Build());
            }

            f = Build.class.getField("MODEL");
            if (f.get(new Build()) != null) {
                model = (String) f.get(new Build());
            }
            f = Build.class.getField("DEVICE");
            if (f.get(new Build()) != null) {
                device = (String) f.get(new Build());
            }

            initTelephony(context);
        } catch (Exception e) {
            ;   //reflection exception.
        }
    }

    /**
     * Returns null until at least size samples are queued. The last removed sample's cellIndex
     * counts the cells to drop. With cellIndex 2, cells 0 and 1 leave the history, and cell 2 is
     * copied into the batch but stays as the current cell. Every remaining sample's index then
     * drops by 2. A negative index instead pairs the batch with getLastCell.
     */
    public CellLocationBatch popBatch(int size) {
        if (sampleHistory.size() < size) {
            return null;
        }

        LinkedList<PositionSample> batch = new LinkedList<PositionSample>();

        for (int i = 0; i < size; i++) {
            batch.add(sampleHistory.removeFirst());
        }

        LinkedList<LocationData.LocationRecord> cellBatch = new LinkedList<LocationData.LocationRecord>();
        int cellCount = batch.getLast().cellIndex;
        if (cellCount >= 0) {
            for (int i = 0; i < cellCount; i++) {
                cellBatch.add(cellHistory.removeFirst());
            }
            // Read without removal because later samples may still point at this cell.
            cellBatch.add(cellHistory.getFirst());

            Iterator<PositionSample> iterator = sampleHistory.iterator();
            while (iterator.hasNext()) {
                iterator.next().cellIndex -= cellCount;
            }
        } else {
            cellBatch.add(getLastCell());
        }

        return new CellLocationBatch(cellBatch, batch);
    }

    private void initTelephony(Context context) {
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager.getDeviceId() != null) {
            deviceId = telephonyManager.getDeviceId();
        }

        // Query current cell info.
        if (context instanceof MapActivity) {
            // Calling the listener once seeds cellHistory with the current cell before any change
            // arrives.
            cellListener = new CellListener();
            cellListener.onCellLocationChanged(telephonyManager.getCellLocation());
            telephonyManager.listen(cellListener,
                    PhoneStateListener.LISTEN_CELL_LOCATION);
        }
    }

    public LocationData.LocationRecord getLastCell() {
        if (cellHistory == null || cellHistory.size() == 0)
            return defaultLocation;
        else
            return cellHistory.getLast();
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public int getSdkInt() {
        return sdkInt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * A map point with its pixel count, queued by addPoint until flushPoints.
     */
    static class PointSample {

        public PointSample(GeoPoint point, int pixelCount) {
            this.point = point;
            this.pixelCount = pixelCount;
        }

        GeoPoint point;
        int pixelCount;
    }

}
