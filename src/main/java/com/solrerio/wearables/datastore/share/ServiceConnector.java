package com.solrerio.wearables.datastore.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

/**
 * Class that connects and communicates with the {@code com.solrerio.wearables.datastore.MessengerService} service.
 *
 * <p>Make sure to use either of {@link ServiceConnector#bindService() bindService} or
 * {@link ServiceConnector#unbindService() unbindService} to avoid any resource leaks.
 * <p>After connection is established then you can start sending data.
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public class ServiceConnector {
    // The thread is kept as a field so its looper outlives the constructor; replies from the
    // service are handled on it, not on the caller's thread.
    @SuppressWarnings("FieldCanBeLocal")
    private final HandlerThread handlerThread;
    private final IncomingHandler handler;
    static final String TAG = "ServiceConnector";
    private Context mCtx;
    boolean mBound;
    String mClientName = "REMOTE CLIENT";
    Messenger mServiceMessenger = null;
    Messenger mClientMessenger = null;
    Callback callback;

    /**
     * Constructor
     *
     * @param context  The context to bind to application context of
     * @param callback The callback for receiving reports
     */
    public ServiceConnector(Context context, Callback callback) {
        this.callback = callback;
        this.mCtx = context;
        handlerThread = new HandlerThread("IPChandlerThread");
        handlerThread.start();
        // The handler must be built after start(), since getLooper() on an unstarted thread has no
        // looper to hand back.
        handler = new IncomingHandler(handlerThread);
        mClientMessenger = new Messenger(handler);
        // The package name replaces the default client name and is what the hello message
        // announces to the service.
        mClientName = context.getPackageName();
    }

    /**
     * Bind to the {@code com.solrerio.wearables.datastore.MessengerService} service using implicit intent.
     *
     * @return {@code true} if the system is in the process of bringing up a
     * service that your client has permission to bind to;  {@code false}
     * if the system couldn't find the service.
     */
    public boolean bindService() {
        // The action and the package together make the intent explicit enough to bind; without
        // setPackage the bind is rejected on newer platforms.
        Intent intent = new Intent("com.solrerio.wearables.datastore.MessengerService");
        intent.setPackage("com.solrerio.wearables.datastore");
        // The application context is used so the binding does not tie up an activity context;
        // unbindService uses the same context, as it must.
        return mCtx.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbind from the {@code com.solrerio.wearables.datastore.MessengerService} service.
     */
    public void unbindService() {
        // Unbinding a connection that was never bound throws, so the flag guards the call; it also
        // makes repeated calls harmless.
        if (mBound) {
            mCtx.getApplicationContext().unbindService(mConnection);
            mBound = false;
        }
    }

    /**
     * Check if this {@link ServiceConnector} is still connected to the service
     * @return {@code true} if connected, {@code false} otherwise
     */
    public boolean isConnected() {
        return mBound;
    }

    /**
     * Create a new Myloo entity in database
     *
     * @param data {@link MyLookData} to be added
     */
    public void create(MyLookData data) {
        // Every request is dropped silently while unbound, with no error and no callback.
        if (!mBound) return;
        // 3: create request
        Message msg = Message.obtain(null, 3, 0, 0);
        // replyTo routes the service's answer to IncomingHandler, where the reply's what selects
        // the branch.
        msg.replyTo = mClientMessenger;
        Bundle b = new Bundle();;
        try {
            b.putParcelable("DATA", data);
            msg.setData(b);
            mServiceMessenger.send(msg);
            new StringBuilder(">> MSG_CREATE ").append(data.toString());
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Retrieve a Myloo entity from database
     *
     * @param databaseID an integer representing the Database ID of the Myloo. You may set it to {@code -1} that will {@link #retrieveAll() retrieve all}
     */
    public void retrieve(int databaseID) {
        if (!mBound) return;
        // 4: retrieve request
        Message msg = Message.obtain(null, 4, 0, 0);
        msg.replyTo = mClientMessenger;
        Bundle b = new Bundle();;
        b.putInt("DBID", databaseID);
        msg.setData(b);
        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Retrieve all Myloo from database
     */
    public void retrieveAll() {
        // -1 as the database ID is read by the service as "all"; replies then come one per entity
        // through onReceive, with txIndex and txCount.
        retrieve(-1);
    }

    /**
     * Retrieve Myloo with a matching <code>colorKey</code>
     *
     * @param colorKey A string representing the color key
     */
    public void retrieveColor(String colorKey) {
        if (!mBound) return;
        // This reuses request 4; only the DBID value of -2 and the extra CCK key tell it apart
        // from a plain retrieve.
        Message msg = Message.obtain(null, 4, 0, 0);
        msg.replyTo = mClientMessenger;
        Bundle b = new Bundle();;
        // -2 asks the service to look up by color key
        b.putInt("DBID", -2);
        b.putString("CCK", colorKey);
        msg.setData(b);
        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }

    // Asks for the number of entities per color; the answer arrives as reply 8 and reaches
    // onReceiveCount.
    public void retrieveColorCounts() {
        if (!mBound) return;
        // 8: count by color request
        Message msg = Message.obtain(null, 8, 0, 0);
        msg.replyTo = mClientMessenger;
        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Update an existing Myloo entity in database
     *
     * @param data {@link MyLookData} to be updated
     */
    public void update(MyLookData data) {
        if (!mBound) return;
        // 5: update request
        Message msg = Message.obtain(null, 5, 0, 0);
        msg.replyTo = mClientMessenger;
        try {
            Bundle b = new Bundle();;
            b.putParcelable("DATA", data);
            msg.setData(b);
            mServiceMessenger.send(msg);
            new StringBuilder(">> MSG_UPDATE ").append(data.toString());
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Delete a Myloo entity in database
     *
     * @param databaseID an integer representing the Database ID of the Myloo
     */
    public void delete(int databaseID) {
        if (!mBound) return;
        // 6: delete request
        Message msg = Message.obtain(null, 6, 0, 0);
        msg.replyTo = mClientMessenger;
        Bundle b = new Bundle();;
        b.putInt("DBID", databaseID);
        msg.setData(b);
        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }

    // Generic send of a single string under the key STRING; messageName becomes the message's
    // what, so it must be a code the service knows.
    public void send(int messageName, String string) {
        if (!mBound) return;
        Message msg = Message.obtain(null, messageName, 0, 0);
        Bundle b = new Bundle();;
        b.putString("STRING", string);
        msg.setData(b);
        msg.replyTo = mClientMessenger;
        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Connection callback
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The messenger must be set before mBound becomes true, because send() dereferences it
            // as soon as the flag passes.
            mServiceMessenger = new Messenger(service);
            mBound = true;
            // 1: hello, announces this client's name
            send(1, mClientName);
            if (callback != null) callback.onConnect();
        }

        public void onServiceDisconnected(ComponentName className) {
            // The platform calls this when the service process dies, not on unbindService; the
            // binding may later reconnect through onServiceConnected.
            mServiceMessenger = null;
            mBound = false;
        }
    };

    class IncomingHandler extends Handler{ // Handler to do stuff with replies from Service
        public IncomingHandler(HandlerThread handlerThread)
        {
            super(handlerThread.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                    if (msg.getData() != null) {
                        Bundle b = msg.getData();
                        try {
                            // Text confirmation of Connection with the Service
                            String data = b.getString("STRING");
                        }
                        catch(Exception e){
                            new StringBuilder("Exception: ").append(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    if (msg.getData() != null) {
                        Bundle b = msg.getData();
                        try {
                            // The class loader must be set before getParcelable, or unparcelling
                            // MyLookData fails with BadParcelableException.
                            b.setClassLoader(MyLookData.class.getClassLoader());
                            MyLookData data = b.getParcelable("DATA");
                            if (data != null) {
                                new StringBuilder("<< ").append(data.txIndex).append("/").append(data.txCount).append(": ").append(data.toString());
                                if (callback != null) callback.onReceive(data, data.txIndex, data.txCount);
                            }
                        } catch (BadParcelableException e) {
                            new StringBuilder("BadParcelableException: ").append(e.getMessage());
                        } catch (Exception e) {
                            new StringBuilder("Exception: ").append(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    break;
                case 8:
                    if (msg.getData() != null) {
                        Bundle b = msg.getData();
                        try {
                            ArrayList<String> arrayColor = b.getStringArrayList("CAC");
                            ArrayList<Integer> arrayCount = b.getIntegerArrayList("COC");
                            new StringBuilder("<< Colors: ").append(arrayColor.toString());
                            new StringBuilder("<< Counts: ").append(arrayCount.toString());
                            // The lists are assumed to be paired by index, colors[i] with
                            // counts[i]; a missing key gives null and ends up in the generic
                            // catch.
                            if (arrayColor.size() > 0 && arrayCount.size() > 0 && callback != null)
                                callback.onReceiveCount(arrayColor, arrayCount);
                        } catch (BadParcelableException e) {
                            new StringBuilder("BadParcelableException: ").append(e.getMessage());
                        } catch (Exception e) {
                            new StringBuilder("Exception: ").append(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                case 5:
                case 6:
                    if (msg.getData() != null) {
                        try {
                            // A missing STATUS key reads as 0; msg.what is passed on so the
                            // callback can tell create, update and delete apart.
                            int status = msg.getData().getInt("STATUS");
                            if (callback != null) callback.onResult(status, msg.what);
                        } catch (Exception e) {
                            new StringBuilder("Exception: ").append(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * The callback messages received from the service
     *
     */
    public interface Callback {
        /**
         * Service connected; you may start sending data now
         */
        void onConnect();

        /**
         * Receive an array of color counts
         *
         * @param colors The colors
         * @param counts MyLooks count
         * @note The color array correspond to its respective count: {@code colors[i] -> counts[i]}
         */
        void onReceiveCount(ArrayList<String> colors, ArrayList<Integer> counts);

        /**
         * Receive a MyLook; see {@code txCount} and {@code txIndex} for status on the whole transaction
         *
         * @param data The MyLook received
         * @param txIndex The state of the transaction; use this and {@code txCount} to know the total number of entities received.
         * @param txCount The whole transaction count; use this and {@code txIndex} to know the total number of entities received.
         */
        void onReceive(MyLookData data, int txIndex, int txCount);

        /**
         * CRUD operation result; check for {@code status} on what you had tried doing
         * @param status The status reported by the service
         * @param from Which request this result is for: {@code 3} (create), {@code 5} (update) or {@code 6} (delete)
         */
        void onResult(int status, int from);
    }
}
