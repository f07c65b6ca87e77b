/*
 * Carries a subscription object, a boolean flag and a callback between processes under tags 1, 2
 * and 3. Its creator m rebuilds the object through the package-private constructor. The public
 * constructor always sets the flag to false, so only objects read from a parcel can hold true.
 */
package com.google.android.gms.fitness.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ad;
import com.google.android.gms.d.c.aq;
import com.google.android.gms.d.c.ar;

public final class l extends com.google.android.gms.common.internal.a.a_2
{

    public static final Parcelable.Creator<l> CREATOR = new m();
    private final boolean b;
    /**
     * Unlike b and c this field is not final, though nothing shown reassigns it after
     * construction.
     */
    private com.google.android.gms.fitness.data.e a;
    private final aq c;

    public l(com.google.android.gms.fitness.data.e subscription, aq callback)
    {
        a = subscription;
        b = false;
        c = callback;
    }

    /**
     * Reading path used by m: the binder goes to ar.a with no null check, and the flag is taken as
     * read.
     */
    l(com.google.android.gms.fitness.data.e subscription, boolean flag, IBinder ibinder)
    {
        a = subscription;
        b = flag;
        c = ar.a(ibinder);
    }

    public final String toString()
    {
        // Only the subscription is printed; the flag and the callback are left out of the text.
        return ad.a(this).a("subscription", a).toString();
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = com.google.android.gms.common.internal.a.c_2.a(parcel, 20293);
        com.google.android.gms.common.internal.a.c_2.a(parcel, 1, a, i);
        com.google.android.gms.common.internal.a.c_2.a(parcel, 2, b);
        IBinder ibinder;
        // A null callback is written as a null IBinder under tag 3 instead of calling asBinder on
        // it.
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
