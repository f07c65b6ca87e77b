/*
 * Creator for a_2. It uses SafeParcelReader to check the object header, reads a Status from tag 1
 * and a DataSet from tag 2, and skips any other tag. After the last field it confirms the read
 * ended exactly at the object's end, then calls a_2's package-private constructor with the Status
 * first.
 */
package com.google.android.gms.fitness.b;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.fitness.data.DataSet;

public final class c_2
    implements android.os.Parcelable.Creator
{

    public c_2()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        com.google.android.gms.common.api.Status status = null;
        // validateObjectHeader returns the position where this object's data ends, and the loop
        // reads only up to there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        DataSet dataset = null;
        do
        {
            if (parcel.dataPosition() < end)
            {
                int header = parcel.readInt();
                // The low 16 bits of the header give the field's tag.
                switch (0xffff & header)
                {
                default:
                    // Unknown tags are stepped over by their stored size, so fields added by a
                    // newer writer do not break reading.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;

                case 1: // '\001'
                    status = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.common.api.Status.CREATOR);
                    break;

                case 2: // '\002'
                    dataset = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.fitness.data.DataSet.CREATOR);
                    break;
                }
            } else
            {
                // ensureAtEnd throws if the read position overshot the object's end, so a
                // malformed parcel fails here instead of producing a result.
                SafeParcelReader.ensureAtEnd(parcel, end);
                // Either value may still be null if its tag was missing, and a_2 stores it as is.
                return new a_2(status, dataset);
            }
        } while (true);
    }

    public final Object[] newArray(int i)
    {
        // Returns an a_2 array of the requested size with every slot null.
        return new a_2[i];
    }
}
