/*
 * Stands for the looks store of the companion app that ServiceConnector binds to (action
 * com.solrerio.wearables.datastore.MessengerService), which can't be had. It keeps the looks it is
 * sent, for as long as it runs, and answers in the messages ServiceConnector reads: 1 hello
 * (answered with 2 and "STRING"), 3 create, 5 update, 6 delete (answered with "STATUS": 1 done,
 * 0 not), 4 retrieve ("DBID": an id, -1 all, -2 those of colour "CCK"; one reply per look with
 * "DATA", txIndex and txCount) and 8 colour counts ("CAC" colours with "COC" counts).
 */
package com.solrerio.wearables.datastore;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.solrerio.wearables.datastore.share.MyLookData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessengerService extends Service {
    private static final String TAG = "MessengerService";

    private final Map<Integer, MyLookData> looks = new LinkedHashMap<>();
    private int nextId = 1;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            data.setClassLoader(MyLookData.class.getClassLoader());
            try {
                switch (msg.what) {
                    case 1:
                        reply(msg, 2, "STRING", getPackageName());
                        break;
                    case 3: {
                        MyLookData look = data.getParcelable("DATA");
                        look.setDbRowId(nextId++);
                        looks.put(look.getDbRowId(), look);
                        status(msg, true);
                        break;
                    }
                    case 5: {
                        MyLookData look = data.getParcelable("DATA");
                        boolean known = looks.containsKey(look.getDbRowId());
                        if (known) looks.put(look.getDbRowId(), look);
                        status(msg, known);
                        break;
                    }
                    case 6:
                        status(msg, looks.remove(data.getInt("DBID")) != null);
                        break;
                    case 4:
                        retrieve(msg, data.getInt("DBID"), data.getString("CCK"));
                        break;
                    case 8:
                        counts(msg);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            } catch (RemoteException e) {
                Log.w(TAG, "client gone", e);
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    private void retrieve(Message request, int id, String colorKey) throws RemoteException {
        List<MyLookData> found = new ArrayList<>();
        for (MyLookData look : looks.values()) {
            if (id == -1 || (id == -2 && colorKey != null && colorKey.equals(look.categoryKey))
                    || look.getDbRowId() == id) {
                found.add(look);
            }
        }
        for (int i = 0; i < found.size(); i++) {
            MyLookData look = found.get(i);
            look.txIndex = i;
            look.txCount = found.size();
            Message reply = Message.obtain(null, 4);
            reply.getData().putParcelable("DATA", look);
            request.replyTo.send(reply);
        }
    }

    private void counts(Message request) throws RemoteException {
        ArrayList<String> colors = new ArrayList<>();
        ArrayList<Integer> counts = new ArrayList<>();
        for (MyLookData look : looks.values()) {
            int i = colors.indexOf(look.categoryKey);
            if (i < 0) {
                colors.add(look.categoryKey);
                counts.add(1);
            } else {
                counts.set(i, counts.get(i) + 1);
            }
        }
        Message reply = Message.obtain(null, 8);
        reply.getData().putStringArrayList("CAC", colors);
        reply.getData().putIntegerArrayList("COC", counts);
        request.replyTo.send(reply);
    }

    private void status(Message request, boolean done) throws RemoteException {
        Message reply = Message.obtain(null, request.what);
        reply.getData().putInt("STATUS", done ? 1 : 0);
        request.replyTo.send(reply);
    }

    private void reply(Message request, int what, String key, String value) throws RemoteException {
        Message reply = Message.obtain(null, what);
        reply.getData().putString(key, value);
        request.replyTo.send(reply);
    }
}
