/*
 * Static helpers built on PackageManager: disabling a package, switching a component on or off,
 * checking whether a package is installed, working out a component's effective enabled state, and
 * checking that the running app's package name matches the OEM brand. Failures are logged or
 * reported as false rather than thrown, except in the brand check.
 */
package com.solrerio.common.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemUtils
{

    public SystemUtils()
    {
    }

    public static boolean disablePackage(Context context, String packageName)
    {
        PackageManager packageManager = context.getPackageManager();
        // Checking installation first means a missing package is logged and reported as false
        // without ever calling setApplicationEnabledSetting.
        if (isApkInstalled(packageManager, packageName))
        {
            try
            {
                // Flags 0 allows the app to be killed. A failure, such as a missing permission,
                // returns false instead of throwing.
                packageManager.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
            }
            catch (Exception e)
            {
                Log.w("SystemUtils", (new StringBuilder()).append("- Failed to disable package ").append(packageName).append(". ").append(e.getLocalizedMessage()).toString());
                return false;
            }
            return true;
        } else
        {
            // This message has no exception text, which tells the not-installed case apart from a
            // disable that failed.
            Log.w("SystemUtils", (new StringBuilder()).append("- Failed to disable package ").append(packageName).toString());
            return false;
        }
    }

    /**
     * The boolean chooses between the explicit enabled and disabled states, so this method never
     * returns a component to its manifest default.
     */
    public static boolean enableComponent(Context context, ComponentName componentName, boolean enable)
    {
        try
        {
            // Toggling a component does not stop the running app.
            context.getPackageManager().setComponentEnabledSetting(componentName, enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        catch (Exception e)
        {
            Log.w("SystemUtils", (new StringBuilder()).append("- Failed to enable/disable package ").append(componentName.getClassName()).append(". ").append(e.getLocalizedMessage()).toString());
            return false;
        }
        return true;
    }

    /**
     * The target is a component in the calling app's own package, named by the class's fully
     * qualified name.
     */
    public static boolean enableComponent(Context context, Class componentClass, boolean enable)
    {
        (new StringBuilder()).append(componentClass.getSimpleName()).append(", enable: ").append(enable);
        return enableComponent(context, new ComponentName(context.getPackageName(), componentClass.getName()), enable);
    }

    public static boolean isApkInstalled(PackageManager packageManager, String packageName)
    {
        // A null PackageManager counts as not installed instead of causing an exception.
        if (packageManager == null)
        {
            return false;
        }
        try
        {
            // Only the lookup's success is used.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
        return true;
    }

    // Uses the explicit component setting, otherwise the manifest default
    public static boolean isComponentEnabled(PackageManager packageManager, String packageName, String className)
    {
        // Explicit enabled and disabled states decide the answer at once; the default (0) falls
        // through to the manifest.
        int enabledSetting = packageManager.getComponentEnabledSetting(new ComponentName(packageName, className));
        try
        {
            switch (enabledSetting)
            {
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                return true;

            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
                return false;

            default:
                // Components disabled in the manifest are still listed.
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
                        | PackageManager.GET_PROVIDERS | PackageManager.MATCH_DISABLED_COMPONENTS);
                // All four kinds of component are merged into one list and searched by name. Each
                // array is null when the package declares none of that kind, hence the separate
                // checks.
                List<ComponentInfo> components = new ArrayList<>();
                if (packageInfo.activities != null)
                {
                    Collections.addAll(components, packageInfo.activities);
                }
                if (packageInfo.receivers != null)
                {
                    Collections.addAll(components, packageInfo.receivers);
                }
                if (packageInfo.services != null)
                {
                    Collections.addAll(components, packageInfo.services);
                }
                if (packageInfo.providers != null)
                {
                    Collections.addAll(components, packageInfo.providers);
                }
                for (ComponentInfo componentInfo : components)
                {
                    // ComponentInfo.name holds the fully qualified class name, so className must
                    // be fully qualified as well. isEnabled reports the component's and its
                    // application's enabled flags combined.
                    if (componentInfo.name.equals(className))
                    {
                        return componentInfo.isEnabled();
                    }
                }
                // When no component matches, or the package is unknown and caught below, the
                // method ends in false.
                break;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return false;
    }

    public static boolean isCorrectBrandHardware(Context context)
    {
        // getOemBrand never returns null, so the empty-string check is the one that takes effect
        // when no brand is known.
        String brand = SystemProperty.getInstance().getOemBrand();
        if (brand == null || brand.isEmpty())
        {
            return false;
        }
        // The brand "Fossil" maps to the package suffix "watchfaces" and other brands use their
        // lowercase name. For example, a brand "Diesel" expects com.solrerio.wearables.diesel or its
        // .debug variant.
        if (brand.equals("Fossil"))
        {
            brand = "watchfaces";
        } else
        {
            brand = brand.toLowerCase();
        }
        String s = (new StringBuilder("com.solrerio.wearables.")).append(brand).toString();
        boolean flag;
        // For the brand that maps to watchfaces, the accepted names are
        // com.solrerio.wearables.watchfaces and com.solrerio.wearables.watchfaces.debug. Any other
        // package name returns false.
        if (context.getPackageName().equals(s) || context.getPackageName().equals((new StringBuilder()).append(s).append(".debug").toString()))
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }
}
