/*
 * Parcelable result whose Status is reached through getStatus while its Goal list is a public
 * field. writeToParcel stores them under tags 1 and 2, and d_2 reads them back into the public
 * constructor. No equals or hashCode is defined, so instances compare by identity.
 */
package com.google.android.gms.fitness.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fitness.data.Goal;

import java.util.List;

/**
 * Result pairing a Status with a list of Goal data items.
 */
public final class b_2 extends AbstractSafeParcelable
    implements Result
{

    public static final Parcelable.Creator<b_2> CREATOR = new d_2();
    private final Status b;
    /**
     * The list is stored as given and exposed directly, so callers share it with this object.
     */
    public final List<Goal> a;

    public b_2(Status status, List<Goal> list)
    {
        b = status;
        a = list;
    }

    public final Status getStatus()
    {
        return b;
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, b, i, false);
        // With the last argument false, a null list writes no field, and d_2 then leaves the list
        // null.
        SafeParcelWriter.writeTypedList(parcel, 2, a, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

}
