package com.google.android.gms.fitness.b;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * Creator for b_2: reads status (1) and a typed list (2).
 */
public final class d_2
    implements android.os.Parcelable.Creator
{

    public d_2()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        com.google.android.gms.common.api.Status status = null;
        int end = com.google.android.gms.common.internal.a.b_2.a(parcel);
        // Stays null if field 2 is absent, so readers of b_2.a must handle null.
        ArrayList arraylist = null;
        do
        {
            if (parcel.dataPosition() < end)
            {
                int header = parcel.readInt();
                switch (0xffff & header)
                {
                default:
                    // Unknown fields are skipped by their encoded size.
                    com.google.android.gms.common.internal.a.b_2.b(parcel, header);
                    break;

                case 1: // '\001'
                    status = com.google.android.gms.common.internal.a.b_2.a(parcel, header, com.google.android.gms.common.api.Status.CREATOR);
                    break;

                case 2: // '\002'
                    arraylist = com.google.android.gms.common.internal.a.b_2.c(parcel, header, com.google.android.gms.fitness.data.d_2.CREATOR);
                    break;
                }
            } else
            {
                // Reading must stop exactly at the recorded end, or this check fails.
                com.google.android.gms.common.internal.a.b_2.p(parcel, end);
                return new b_2(status, arraylist);
            }
        } while (true);
    }

    public final Object[] newArray(int i)
    {
        return new b_2[i];
    }
}
