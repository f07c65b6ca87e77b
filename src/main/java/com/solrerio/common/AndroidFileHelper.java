/*
 * Reads and writes files in the app's private storage through a Context: plain text, serialized
 * Java objects and images, plus a Glide hook for fetching a remote bitmap. Most methods print or
 * log failures and return an empty string or null instead of throwing; readFromSystemFile throws
 * when the file is missing.
 */
package com.solrerio.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;

public class AndroidFileHelper {
    private Context context;
    private String TAG;

    public AndroidFileHelper(Context context, String tag) {
        this.context = context;
        this.TAG = tag;
    }

    /**
     * Returns the part after the last slash, e.g. a/b/c.png gives c.png; split drops trailing
     * empty parts, so a/b/ gives b.
     */
    public static String trimNameFromUrl(String originalUrl) {
        String[] arr = originalUrl.split("/");
        return arr[arr.length - 1];
    }

    public void print(String data) {
    }

    /**
     * Lines are joined with no separator, so line breaks are lost. A missing file throws, while a
     * read error prints the trace and returns an empty string.
     */
    public String readFromSystemFile(String fileName) throws FileNotFoundException {
        String receiveString = "";
        InputStream inputStream = this.context.openFileInput(fileName);
        if (inputStream == null) {
            return receiveString;
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        try {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
            }
            inputStream.close();
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return receiveString;
    }

    public Bitmap readImageFromSystem(String fileName) {
        Bitmap bitmap;
        // Names holding "//" return null at once; openFileInput rejects names with a path
        // separator by throwing IllegalArgumentException, caught below.
        if (fileName.contains("//")) {
            return null;
        }
        InputStream inputStream;
        try {
            inputStream = this.context.openFileInput(fileName);
        } catch (IllegalArgumentException e) {
            return null;
        } catch (FileNotFoundException e) {
            return null;
        }
        Matrix m = new Matrix();
        // Scaling y by -1 makes the returned copy mirrored top to bottom; the decoded original is
        // recycled once the copy exists.
        m.postScale(1.0f, -1.0f);
        Bitmap decodedBitmap;
        try {
            decodedBitmap = BitmapFactory.decodeStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        if (decodedBitmap == null) {
            return null;
        }
        bitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), m, true);
        decodedBitmap.recycle();
        return bitmap;
    }

    /**
     * Deserializes one object; gives null if the file is missing or unreadable (silently) or its
     * class is unknown (trace printed).
     */
    public Object readObjectFromSystem(String fileName) {
        Object object = null;
        try {
            InputStream file = this.context.openFileInput(fileName);
            if (file != null) {
                try {
                    object = new ObjectInputStream(file).readObject();
                } finally {
                    file.close();
                }
            }
        } catch (IOException e) {
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Only starts Glide's asynchronous load of the URL as a Bitmap and hands the result to target;
     * this method stores nothing itself.
     */
    public void writeImageToSystem(String imageUrl, SimpleTarget<Bitmap> target) {
        Glide.with(this.context).load(imageUrl).asBitmap().into(target);
    }

    public void writeObjectToSystem(Object object, String fileName) {
        try {
            // Mode 0 is Context.MODE_PRIVATE, so an existing file is replaced; the object must be
            // Serializable, and any failure is only printed.
            FileOutputStream outFile = this.context.openFileOutput(fileName, 0);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outFile);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            objectOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void writeToSystemFile(String fileName, String value) {
        try {
            // OutputStreamWriter uses the platform default charset; a failed write is logged, not
            // thrown.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(this.context.openFileOutput(fileName, 0));
            outputStreamWriter.write(value);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write to " + fileName + " has failed: " + e.toString());
        }
    }
}
