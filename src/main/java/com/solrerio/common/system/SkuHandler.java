/*
 * Chooses a default watch face configuration from the device's OEM SKU, which it reads through
 * SystemProperty. Each known SKU maps to a Config holding a config id and a JSON style string, and
 * Config wraps that JSON in a DataMap. Both createDataMap overloads mark the map as a failed
 * attempt and store either a numeric style id or the style string.
 */
package com.solrerio.common.system;

import com.google.android.gms.wearable.DataMap;

public class SkuHandler
{
    /**
     * configDataMap is built once, in the constructor, from the JSON. It is not rebuilt if
     * styleJson is reassigned later.
     */
    public static class Config
    {

        public String configId;
        public DataMap configDataMap;
        public String styleJson;

        public Config(String confID, String json)
        {
            configId = confID;
            styleJson = json;
            // styleJson must be assigned before this line, because the map is built from that
            // field and not from the parameter.
            configDataMap = SkuHandler.createDataMap(styleJson);
        }
    }


    public SkuHandler()
    {
    }

    /**
     * The map gets FAILED_ATTEMPT set to true and the numeric id under STYLE_ID. The String
     * overload uses the key STYLE instead, so a reader can tell which kind of map it has from the
     * key that is present.
     */
    public static DataMap createDataMap(int styleId)
    {
        DataMap dataMap = new DataMap();
        dataMap.putBoolean("FAILED_ATTEMPT", true);
        dataMap.putInt("STYLE_ID", styleId);
        return dataMap;
    }

    /**
     * The style text is stored under STYLE exactly as given, without any parsing.
     */
    public static DataMap createDataMap(String style)
    {
        DataMap dataMap = new DataMap();
        dataMap.putBoolean("FAILED_ATTEMPT", true);
        dataMap.putString("STYLE", style);
        return dataMap;
    }

    // Returns the default style for the device's OEM SKU, or null if the SKU is unknown
    public static Config getConfigPerSku()
    {
        // The reflective lookup returns null if it fails, and an empty SKU is treated the same
        // way. The check must come before the switch, because switching on a null String throws
        // NullPointerException.
        String sku = SystemProperty.getInstance().getOemSku();
        if (sku == null || sku.length() == 0)
        {
            return null;
        }
        // Each SKU picks one of two config ids. One id's JSON has dialColor, gemColor, infoColor
        // and four timeZoneIndex values; the other's has dialColor, digitsColor, outerDialColor
        // and popColor. Several SKUs share identical JSON, for example MKT5001 and MKT5003, which
        // are both black, clear and gold.
        switch (sku)
        {
        case "MKT5000":
            return new Config("MK_Ladies_Digital", "{\"dialColor\":\"gun_metal\",\"gemColor\":\"clear\",\"infoColor\":\"silver\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");

        case "MKT5001":
            return new Config("MK_Ladies_Digital", "{\"dialColor\":\"black\",\"gemColor\":\"clear\",\"infoColor\":\"gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");

        case "MKT5002":
            return new Config("MK_Ladies_Digital", "{\"dialColor\":\"gun_metal\",\"gemColor\":\"clear\",\"infoColor\":\"gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");

        case "MKT5003":
            return new Config("MK_Ladies_Digital", "{\"dialColor\":\"black\",\"gemColor\":\"clear\",\"infoColor\":\"gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");

        case "MKT5004":
            return new Config("MK_Ladies_Digital", "{\"dialColor\":\"black\",\"gemColor\":\"clear\",\"infoColor\":\"rose_gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");

        case "MKT5005":
            return new Config("MK_Ladies_Digital", "{\"dialColor\":\"black\",\"gemColor\":\"clear\",\"infoColor\":\"silver\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");

        case "MKT5006":
            return new Config("MK_Ladies_Digital", "{\"dialColor\":\"navy\",\"gemColor\":\"clear\",\"infoColor\":\"silver\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");

        case "MKT5007":
            return new Config("MK_Ladies_Digital", "{\"dialColor\":\"gun_metal\",\"gemColor\":\"clear\",\"infoColor\":\"rose_gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");

        case "MKT5008":
            return new Config("MK_Mens_Digital", "{\"dialColor\":\"white\",\"digitsColor\":\"black\",\"outerDialColor\":\"white\",\"popColor\":\"red\"}");

        case "MKT5009":
            return new Config("MK_Mens_Digital", "{\"dialColor\":\"black\",\"digitsColor\":\"gold\",\"outerDialColor\":\"black\",\"popColor\":\"gold\"}");

        case "MKT5010":
            return new Config("MK_Mens_Digital", "{\"dialColor\":\"black\",\"digitsColor\":\"white\",\"outerDialColor\":\"black\",\"popColor\":\"gun_metal\"}");

        case "MKT5011":
            return new Config("MK_Mens_Digital", "{\"dialColor\":\"black\",\"digitsColor\":\"white\",\"outerDialColor\":\"black\",\"popColor\":\"red\"}");

        case "MKT5012":
            return new Config("MK_Ladies_Digital", "{\"dialColor\":\"navy\",\"gemColor\":\"clear\",\"infoColor\":\"silver\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");

        case "MKT5013":
            return new Config("MK_Ladies_Digital", "{\"dialColor\":\"gun_metal\",\"gemColor\":\"clear\",\"infoColor\":\"rose_gold\",\"timeZoneIndex1\":10,\"timeZoneIndex2\":11,\"timeZoneIndex3\":3,\"timeZoneIndex4\":23}");

        // An unrecognized SKU gives null, just like a missing SKU, so callers must check for null
        // before using the result.
        default:
            break;
        }
        return null;
    }
}
