// Stand-in for the AMap search SDK (AMap web services; not rebuilt): the address a reverse geocode finds.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String mTownship;
    private String mTowncode;

    public String getTownship() {
        return mTownship;
    }

    public void setTownship(String township) {
        mTownship = township;
    }

    public String getTowncode() {
        return mTowncode;
    }

    public void setTowncode(String towncode) {
        mTowncode = towncode;
    }
}
