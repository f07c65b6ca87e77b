package com.google.android.gms.fitness.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.j;

import java.util.List;

/**
 * Result pairing a Status with a list of d_2 data items.
 */
public final class b_2 extends com.google.android.gms.common.internal.a.a_2
    implements j
{

    public static final Parcelable.Creator<b_2> CREATOR = new d_2();
    private final Status b;
    /**
     * List is stored as given, with no copy or null check.
     */
    public final List<com.google.android.gms.fitness.data.d_2> a;

    public b_2(Status status, List<com.google.android.gms.fitness.data.d_2> list)
    {
        b = status;
        a = list;
    }

    public final Status a()
    {
        return b;
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = com.google.android.gms.common.internal.a.c_2.a(parcel, 20293);
        com.google.android.gms.common.internal.a.c_2.a(parcel, 1, b, i);
        // The list goes in as field 2, which d_2's creator reads as a typed list.
        com.google.android.gms.common.internal.a.c_2.b(parcel, 2, a);
        com.google.android.gms.common.internal.a.c_2.b(parcel, start);
    }

}
