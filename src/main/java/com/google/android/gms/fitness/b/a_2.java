package com.google.android.gms.fitness.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.j;
import com.google.android.gms.common.internal.ad;
import com.google.android.gms.common.internal.af;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.Arrays;

/**
 * Result holding a Status and a DataSet; equality and hash use both fields.
 */
public final class a_2 extends com.google.android.gms.common.internal.a.a_2
    implements j
{

    public static final Parcelable.Creator<a_2> CREATOR = new c_2();
    public final Status a;
    public final DataSet b;

    /**
     * The two constructors differ only in argument order so that both signatures can exist.
     */
    a_2(Status status, DataSet dataset)
    {
        a = status;
        b = dataset;
    }

    private a_2(DataSet dataset, Status status)
    {
        a = status;
        b = dataset;
    }

    /**
     * Builds a result with an empty DataSet for the given type, for example to report a failure
     * status.
     */
    public static a_2 a(Status status, DataType datatype)
    {
        com.google.android.gms.fitness.data.a_2.a_3 builder = new com.google.android.gms.fitness.data.a_2.a_3();
        builder.a = datatype;
        // Source type 1 satisfies the check below, which requires a value of at least zero.
        builder.b = 1;
        // A null datatype fails this check.
        af.a(builder.a != null, "Must set data type");
        af.a(builder.b >= 0, "Must set data source type");
        com.google.android.gms.fitness.data.a_2 dataSource = new com.google.android.gms.fitness.data.a_2(builder, (byte) 0);
        return new a_2(DataSet.a(dataSource), status);
    }

    public final Status a()
    {
        return a;
    }

    public final boolean equals(Object obj)
    {
        if (this != obj)
        {
            if (obj instanceof a_2)
            {
                a_2 other = (a_2)obj;
                // Status is compared directly and must be non-null; ad.a is used for the DataSet.
                if (a.equals(other.a) && ad.a(b, other.b))
                {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode()
    {
        Object values[] = new Object[2];
        values[0] = a;
        values[1] = b;
        return Arrays.hashCode(values);
    }

    public final String toString()
    {
        // The DataSet is printed under the label "dataPoint".
        return ad.a(this).a("status", a).a("dataPoint", b).toString();
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = com.google.android.gms.common.internal.a.c_2.a(parcel, 20293);
        com.google.android.gms.common.internal.a.c_2.a(parcel, 1, a, i);
        com.google.android.gms.common.internal.a.c_2.a(parcel, 2, b, i);
        com.google.android.gms.common.internal.a.c_2.b(parcel, start);
    }

}
