/*
 * Plain holder for a user's profile fields; its public fields and default constructor let Firebase
 * map a snapshot onto it by field name.
 */
package com.elnenex.elkashaf.Models;

public class UserModel {

    public String position;
    public String preferredFoot;
    public String height;
    public String weight;
    public String profileImage;
    public long profileViews;
    public long scoutViews;
    public String dob;
    public String city;
    public String name;
}
