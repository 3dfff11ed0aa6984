package net.torritra.utils.media.album;

import android.media.ExifInterface;
import android.text.TextUtils;

import net.torritra.utils.DateUtils;

public class ExifReader  {

	/**
	 * Returns null if the file cannot be read; a missing date is replaced with the current time in
	 * EXIF format.
	 */
	public static ExifInfo readExif(String photoUrl) {
		try {
			ExifInfo exifInfo = new ExifInfo();
			
			ExifInterface exif = new ExifInterface(photoUrl);
			
			exifInfo.model = exif.getAttribute(ExifInterface.TAG_MODEL);
			exifInfo.dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
			exifInfo.make = exif.getAttribute(ExifInterface.TAG_MAKE);
			
			// Coordinates carry no hemisphere sign, so southern and western values come out
			// positive.
			exifInfo.latitude = parseGpsCoordinate(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)).doubleValue();
			exifInfo.longitude = parseGpsCoordinate(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)).doubleValue();
			
			if (TextUtils.isEmpty(exifInfo.dateTime)) {
				exifInfo.dateTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy:MM:dd HH:mm:ss");
			}
			
			return exifInfo;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Like readExif, but a missing date stays null rather than defaulting to now.
	 */
	public static ExifInfo readExifConvertDate(String photoUrl, String targetDateFormat) {
		try {
			ExifInfo exifInfo = new ExifInfo();
			
			ExifInterface exif = new ExifInterface(photoUrl);
			
			exifInfo.model = exif.getAttribute(ExifInterface.TAG_MODEL);
			exifInfo.dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
			exifInfo.make = exif.getAttribute(ExifInterface.TAG_MAKE);
			
			exifInfo.latitude = parseGpsCoordinate(exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)).doubleValue();
			exifInfo.longitude = parseGpsCoordinate(exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)).doubleValue();
			
			if (TextUtils.isEmpty(exifInfo.dateTime)) {
				exifInfo.dateTime = null;
			} else {
				// EXIF dates are colon-separated, for example "2020:01:02 03:04:05".
				exifInfo.dateTime = DateUtils.convertDate(exifInfo.dateTime, "yyyy:MM:dd HH:mm:ss", targetDateFormat);
			}
			
			return exifInfo;
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
    /**
     * Parses an EXIF "deg/1,min/1,sec/100" rational triple into decimal degrees, returning 0 for
     * empty or non-numeric input. Example: "30/1,15/1,3600/100" gives 30 + 0.25 + 0.01 = 30.26.
     */
    public static Double parseGpsCoordinate(String gpsCorrdinate) {
    	double gpsPoint = 0;
    	if (TextUtils.isEmpty(gpsCorrdinate)) {
    		return Double.valueOf(gpsPoint);
    	} else {
    		try {
    			String[] gpsSplit = gpsCorrdinate.split(",", 3);
    			
    			String[] gpsDegree = gpsSplit[0].split("/", 2);
    			double degree = new Double(gpsDegree[0]).doubleValue() / new Double(gpsDegree[1]).doubleValue();
    			
    			String[] gpsMinute = gpsSplit[1].split("/", 2);
    			double minute = (new Double(gpsMinute[0]).doubleValue() / new Double(gpsMinute[1]).doubleValue()) / 60;
    			
    			String[] gpsSecond = gpsSplit[2].split("/", 2);
    			double second = (new Double(gpsSecond[0]).doubleValue() / new Double(gpsSecond[1]).doubleValue()) / 3600;
    			
    			// Result passes through float, so precision drops to about seven significant
    			// digits.
    			gpsPoint = new Float(degree + minute + second).floatValue();
    		} catch (NumberFormatException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return Double.valueOf(gpsPoint);
    }
}
