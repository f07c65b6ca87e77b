/*
 * Creator for l. It loops over tagged parcel fields until the bound from b_2.a is reached, reading
 * tag 1 as a subscription, tag 2 as a boolean and tag 3 as an IBinder, and then calls l's
 * package-private constructor. Tags it does not know go to b_2.b. If tag 2 is absent the flag
 * stays false, which matches what l's public constructor sets.
 */
package com.google.android.gms.fitness.a;

import android.os.IBinder;
import android.os.Parcel;

public final class m
    implements android.os.Parcelable.Creator
{

    public m()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        boolean flag = false;
        IBinder ibinder = null;
        int end = com.google.android.gms.common.internal.a.b_2.a(parcel);
        com.google.android.gms.fitness.data.e subscription = null;
        do
        {
            // While the read position is below the bound, one field is read per pass; the else
            // branch is the only exit.
            if (parcel.dataPosition() < end)
            {
                int header = parcel.readInt();
                // The low 16 bits of the header are the tag number.
                switch (0xffff & header)
                {
                default:
                    com.google.android.gms.common.internal.a.b_2.b(parcel, header);
                    break;

                case 1: // '\001'
                    subscription = com.google.android.gms.common.internal.a.b_2.a(parcel, header, com.google.android.gms.fitness.data.e.CREATOR);
                    break;

                case 2: // '\002'
                    // Read with b_2.c, while the IBinder in tag 3 is read with b_2.k.
                    flag = com.google.android.gms.common.internal.a.b_2.c(parcel, header);
                    break;

                case 3: // '\003'
                    ibinder = com.google.android.gms.common.internal.a.b_2.k(parcel, header);
                    break;
                }
            } else
            {
                com.google.android.gms.common.internal.a.b_2.p(parcel, end);
                // Called after b_2.p has checked the bound. Missing tags leave a null
                // subscription, a false flag or a null binder, which l stores as read.
                return new l(subscription, flag, ibinder);
            }
        } while (true);
    }

    public final Object[] newArray(int i)
    {
        // Returns an l array of the requested size with every slot null.
        return new l[i];
    }
}
