/*
 * Reads Android system properties by reflection on the hidden SystemProperties class and offers
 * static checks of device traits through Build and PackageManager. A single shared instance,
 * created on first use, caches the OEM brand when it is built. If the brand property is absent, a
 * fallback derives the brand from the hardware name. The instance also caches the local edition
 * check after its first query.
 */
package com.solrerio.common.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemProperty
{

    /**
     * The order of these steps matters. mLeStatus starts at -1, meaning not yet checked, and
     * ro.oem.brand must be read before noOemRoHandler, which acts only when that read came back
     * null or empty.
     */
    public SystemProperty()
    {
        mLeStatus = -1;
        mOemBrand = getSystemProperty("ro.oem.brand");
        noOemRoHandler();
    }

    /**
     * The first call creates the shared instance; every later call returns that same object and
     * its cached brand.
     */
    public static SystemProperty getInstance()
    {
        if (gInstance == null)
        {
            gInstance = new SystemProperty();
        }
        return gInstance;
    }

    public static boolean hasHR(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        // Returns true if either heart rate feature is declared, the plain sensor or the ECG one.
        return packageManager.hasSystemFeature("android.hardware.sensor.heartrate") || packageManager.hasSystemFeature("android.hardware.sensor.heartrate.ecg");
    }

    public static boolean hasPhoneSide()
    {
        boolean hasPhoneSide;
        // && binds tighter than ||, so each null check guards only its own comparison. Both
        // comparisons ignore case.
        if (Build.DEVICE != null && Build.DEVICE.equalsIgnoreCase("grant")
                || Build.MODEL != null && Build.MODEL.equalsIgnoreCase("Q Founder"))
        {
            hasPhoneSide = true;
        } else
        {
            hasPhoneSide = false;
        }
        (new StringBuilder()).append(Build.DEVICE).append(" ").append(Build.MODEL).append(": hasPhoneSide=").append(hasPhoneSide);
        return hasPhoneSide;
    }

    private static boolean isChinaLocalEdition(Context context)
    {
        return context.getPackageManager().hasSystemFeature("cn.google");
    }

    public static boolean isInRetailMode(Context context)
    {
        ComponentName componentName = new ComponentName("com.google.android.apps.wearable.settings", "com.google.android.clockwork.settings.RetailStatusService");
        // Only the explicit enabled state (1) counts as retail mode. The default state (0) and the
        // disabled state both return false.
        return context.getPackageManager().getComponentEnabledSetting(componentName) == 1;
    }

    public static boolean isUserdebug()
    {
        // XOR with true negates the test, so any build type other than exactly "user" returns
        // true, for example "eng" as well as "userdebug".
        return Build.TYPE.contentEquals("user") ^ true;
    }

    // Falls back to the hardware name when the OEM brand property is not set
    private void noOemRoHandler()
    {
        if (mOemBrand != null && !mOemBrand.isEmpty())
        {
            return;
        }
        // A missing ro.hardware value leaves mOemBrand as it was. Only a hardware name matching
        // the literal below, ignoring case, sets a brand.
        String hardware = getSystemProperty("ro.hardware");
        if (hardware == null)
        {
            return;
        }
        if (hardware.equalsIgnoreCase("grant"))
        {
            mOemBrand = "Fossil";
        }
    }

    public String getOemBrand()
    {
        // A missing brand comes back as an empty string, so callers never receive null from this
        // method.
        if (mOemBrand == null)
        {
            return "";
        }
        return mOemBrand;
    }

    public String getOemDevice()
    {
        return getSystemProperty("ro.oem.device");
    }

    public String getOemSku()
    {
        return getSystemProperty("ro.oem.sku");
    }

    // android.os.SystemProperties is hidden, so it is reached through reflection
    public String getSystemProperty(String key)
    {
        // A missing class or method makes the helpers below return null, so this method returns
        // null instead of throwing. The receiver is null because get is a static method.
        return (String) tryInvoke(tryGetMethod(tryClassForName("android.os.SystemProperties"), "get", String.class), null, key);
    }

    public boolean isChinaLE(Context context)
    {
        // This field works as a three-state cache: -1 means unchecked, 0 means not a local edition
        // and 1 means a local edition. The feature is queried only on the first call, and that
        // result is reused afterwards.
        if (mLeStatus == -1)
        {
            mLeStatus = 0;
            if (isChinaLocalEdition(context))
            {
                mLeStatus = 1;
                Log.i("SystemProperty", "--- Detect China Local Edition");
            }
        }
        return mLeStatus == 1;
    }

    public Class<?> tryClassForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            return null;
        }
    }

    public Method tryGetMethod(Class<?> declaringClass, String methodName, Class<?>... parameterTypes)
    {
        try
        {
            // Any failure, including a null declaringClass, becomes null. getDeclaredMethod finds
            // only methods declared on that class itself, not inherited ones.
            return declaringClass.getDeclaredMethod(methodName, parameterTypes);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T tryInvoke(Method method, Object receiver, Object... args)
    {
        try
        {
            // An exception thrown inside the invoked method is rethrown wrapped in a
            // RuntimeException. Failures of the call itself, such as a null method or denied
            // access, return null instead.
            return (T) method.invoke(receiver, args);
        }
        catch (InvocationTargetException e)
        {
            throw new RuntimeException(e);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    static SystemProperty gInstance = null;
    int mLeStatus;
    String mOemBrand;

}
