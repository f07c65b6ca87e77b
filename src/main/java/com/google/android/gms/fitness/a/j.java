/*
 * Holds a listener, a PendingIntent and a callback, and moves them between processes as three
 * tagged parcel fields. writeToParcel stores the listener and the callback as raw IBinders under
 * tags 1 and 3, and the PendingIntent under tag 2. Its creator k reads those tags back and calls
 * the package-private constructor, which rebuilds the listener with v.a and the callback with
 * ar.a. Tag numbers here and in k must change together.
 */
package com.google.android.gms.fitness.a;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.d.c.aq;
import com.google.android.gms.d.c.ar;
import com.google.android.gms.fitness.data.u;
import com.google.android.gms.fitness.data.v;

public final class j extends com.google.android.gms.common.internal.a.a_2
{

    public static final Parcelable.Creator<j> CREATOR = new k();
    private final u a;
    private final PendingIntent b;
    private final aq c;

    /**
     * Used by k when reading from a parcel. A null listener binder stays null and is never passed
     * to v.a, but the callback binder goes to ar.a even when it is null.
     */
    j(IBinder listenerBinder, PendingIntent pendingintent, IBinder callbackBinder)
    {
        u listener;
        if (listenerBinder == null)
        {
            listener = null;
        } else
        {
            listener = v.a(listenerBinder);
        }
        a = listener;
        b = pendingintent;
        c = ar.a(callbackBinder);
    }

    /**
     * This constructor never sets a PendingIntent, so any object built through it writes null
     * under tag 2.
     */
    public j(u listener, aq callback)
    {
        a = listener;
        b = null;
        c = callback;
    }

    public final String toString()
    {
        // Only the listener is formatted into the text; the PendingIntent and callback are left
        // out.
        return String.format("SensorUnregistrationRequest{%s}", new Object[] {
            a
        });
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        IBinder ibinder;
        // The value from c_2.a is kept and handed to c_2.b after the last field is written.
        int start = com.google.android.gms.common.internal.a.c_2.a(parcel, 20293);
        // asBinder is called only on a non-null listener; a null listener is written as a null
        // IBinder under tag 1.
        if (a == null)
        {
            ibinder = null;
        } else
        {
            ibinder = a.asBinder();
        }
        com.google.android.gms.common.internal.a.c_2.a(parcel, 1, ibinder);
        com.google.android.gms.common.internal.a.c_2.a(parcel, 2, b, i);
        // The callback gets the same null guard, so a null callback writes a null IBinder under
        // tag 3.
        if (c == null)
        {
            ibinder = null;
        } else
        {
            ibinder = c.asBinder();
        }
        com.google.android.gms.common.internal.a.c_2.a(parcel, 3, ibinder);
        com.google.android.gms.common.internal.a.c_2.b(parcel, start);
    }

}
