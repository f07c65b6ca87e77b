/*
 * Creator for j. It reads tagged fields from a Parcel up to the bound that b_2.a returns, keeps
 * tags 1 and 3 as IBinders and tag 2 as a PendingIntent, and passes them to j's package-private
 * constructor. These tag numbers mirror the ones in j.writeToParcel, so changing one side means
 * changing the other.
 */
package com.google.android.gms.fitness.a;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;

public final class k
    implements android.os.Parcelable.Creator
{

    public k()
    {
    }

    public final Object createFromParcel(Parcel parcel)
    {
        IBinder listenerBinder = null;
        int end = com.google.android.gms.common.internal.a.b_2.a(parcel);
        PendingIntent pendingintent = null;
        IBinder callbackBinder = null;
        do
        {
            // Each pass reads one field header. Once dataPosition reaches the bound, the else
            // branch calls b_2.p and returns, which is the only way out of the loop.
            if (parcel.dataPosition() < end)
            {
                int header = parcel.readInt();
                // Only the low 16 bits of the header select the case.
                switch (0xffff & header)
                {
                default:
                    // Headers with tags other than 1, 2 or 3 are passed to b_2.b rather than
                    // stored.
                    com.google.android.gms.common.internal.a.b_2.b(parcel, header);
                    break;

                case 1: // '\001'
                    listenerBinder = com.google.android.gms.common.internal.a.b_2.k(parcel, header);
                    break;

                case 2: // '\002'
                    pendingintent = com.google.android.gms.common.internal.a.b_2.a(parcel, header, PendingIntent.CREATOR);
                    break;

                case 3: // '\003'
                    callbackBinder = com.google.android.gms.common.internal.a.b_2.k(parcel, header);
                    break;
                }
            } else
            {
                com.google.android.gms.common.internal.a.b_2.p(parcel, end);
                // A tag that never appeared leaves its local null. j then keeps a null listener,
                // while a null callback binder is still passed to ar.a.
                return new j(listenerBinder, pendingintent, callbackBinder);
            }
        } while (true);
    }

    public final Object[] newArray(int i)
    {
        // Returns a j array of the requested size with every slot null.
        return new j[i];
    }
}
