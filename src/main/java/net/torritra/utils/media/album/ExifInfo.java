package net.torritra.utils.media.album;

/**
 * EXIF fields read from one image; latitude and longitude are 0 when absent or unparsable.
 */
public class ExifInfo {
    public String dateTime;
    public String model;
    public String make;
    public double latitude;
    public double longitude;
}
