/*
 * Creator for b_2. It uses SafeParcelReader to read a Status from tag 1 and a list of Goal items
 * from tag 2, and skips any other tag. It checks that reading ended exactly at the object's end
 * before calling b_2's public constructor. These tags mirror b_2.writeToParcel.
 */
package com.google.android.gms.fitness.b;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class d_2
    implements android.os.Parcelable.Creator
{

    public d_2()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        com.google.android.gms.common.api.Status status = null;
        // The end position from validateObjectHeader bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList arraylist = null;
        do
        {
            if (parcel.dataPosition() < end)
            {
                int header = parcel.readInt();
                // Only the low 16 bits of the header select the field.
                switch (0xffff & header)
                {
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

                case 1: // '\001'
                    status = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.common.api.Status.CREATOR);
                    break;

                case 2: // '\002'
                    // createTypedList builds a new ArrayList by decoding each element with
                    // Goal.CREATOR.
                    arraylist = SafeParcelReader.createTypedList(parcel, header, com.google.android.gms.fitness.data.Goal.CREATOR);
                    break;
                }
            } else
            {
                // Throws if the read position does not match the end; if tag 2 was absent, the
                // list passed on is null rather than empty.
                SafeParcelReader.ensureAtEnd(parcel, end);
                return new b_2(status, arraylist);
            }
        } while (true);
    }

    public final Object[] newArray(int i)
    {
        // Returns a b_2 array of the requested size with every slot null.
        return new b_2[i];
    }
}
