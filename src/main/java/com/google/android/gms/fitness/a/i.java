/*
 * Rebuilds an h object from a Parcel by reading tagged fields one at a time until the read
 * position reaches a bound, then passes every collected value to h's thirteen-argument
 * constructor. Each field starts with a header int whose low 16 bits give its tag. The switch
 * stores tags 1 to 13 in locals and hands every other tag to b_2.b. Any field absent from the
 * parcel keeps its starting value of 0, 0L or null, and h receives that value. newArray supplies
 * typed arrays for the Parcelable.Creator contract.
 */
package com.google.android.gms.fitness.a;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

public final class i implements android.os.Parcelable.Creator
{

    public i()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        // The value returned here bounds the loop: parsing stops as soon as dataPosition reaches
        // it.
        int end = com.google.android.gms.common.internal.a.b_2.a(parcel);
        int intField10 = 0;
        int intField4 = 0;
        int intField5 = 0;
        long longField6 = 0L;
        long longField7 = 0L;
        long longField9 = 0L;
        long longField12 = 0L;
        com.google.android.gms.fitness.data.a_2 dataSource = null;
        DataType datatype = null;
        IBinder ibinder = null;
        PendingIntent pendingintent = null;
        ArrayList locationRequests = null;
        IBinder secondIbinder = null;
        // The loop has no condition of its own; the break below is its only exit.
        do
        {
            if (parcel.dataPosition() >= end)
            {
                break;
            }
            int header = parcel.readInt();
            // Masking with 0xffff keeps only the low 16 bits as the tag, so a header of 0x00080003
            // selects case 3 just as 0x00000003 would.
            switch (0xffff & header)
            {
            default:
                // Tags outside 1 to 13 are passed to b_2.b with their full header instead of being
                // stored.
                com.google.android.gms.common.internal.a.b_2.b(parcel, header);
                break;

            case 1: // '\001'
                dataSource = com.google.android.gms.common.internal.a.b_2.a(parcel, header, com.google.android.gms.fitness.data.a_2.CREATOR);
                break;

            case 2: // '\002'
                datatype = com.google.android.gms.common.internal.a.b_2.a(parcel, header, DataType.CREATOR);
                break;

            case 3: // '\003'
                ibinder = com.google.android.gms.common.internal.a.b_2.k(parcel, header);
                break;

            case 4: // '\004'
                intField4 = com.google.android.gms.common.internal.a.b_2.e(parcel, header);
                break;

            case 5: // '\005'
                intField5 = com.google.android.gms.common.internal.a.b_2.e(parcel, header);
                break;

            case 6: // '\006'
                longField6 = com.google.android.gms.common.internal.a.b_2.g(parcel, header);
                break;

            case 7: // '\007'
                longField7 = com.google.android.gms.common.internal.a.b_2.g(parcel, header);
                break;

            case 8: // '\b'
                pendingintent = com.google.android.gms.common.internal.a.b_2.a(parcel, header, PendingIntent.CREATOR);
                break;

            case 9: // '\t'
                longField9 = com.google.android.gms.common.internal.a.b_2.g(parcel, header);
                break;

            case 10: // '\n'
                intField10 = com.google.android.gms.common.internal.a.b_2.e(parcel, header);
                break;

            case 11: // '\013'
                locationRequests = com.google.android.gms.common.internal.a.b_2.c(parcel, header, LocationRequest.CREATOR);
                break;

            case 12: // '\f'
                longField12 = com.google.android.gms.common.internal.a.b_2.g(parcel, header);
                break;

            case 13: // '\r'
                secondIbinder = com.google.android.gms.common.internal.a.b_2.k(parcel, header);
                break;
            }
        } while (true);
        // Called once with the same bound after the loop ends and before the object is built.
        com.google.android.gms.common.internal.a.b_2.p(parcel, end);
        // Arguments follow tag order 1 through 13, not the order the locals are declared in, so a
        // new tag must be placed to match h's constructor.
        return new h(dataSource, datatype, ibinder, intField4, intField5, longField6, longField7, pendingintent, longField9, intField10, locationRequests, longField12, secondIbinder);
    }

    public final Object[] newArray(int size)
    {
        // Every slot of the new array starts out null, as the Creator contract expects.
        return new h[size];
    }
}
