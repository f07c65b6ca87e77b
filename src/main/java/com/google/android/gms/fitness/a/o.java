/*
 * Creator for n. It reads tagged fields up to the bound from b_2.a: tag 1 as an IBinder, tag 2 as
 * a DataType and tag 4 as a boolean. Tag 3 and any unknown tag are passed to b_2.b. Once the bound
 * is reached it checks it with b_2.p and calls n's package-private constructor.
 */
package com.google.android.gms.fitness.a;

import android.os.IBinder;
import android.os.Parcel;

public final class o
    implements android.os.Parcelable.Creator
{

    public o()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        boolean flag = false;
        IBinder ibinder = null;
        int end = com.google.android.gms.common.internal.a.b_2.a(parcel);
        com.google.android.gms.fitness.data.DataType datatype = null;
        do
        {
            if (parcel.dataPosition() < end)
            {
                int header = parcel.readInt();
                // The low 16 bits of the header select the case.
                switch (0xffff & header)
                {
                // Tag 3 falls into the default branch on purpose: n never writes that tag, so any
                // value under it is skipped like an unknown field.
                case 3: // '\003'
                default:
                    com.google.android.gms.common.internal.a.b_2.b(parcel, header);
                    break;

                case 1: // '\001'
                    ibinder = com.google.android.gms.common.internal.a.b_2.k(parcel, header);
                    break;

                case 2: // '\002'
                    datatype = com.google.android.gms.common.internal.a.b_2.a(parcel, header, com.google.android.gms.fitness.data.DataType.CREATOR);
                    break;

                case 4: // '\004'
                    flag = com.google.android.gms.common.internal.a.b_2.c(parcel, header);
                    break;
                }
            } else
            {
                com.google.android.gms.common.internal.a.b_2.p(parcel, end);
                // If tag 4 is absent the flag stays false, and if tag 1 is absent a null binder is
                // passed on to w.a.
                return new n(ibinder, datatype, flag);
            }
        } while (true);
    }

    public final Object[] newArray(int i)
    {
        return new n[i];
    }
}
