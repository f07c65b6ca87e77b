/*
 * Holds a callback, a DataType and a boolean flag for transfer between processes. writeToParcel
 * uses tags 1, 2 and 4 and leaves tag 3 unused. Its creator o skips tag 3 and reads the rest back
 * into the package-private constructor, which rebuilds the callback from its binder with w.a.
 */
package com.google.android.gms.fitness.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.d.c.v;
import com.google.android.gms.d.c.w;
import com.google.android.gms.fitness.data.DataType;

public final class n extends com.google.android.gms.common.internal.a.a_2
{

    public static final Parcelable.Creator<n> CREATOR = new o();
    private final v a;
    private DataType b;
    private final boolean c;

    /**
     * Reading path used by o: the binder is passed straight to w.a, with no null check.
     */
    n(IBinder ibinder, DataType datatype, boolean flag)
    {
        a = w.a(ibinder);
        b = datatype;
        c = flag;
    }

    public n(v callback, DataType datatype, boolean flag)
    {
        a = callback;
        b = datatype;
        c = flag;
    }

    /**
     * b may be null, for example when tag 2 was missing from the parcel, so that case prints the
     * literal text null instead of calling b.a().
     */
    public final String toString()
    {
        Object args[] = new Object[1];
        Object typeName;
        if (b == null)
        {
            typeName = "null";
        } else
        {
            typeName = b.a();
        }
        args[0] = typeName;
        return String.format("DailyTotalRequest{%s}", args);
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = com.google.android.gms.common.internal.a.c_2.a(parcel, 20293);
        // a must be non-null here, because asBinder is called on it directly, unlike the guarded
        // binder writes in j and l.
        com.google.android.gms.common.internal.a.c_2.a(parcel, 1, a.asBinder());
        com.google.android.gms.common.internal.a.c_2.a(parcel, 2, b, i);
        // The flag goes under tag 4, not 3; o skips tag 3, so the two numberings must stay in
        // step.
        com.google.android.gms.common.internal.a.c_2.a(parcel, 4, c);
        com.google.android.gms.common.internal.a.c_2.b(parcel, start);
    }

}
