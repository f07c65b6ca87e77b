/*
 * Result type that pairs a Status with a DataSet and can be sent in a Parcel under tags 1 and 2;
 * c_2 reads these back through the package-private constructor. The static factory a builds a
 * result holding an empty DataSet for a given DataType. equals and hashCode both use the same two
 * fields, so equal results hash alike. toString prints the DataSet under the label dataPoint.
 */
package com.google.android.gms.fitness.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.Arrays;

public final class a_2 extends AbstractSafeParcelable
    implements Result
{

    public static final Parcelable.Creator<a_2> CREATOR = new c_2();
    public final Status a;
    public final DataSet b;

    a_2(Status status, DataSet dataset)
    {
        a = status;
        b = dataset;
    }

    /**
     * Sets the same fields as the other constructor. Only the parameter order differs, and only
     * the static factory below calls it.
     */
    private a_2(DataSet dataset, Status status)
    {
        a = status;
        b = dataset;
    }

    /**
     * DataSet.create produces an empty set tied to the built source, so the result carries the
     * status and the data type but no points.
     */
    public static a_2 a(Status status, DataType datatype)
    {
        // Source type 1 satisfies build()'s check, which requires a value of at least zero; a null
        // datatype fails build()'s other check.
        DataSource dataSource = new DataSource.Builder().setDataType(datatype).setType(1).build();
        return new a_2(DataSet.create(dataSource), status);
    }

    public final Status getStatus()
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
                // Status is compared directly and must be non-null; Objects.equal is used for the DataSet.
                if (a.equals(other.a) && Objects.equal(b, other.b))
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
        // Arrays.hashCode over the same fields that equals compares; a null DataSet adds 0 in its
        // slot instead of throwing.
        Object values[] = new Object[2];
        values[0] = a;
        values[1] = b;
        return Arrays.hashCode(values);
    }

    public final String toString()
    {
        // The DataSet is printed under the label dataPoint.
        return Objects.toStringHelper(this).add("status", a).add("dataPoint", b).toString();
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        // Status goes under tag 1 and the DataSet under tag 2, and c_2 expects exactly these tags.
        // Passing false means a null value is left out rather than written as a null entry.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, a, i, false);
        SafeParcelWriter.writeParcelable(parcel, 2, b, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

}
