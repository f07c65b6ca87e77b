/*
 * Holds a gradient's direction, its color list and optional stop positions, and flattens them into
 * an Android Parcel and back. Type fixes start and end points in a unit square, while colors and
 * positions are stored as given; the two-argument constructor leaves positions null.
 */
package com.solrerio.engine.util;

import android.os.Parcel;
import android.os.Parcelable;

public class Gradient implements Parcelable{

	public enum Type {
		/**
		 * Points are given as (startX, startY, endX, endY): HORIZONTAL runs from (0,0) to (1,0),
		 * and FOURTY_FIVE from (0,1) to (1,0).
		 */
		HORIZONTAL     (0f,   0f, 1f,   0f),
		VERTICAL       (0f,   0f, 0f,   1f),
		FOURTY_FIVE    (0f,   1f, 1f,   0f),
		ONE_THIRTY_FIVE(0f,   0f, 1f,   1f);

		private final float startX, startY, endX, endY;

		private Type(float startX, float startY, float endX, float endY){
			this.startX = startX ;
			this.startY = startY ;
			this.endX   = endX   ;
			this.endY   = endY   ;
		}

		public final float getEndX() {
			return endX;
		}

		public final float getEndY() {
			return endY;
		}

		public final float getStartX() {
			return startX;
		}

		public final float getStartY() {
			return startY;
		}
	}

	private Type type;
	private int[] colors;
	private float[] positions;

	public Gradient(Type type, int[] colors){
		this(type, colors, null);
	}

    public Gradient(Type type, int[] colors, float[] offsets){
        this.type = type;
        this.colors = colors;
        this.positions = offsets;
    }

	public int[] getColors() {
		return colors;
	}


	public float[] getPositions() {
		return positions;
	}


	public Type getType() {
		return type;
	}


	public void setColors(int[] colors) {
		this.colors = colors;
	}


	public void setPositions(float[] offsets) {
		this.positions = offsets;
	}


	public void setType(Type type) {
		this.type = type;
	}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor; the type is stored by
        // its enum name and restored with valueOf.
        dest.writeString(type.name());
        dest.writeIntArray(colors);
        // A null positions array is written as a null marker and comes back as null from
        // createFloatArray.
        dest.writeFloatArray(positions);
    }

    public static final Creator<Gradient> CREATOR = new Creator<Gradient>() {
        @Override
        public Gradient createFromParcel(Parcel in) {
            return new Gradient(in);
        }

        @Override
        public Gradient[] newArray(int size) {
            return new Gradient[size];
        }
    };

    protected Gradient(Parcel in) {
        this.type = Type.valueOf(in.readString());
        colors = in.createIntArray();
        positions = in.createFloatArray();
    }

}
