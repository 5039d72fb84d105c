/*
 * Stand-in for Google Mobile Ads' AdRequest, which is not served here. It only holds what the app
 * sets: the gender and the location.
 */
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {
    public static final int GENDER_FEMALE = 2;

    final int gender;
    final Location location;

    private AdRequest(Builder builder) {
        this.gender = builder.gender;
        this.location = builder.location;
    }

    public static class Builder {
        private int gender;
        private Location location;

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
