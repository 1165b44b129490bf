// Stand-in for the Baidu location SDK's BDLocation: a plain value holder filled by LocationClient.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BDLocation implements Parcelable {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType;
    double latitude;
    double longitude;
    String time;
    String country;
    String province;
    String city;
    String district;
    String street;
    String addrStr;
    List<Poi> poiList = new ArrayList<Poi>();

    BDLocation() {
    }

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    /**
     * From here on several getters return fixed values (altitude 0 with hasAltitude false, radius
     * 10, satellites 8, city code 179), where the real SDK reports them from the fix.
     */
    public double getAltitude() { return 0; }
    public boolean hasAltitude() { return false; }
    public float getRadius() { return 10f; }
    public float getSpeed() { return 0f; }
    public float getDirection() { return 0f; }
    public int getSatelliteNumber() { return 8; }
    public int getGpsAccuracyStatus() { return 1; }
    public String getTime() { return time; }
    public String getAddrStr() { return addrStr; }
    public Address getAddress() { return new Address(addrStr); }
    public String getCountry() { return country; }
    public String getCountryCode() { return "0"; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return "179"; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getLocationDescribe() { return "在" + street + "附近"; }
    /**
     * Same text whatever locType holds, even for an error type.
     */
    public String getLocTypeDescription() { return "GPS定位成功"; }
    public int getOperators() { return 0; }
    public int getUserIndoorState() { return 0; }
    public List<Poi> getPoiList() { return poiList; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(time);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(addrStr);
        // POIs cross the parcel by name only, so a read copy keeps names alone.
        dest.writeInt(poiList.size());
        for (Poi poi : poiList) {
            dest.writeString(poi.getName());
        }
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            BDLocation l = new BDLocation();
            l.locType = in.readInt();
            l.latitude = in.readDouble();
            l.longitude = in.readDouble();
            l.time = in.readString();
            l.country = in.readString();
            l.province = in.readString();
            l.city = in.readString();
            l.district = in.readString();
            l.street = in.readString();
            l.addrStr = in.readString();
            int n = in.readInt();
            for (int i = 0; i < n; i++) {
                l.poiList.add(new Poi(in.readString()));
            }
            return l;
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
